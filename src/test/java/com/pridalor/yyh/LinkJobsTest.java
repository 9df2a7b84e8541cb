/*
 * Tests for the referral link in both directions. Sharing from the hotel detail and from the
 * equity page fills the OnekeyShare panel with the logged-in user's code, and each share adds a
 * record to the server. Arriving through a link, MiddleActivity stores the inviter's userCode in
 * SP, and a later membership payment credits that inviter. The last two tests write raw HTTP
 * requests to LinkedME's local port: a fresh link for this app gets 200 and starts MiddleActivity,
 * while a stale link, another scheme or an intent URI gets 204 and starts nothing.
 */
package com.pridalor.yyh;

import android.app.Application;
import android.content.Intent;

import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;
import com.pridalor.yyh.ui.activity.DiscountHotelDetailActivity;
import com.pridalor.yyh.ui.activity.EquityActivity;
import com.pridalor.yyh.ui.activity.MiddleActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the referral link and arriving through one (J66–J68). */
public class LinkJobsTest extends AppTestCase {

    /**
     * YY100001 is MEMBER's user code, as the share URL and the income credited below show.
     */
    private static final String LINK = "yyh://linkedme?userCode=" + "YY100001";

    @Test
    public void sharingTheReferralLinkRecordsEachShare() {
        login(MEMBER);
        DiscountHotelDetailActivity hotel = start(DiscountHotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountHotelDetailActivity.class).putExtra("id", "101"));
        click(hotel, R.id.ivShare);
        // OnekeyShare.lastShared returns the panel the tap just filled.
        OnekeyShare panel = OnekeyShare.lastShared();
        assertEquals("https://www.app-host.example/share/html/index.html?userCode=YY100001", panel.getUrl());
        assertEquals("优优会分享", panel.getTitle());
        assertEquals("分享有惊喜", panel.getText());
        JsonArray records = BackendServer.store().getAsJsonArray("shareRecords");
        // The share record is posted after the panel opens, so its arrival is polled. It carries
        // user id "1" and share type "1".
        waitFor(() -> records.size() == 1);
        JsonObject record = records.get(0).getAsJsonObject();
        assertEquals("1", record.get("userId").getAsString());
        assertEquals("1", record.get("shareType").getAsString());

        EquityActivity equity = start(EquityActivity.class);
        // The equity page's toolbar button shares a second time, giving two panels and two
        // records.
        click(equity, R.id.ivToolBarRight);
        assertEquals(2, OnekeyShare.shared().size());
        waitFor(() -> records.size() == 2);
    }

    @Test
    public void theInvitersCodeFromALinkGoesWithThePayment() {
        MiddleActivity middle = start(MiddleActivity.class, new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("", LINK, false, Collections.singletonMap("userCode", "YY100001"))));
        assertTrue(middle.isFinishing());
        assertEquals("YY100001", SP.getString("userCode"));

        // the invited user buys the membership with the balance: the inviter earns the share
        login(VERIFIED);
        EquityActivity equity = start(EquityActivity.class);
        click(equity, R.id.btnOpen);
        PaymentTypeActivity pay = start(PaymentTypeActivity.class, nextStarted(equity));
        click(pay, R.id.viewYuE);
        click(pay, R.id.btnSurePay);
        waitForToast("支付成功");
        // A VERIFIED user pays for membership from the balance, and the stored inviter, MEMBER,
        // gets 36.95 of share income.
        assertEquals("36.95", BackendServer.user(MEMBER).get("shareIncomeAmount").getAsString());
    }

    @Test
    public void aWebPageOpensTheAppThroughTheLocalServer() throws Exception {
        // a client that connects and sends nothing holds the server only briefly;
        // the page's clock may run a little ahead of the phone's handling of it
        try (Socket silent = new Socket("127.0.0.1", LinkedME.getInstance().getHttpServerPort())) {
            // The timestamp is 400 ms ahead of now, which counts as fresh, and 200 means the link
            // was accepted.
            assertEquals(200, request(LINK, System.currentTimeMillis() + 400));
        }
        Application app = RuntimeEnvironment.getApplication();
        // The server starts the landing activity from its own thread, so the start is polled
        // before it is read.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(MiddleActivity.class.getName(),
                app.getPackageManager().resolveActivity(landing, 0).activityInfo.name);
        start(MiddleActivity.class, landing);
        assertEquals("YY100001", SP.getString("userCode"));
    }

    @Test
    public void aStaleOrUnknownLinkAnswersNoContent() throws Exception {
        // A timestamp one minute old is stale and gets 204.
        assertEquals(204, request(LINK, System.currentTimeMillis() - 60000));
        assertEquals(204, request("nosuchapp://open?userCode=YY100001", System.currentTimeMillis() + 400));
        // a link that names one of the app's inner screens
        assertEquals(204, request("intent:#Intent;component=com.pridalor.yyh/.ui.activity.WalletActivity;end",
                System.currentTimeMillis() + 400));
        settle();
        // None of the three refused requests started a screen or stored a code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", SP.getString("userCode"));
    }

    /** What a web page on the phone asks the app's local link server; the status code. */
    private static int request(String link, long timestamp) throws Exception {
        // The five-second read timeout keeps a server that never answers from hanging the test.
        try (Socket socket = new Socket("127.0.0.1", LinkedME.getInstance().getHttpServerPort())) {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            // The link is URL-encoded into android_scheme, with lm_timestamp next to it.
            out.write(("GET /lkme?android_scheme=" + URLEncoder.encode(link, "UTF-8") + "&lm_timestamp=" + timestamp
                    + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The status line reads like "HTTP/1.1 200 OK", so the second space-separated field is
            // the code.
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            return Integer.parseInt(status.split(" ")[1].trim());
        }
    }
}
