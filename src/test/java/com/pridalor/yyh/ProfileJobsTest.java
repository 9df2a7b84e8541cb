/*
 * Drives the profile screens through Robolectric against BackendServer: the 我的 page, profile
 * editing, the settings entries (cache, feedback, about) and the agreement page opened from login.
 * Tests that use 我的 call openMine first. It logs in, starts MainActivity and keeps both the
 * activity and the page's root view in fields that tapMine and the assertions then read. Text
 * edits go through editText, which plays both sides of a start-for-result exchange with
 * SetNickPhoneEmailActivity. Results are checked twice: once on screen and once in the JSON the
 * backend stores for the user.
 */
package com.pridalor.yyh;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridalor.yyh.ui.activity.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import static com.pridalor.yyh.LoginJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile, settings and the app's pages: J08–J12, J65. */
public class ProfileJobsTest extends AppTestCase {

    /**
     * Set by openMine and read by tapMine and the 我的 assertions; both stay null in tests that
     * never call openMine.
     */
    private MainActivity main;
    private View mine;

    /**
     * Must run before tapMine or any read of mine. The login comes first so that MainActivity
     * starts with the user already in place.
     */
    private void openMine(String phone) {
        login(phone);
        main = start(MainActivity.class);
        mine = LoginJobsTest.openMine(main).getView();
    }

    /** Taps the view on 我的 and returns the screen it opened. */
    private String tapMine(int id) {
        // performClick returns true only when a click listener ran, so an entry with no handler
        // fails here rather than later, when nothing was started.
        assertTrue(mine.findViewById(id).performClick());
        waitFor(() -> true);
        return started(nextStarted(main));
    }

    /** Taps the entry, edits the text on SetNickPhoneEmailActivity and brings the result back. */
    private static void editText(Activity screen, int entry, int requestCode, String was, String now) {
        click(screen, entry);
        // Robolectric records a startActivityForResult call but does not run it. The recorded
        // request code tells which field the result is for: 3 for the nickname and 5 for the email
        // in j09, and 4 for the phone in j09A.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // The editor is started from the very intent the profile screen sent, so it gets the same
        // extras it would get on a device.
        SetNickPhoneEmailActivity edit = start(SetNickPhoneEmailActivity.class, asked.intent);
        assertEquals(was, text(edit.getWindow().getDecorView(), R.id.etContent));
        // Cleared first so the field holds only the new value.
        click(edit, R.id.ivDelete);
        type(edit, R.id.etContent, now);
        click(edit, R.id.tvToolbarRight);
        // Confirming must finish the editor; its result code and intent are read only after that.
        assertTrue(edit.isFinishing());
        // Robolectric does not carry a finished activity's result back by itself, so the result is
        // delivered by hand to the profile screen together with the original request.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /**
     * The support Toolbar's title, read after a page load to see whether WebViewActivity copied a
     * page title into it.
     */
    private static CharSequence title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void j08MineShowsTheAccountAndOpensItsEntries() {
        // These figures are MEMBER's stored account as the page shows them, together with the VIP
        // and verified badges.
        openMine(MEMBER);
        assertEquals("小张", text(mine, R.id.tvUserName));
        assertEquals("优优ID：YY100001", text(mine, R.id.tvYouId));
        assertEquals("20", text(mine, R.id.tvCommissionRight));
        assertEquals("100", text(mine, R.id.tvUCoinCount));
        assertEquals("1000", text(mine, R.id.tvAllCount));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivVIP).getVisibility());
        assertEquals(R.drawable.ic_authentication, shadowOf(((android.widget.ImageView) mine.findViewById(R.id.ivAuthentication))
                .getDrawable()).getCreatedFromResId());

        // pull to refresh asks mobile/auth/info again
        synchronized (BackendServer.class) {
            // The stored U-coin amount goes from 100 to 150; only a fresh request can bring the
            // new figure to the page.
            BackendServer.user(MEMBER).addProperty("deBbAmount", "150");
        }
        SmartRefreshLayout refresh = mine.findViewById(R.id.smartRefresh);
        refresh.autoRefresh();
        // The wait ends only once the refreshed answer has replaced 100 with 150, and the refresh
        // indicator must be off by then.
        waitFor(() -> text(mine, R.id.tvUCoinCount).equals("150"));
        assertFalse(refresh.isRefreshing());

        // the entries (their @OnClick ids are raw numbers pinned by res/values/public.xml)
        assertEquals(UserInfoActivity.class.getName(), tapMine(R.id.ivUserHead));
        // Each tap is checked against the class the page opened; tapMine has already failed if the
        // view had no click handler.
        assertEquals(SettingActivity.class.getName(), tapMine(R.id.ivSet));
        assertEquals(WalletActivity.class.getName(), tapMine(R.id.viewWallet));
        assertEquals(HotelIntoActivity.class.getName(), tapMine(R.id.tvDiscountHotel));
        assertEquals(ShopIntoActivity.class.getName(), tapMine(R.id.ivDiscountShop));
        assertEquals(MySendActivity.class.getName(), tapMine(R.id.tvSend));
    }

    @Test
    public void j09EditTheProfileAndMineReloads() throws Exception {
        openMine(MEMBER);
        // The name, not just the head picture, opens the profile screen.
        assertTrue(mine.findViewById(R.id.tvUserName).performClick());
        UserInfoActivity info = start(UserInfoActivity.class, nextStarted(main));
        View screen = info.getWindow().getDecorView();

        // The returned bytes are the picture handed to the screen. They are compared later with
        // what the backend serves at the uploaded address.
        byte[] head = pickPicture(info, R.id.viewHead, 1, 0xFF00FF00, 8);
        // The edits go on only after the screen's userHead field has been filled by the pick.
        waitFor(() -> ReflectionHelpers.getField(info, "userHead") != null);
        editText(info, R.id.viewNick, 3, "小张", "张大侠");
        // The email editor answers request code 5. The nickname shown is checked once both results
        // are back.
        editText(info, R.id.viewEmail, 5, "zhang@example.com", "dx@example.com");
        assertEquals("张大侠", text(screen, R.id.tvNick));
        click(info, R.id.viewSex);
        // Option 1 in the sex picker shows 女 and is stored as sex "1".
        pick(1);
        assertEquals("女", text(screen, R.id.tvSex));
        click(info, R.id.viewBirthday);
        pick(31, 1, 2);
        assertEquals("1991-02-03", text(screen, R.id.tvBirthday));
        click(info, R.id.viewAddress);
        // Picking before the dialog shows would act on no dialog at all, or on an earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());   // once the area file has loaded
        pick(2, 0);
        // Province 2 and city 0 give 江苏省南京市, which the save stores as cityId 320100.
        assertEquals("江苏省南京市", text(screen, R.id.tvAddress));

        click(info, R.id.btnSave);
        // Waits for the save to finish the screen before the toast and the stored user are read.
        waitFor(info::isFinishing);
        assertEquals("修改成功", toast());
        JsonObject user = BackendServer.user(MEMBER);
        assertEquals("张大侠", user.get("nickName").getAsString());
        assertEquals("dx@example.com", user.get("email").getAsString());
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("1991-02-03", user.get("brithday").getAsString());
        assertEquals("320100", user.get("cityId").getAsString());
        String picture = user.get("pictureAddress").getAsString();
        // The assertion message names the served address if it is not under the backend's
        // /files/icon_ path.
        assertTrue(picture, picture.startsWith(BackendServer.host() + "/files/icon_"));
        assertArrayEquals(head, served(picture));
        // The locally stored user is updated as well as the backend.
        assertEquals("张大侠", me().getNickName());
        // UserInfoEvent: 我的 reloads
        waitFor(() -> text(mine, R.id.tvUserName).equals("张大侠"));
        // A second opening must show the saved address, read back from the reloaded profile.
        assertTrue(mine.findViewById(R.id.tvUserName).performClick());
        UserInfoActivity again = start(UserInfoActivity.class, nextStarted(main));
        assertEquals("江苏省南京市", text(again, R.id.tvAddress));   // 居住地址
    }

    @Test
    public void j09APhoneOfAnotherUserIsRefusedThenAFreeOneSaves() throws Exception {
        login(MEMBER);
        // The profile screen is started on its own, without 我的, so no reload is checked here.
        UserInfoActivity info = start(UserInfoActivity.class);
        byte[] head = pickPicture(info, R.id.viewHead, 1, 0xFF00FFFF, 8);
        waitFor(() -> ReflectionHelpers.getField(info, "userHead") != null);
        // VERIFIED's number belongs to another account, and the backend must refuse it.
        editText(info, R.id.viewPhone, 4, MEMBER, VERIFIED);
        click(info, R.id.btnSave);
        waitForToast("该手机号已被使用");
        // After the refusal the screen stays open and the stored phone is unchanged, so the same
        // screen can try again.
        assertFalse(info.isFinishing());
        assertEquals(MEMBER, BackendServer.user(MEMBER).get("phone").getAsString());

        // The editor shows MEMBER again because the refused number was never saved.
        editText(info, R.id.viewPhone, 4, MEMBER, "13800000009");
        click(info, R.id.btnSave);
        waitFor(info::isFinishing);
        // The user is now found under the new number. The head uploaded before the first attempt
        // is still the one served.
        JsonObject user = BackendServer.user("13800000009");
        assertArrayEquals(head, served(user.get("pictureAddress").getAsString()));
    }

    @Test
    public void j10ShowsAndClearsTheCache() throws Exception {
        // A 3 KB file under the cache directory gives the settings screen a known size before it
        // starts and measures.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SettingActivity setting = start(SettingActivity.class);
        // 3 * 1024 bytes shows as 3.0KB.
        assertEquals("3.0KB", text(setting.getWindow().getDecorView(), R.id.tvClearSize));
        click(setting, R.id.viewCache);
        assertEquals(str(R.string.sure_clear_cache), dialogText(android.R.id.message));
        // Accepting the confirmation deletes the cache; the size then reads 0.0KB and the file is
        // gone.
        confirm(null);
        waitForToast("清除成功");
        assertEquals("0.0KB", text(setting.getWindow().getDecorView(), R.id.tvClearSize));
        assertFalse(cached.exists());
    }

    @Test
    public void j11FeedbackIsSentFromSettings() {
        // Starts logged out, so the first non-blank submission is refused by the backend.
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.viewFeedback);
        FeedbackActivity feedback = start(FeedbackActivity.class, nextStarted(setting));
        click(feedback, R.id.btnSubmit);
        assertEquals(str(R.string.please_input_feedback), toast());
        // Text made only of spaces is refused just like an empty field.
        type(feedback, R.id.etFeedback, "   ");
        click(feedback, R.id.btnSubmit);
        assertEquals(str(R.string.please_input_feedback), toast());
        type(feedback, R.id.etFeedback, "希望多些酒店");
        click(feedback, R.id.btnSubmit);
        // logged out: refused, the text stays for another try
        waitForToast("未登录或登录过期，请重新登录");
        assertFalse(feedback.isFinishing());
        // Logging in while the screen is open is enough; the same text is sent again.
        login(VERIFIED);
        click(feedback, R.id.btnSubmit);
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The newest feedback record is the last one in the store's array. It must hold the text
        // and the verified user's id.
        JsonArray all = BackendServer.store().getAsJsonArray("feedback");
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("希望多些酒店", last.get("content").getAsString());
        assertEquals(BackendServer.user(VERIFIED).get("id").getAsString(), last.get("userId").getAsString());
    }

    @Test
    public void j12AboutPageFromSettings() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.viewAboutYY);
        // The about entry passes an address, which the web screen loads as a page.
        WebViewActivity web = start(WebViewActivity.class, nextStarted(setting));
        assertEquals("关于优优会", text(web.getWindow().getDecorView(), R.id.tvToolbarCenterTitle));
        ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.webDetails));
        // the address is loaded as a page
        assertEquals("http://www.shopapp.example/about", page.getLastLoadedUrl());
        // Even after the page finishes, the toolbar title is still empty.
        page.getWebViewClient().onPageFinished(web.findViewById(R.id.webDetails), null);
        assertTrue(TextUtils.isEmpty(title(web)));

        // a benefit's content (EquityActivity) is markup and is still handed over as such
        String content = "<h3>折扣发布</h3><p>会员发布需求享受专属折扣。</p>";
        // The same screen, given markup in webUrl, loads it as data, so no address is recorded as
        // loaded.
        WebViewActivity benefit = start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("webTitle", "详情").putExtra("webUrl", content));
        ShadowWebView markup = shadowOf((android.webkit.WebView) benefit.findViewById(R.id.webDetails));
        assertEquals(content, markup.getLastLoadDataWithBaseURL().data);
        assertNull(markup.getLastLoadedUrl());
    }

    @Test
    public void j65UserAgreementFromLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvAgreement);
        WebViewActivity web = start(WebViewActivity.class, nextStarted(login));
        android.webkit.WebView view = web.findViewById(R.id.webDetails);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals("file:///android_asset/xsfuwuxiyi.html", url);
        // The path after the asset prefix is opened to prove the agreement page ships with the
        // app.
        try (InputStream in = web.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户服务协议</title>"));
        }
        // the page title goes to the toolbar when the page has loaded (the engine calls the
        // client; Robolectric's WebView answers its address as the title)
        assertTrue(TextUtils.isEmpty(title(web)));
        // The client's onPageFinished is called by hand because Robolectric's WebView does not
        // load pages.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(url, view.getTitle());
        // The toolbar now holds the title the WebView reports, which here is its address.
        assertEquals(url, title(web).toString());
    }
}
