/*
 * Runs the wallet, U-coin, red-packet and membership screens through Robolectric against
 * BackendServer. It checks both what the screens show and what the backend stores for the user.
 * Shared helpers hide the screen plumbing: wallet waits for the amounts and bind states, follow
 * and next read the screen an activity started, and rows and visibleList read the laid-out rows of
 * a list or pager page. startBeforeAnswers holds the backend's class lock so that answers arrive
 * after the first layout. The payment and authorisation SDKs are driven by hand: the Alipay
 * handler's messages are captured and replayed, and the Pingpp result is taken from the started
 * payment activity and sent back with receiveResult.
 */
package com.pridalor.yyh;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentStandInActivity;
import com.pingplusplus.android.Pingpp;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.ui.activity.BindAlipayActivity;
import com.pridalor.yyh.ui.activity.CashOutActivity;
import com.pridalor.yyh.ui.activity.EquityActivity;
import com.pridalor.yyh.ui.activity.OrderFinishActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.activity.PlantRedPacketActivity;
import com.pridalor.yyh.ui.activity.UCoinActivity;
import com.pridalor.yyh.ui.activity.UCoinBillDetailActivity;
import com.pridalor.yyh.ui.activity.WalletActivity;
import com.pridalor.yyh.ui.activity.WalletDetailActivity;
import com.pridalor.yyh.ui.activity.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, U-coin, red packets and membership (J50–J61), from their screens against the backend stand-in. */
public class WalletJobsTest extends AppTestCase {

    /**
     * The tests that use this number find its wallet with no Alipay or WeChat binding.
     */
    private static final String NEW_PHONE = "13900000050";

    /**
     * The main looper is idled so the button's handler has run by the time press returns.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen with the backend held, so that its answers arrive after the first layout, as on a phone. */
    private static <T extends Activity> T startBeforeAnswers(Class<T> type) {
        // The class lock is held until start returns, so any backend work that takes the same lock
        // has to wait.
        synchronized (BackendServer.class) {
            return start(type);
        }
    }

    /** The next screen `from` started, checked to be `type`, started itself. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Fails on a wrong target before starting anything.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** The texts of view `id` in the rows the list shows. */
    static List<String> rows(RecyclerView list, int id) {
        // Idled 100 ms so pending layout can put rows in. Only children currently attached are
        // read, not every adapter item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static WalletActivity wallet() {
        WalletActivity wallet = start(WalletActivity.class);
        // Both fields are set from backend answers. Taps made before they arrive behave as in the
        // early-taps test.
        waitFor(() -> ReflectionHelpers.getField(wallet, "withdrawAmount") != null && ReflectionHelpers.getField(wallet, "wechatState") != null);
        return wallet;
    }

    private static String next(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void walletShowsAmountsAndBindRows() {
        login(MEMBER);
        WalletActivity wallet = wallet();
        assertEquals("50.00", text(wallet, R.id.tvMoney));
        assertEquals("20.00", text(wallet, R.id.tvCommission));
        assertEquals("zhang@alipay.example", text(wallet, R.id.tvAlipay));
        assertEquals("张三", text(wallet, R.id.tvAlipayBind));
        assertEquals("小张微信", text(wallet, R.id.tvWx));
        assertEquals("已绑定", text(wallet, R.id.tvWxBind));
        click(wallet, R.id.tvToolbarRight);
        assertEquals(WalletDetailActivity.class.getName(), next(wallet));
    }

    @Test
    public void bindWeChatThroughShareSdk() {
        // The tap runs the WeChat authorisation and then the bind, after which the openid is
        // stored on the backend user.
        login(NEW_PHONE);
        WalletActivity wallet = wallet();
        click(wallet, R.id.viewWx);
        waitForToast("绑定成功");
        waitFor(() -> text(wallet, R.id.tvWxBind).equals("已绑定"));
        assertEquals("Wechat用户", text(wallet, R.id.tvWx));
        assertEquals("wechat-openid-1", BackendServer.user(NEW_PHONE).getAsJsonObject("wechat").get("openId").getAsString());
        // A second tap on a bound account only reports that it is bound.
        click(wallet, R.id.viewWx);
        assertEquals("您已绑定", toast());
    }

    @Test
    public void tapsBeforeTheBindStatesAreInAndShareWithoutAStoredUser() {
        PlantRedPacketActivity plant = start(PlantRedPacketActivity.class);   // no stored user
        click(plant, R.id.ivShare);
        assertEquals("您还未登录，是否去登录?", message());

        login(NEW_PHONE);
        synchronized (BackendServer.class) {   // the wallet's bind states have not come back yet
            WalletActivity wallet = start(WalletActivity.class);
            // Before the bind states arrive, cash-out treats the account as unbound.
            click(wallet, R.id.tvCashOut);
            assertEquals("请先绑定支付宝或微信账号", toast());
            click(wallet, R.id.viewWx);        // authorised as for an unbound account
        }
        // The tap made under the lock completes once answers can flow again.
        waitForToast("绑定成功");
    }

    @Test
    public void bindAlipayAfterTheAlipayAuthorisation() {
        login(NEW_PHONE);
        WalletActivity wallet = wallet();
        click(wallet, R.id.viewAlipay);
        BindAlipayActivity bind = follow(wallet, BindAlipayActivity.class);
        // what the Alipay SDK thread sends to the screen's handler
        Handler app = ReflectionHelpers.getField(bind, "mHandler");
        List<Map<String, String>> answers = new ArrayList<>();
        ReflectionHelpers.setField(bind, "mHandler", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add((Map<String, String>) msg.obj);
            }
        });
        click(bind, R.id.btnSureAdd);
        // The SDK answers from its own thread, so the wait polls for its message.
        waitFor(() -> !answers.isEmpty());
        String authInfo = ReflectionHelpers.getField(bind, "authInfo");
        assertTrue(authInfo.contains("method=alipay.open.auth.sdk.code.get"));   // from mobile/alipay/getUserAuth
        // the real SDK, with no Alipay app and no network, answers 4000 "系统繁忙，请稍后再试"
        assertEquals("4000", answers.get(0).get("resultStatus"));
        // The failed answer is handed to the screen's own handler directly, as the SDK thread
        // would hand it over.
        app.handleMessage(Message.obtain(app, 39, answers.get(0)));
        settle();
        // Status 4000 leaves the screen open and stores no Alipay account.
        assertFalse(bind.isFinishing());
        assertFalse(BackendServer.user(NEW_PHONE).has("alipay"));

        // what the SDK thread sends on a granted authorisation
        Map<String, String> granted = new HashMap<>();
        // 9000 counts as granted, and the screen then checks its form.
        granted.put("resultStatus", "9000");
        app.sendMessage(Message.obtain(app, 39, granted));
        // Each granted answer runs the checks again: the name first, then the account, then the
        // bind itself.
        waitForToast("请输入真实姓名");
        type(bind, R.id.etRealName, "赵六");
        app.sendMessage(Message.obtain(app, 39, granted));
        waitForToast("请输入支付宝账号");
        type(bind, R.id.etAccount, "zhao@alipay.example");
        app.sendMessage(Message.obtain(app, 39, granted));
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the loading shown while binding
        assertEquals("zhao@alipay.example", BackendServer.user(NEW_PHONE).getAsJsonObject("alipay").get("alipayNumber").getAsString());
    }

    @Test
    public void rechargeChecksTheAmountAndOpensPingpp() {
        login(NEW_PHONE);
        WalletActivity wallet = wallet();
        click(wallet, R.id.tvRecharge);
        // Item 0 of the channel list; an amount of 0 is refused.
        dialog().getListView().performItemClick(null, 0, 0);   // 支付宝
        waitFor(() -> dialog().findViewById(R.id.etMoney) != null);
        ((EditText) dialog().findViewById(R.id.etMoney)).setText("0");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入大于0的数", toast());

        click(wallet, R.id.tvRecharge);
        // Item 1 chooses WeChat, which shows in the charge as channel "wx".
        dialog().getListView().performItemClick(null, 1, 1);   // 微信
        waitFor(() -> dialog().findViewById(R.id.etMoney) != null);
        ((EditText) dialog().findViewById(R.id.etMoney)).setText("100");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(wallet).getNextStartedActivityForResult();
        JsonObject charge = new Gson().fromJson(Pingpp.lastCharge(), JsonObject.class);
        assertEquals("wx", charge.get("channel").getAsString());
        // The 100 typed becomes 10000 in the charge, a hundredfold.
        assertEquals(10000, charge.get("amount").getAsInt());
        assertEquals("DEPOSIT", charge.get("body").getAsString());
        // The payment activity that Pingpp started is built from its intent, and its result is
        // delivered to the wallet as on a device. The result is a cancel, so the balance stays
        // 1000.00.
        PaymentStandInActivity ping = Robolectric.buildActivity(PaymentStandInActivity.class, pay.intent).setup().get();
        shadowOf(wallet).receiveResult(pay.intent, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        assertEquals("您已取消支付", toast());
        assertEquals("1000.00", BackendServer.user(NEW_PHONE).get("deAvailableAmount").getAsString());
    }

    @Test
    public void cashOutToAlipayAndWechatFromWhatCanBeWithdrawn() {
        login(MEMBER);
        WalletActivity wallet = wallet();
        click(wallet, R.id.tvCashOut);
        Intent toCashOut = nextStarted(wallet);
        CashOutActivity cash = start(CashOutActivity.class, toCashOut);
        // Alipay is the default tab and shows the bound account.
        assertEquals("支付宝（zhang@alipay.example）", text(cash, R.id.tvAliPayOrWx));
        assertTrue(text(cash, R.id.tvMoney).contains("50.00"));
        click(cash, R.id.btnSure);
        // Empty, 0 and 60 are refused in turn; 60 is more than the 50.00 that can be withdrawn.
        assertEquals("请输入提现金额", toast());
        type(cash, R.id.etOutMoney, "0");
        click(cash, R.id.btnSure);
        assertEquals("请输入正确的提现金额", toast());
        type(cash, R.id.etOutMoney, "60");
        click(cash, R.id.btnSure);
        waitForToast("可提现金额不足");
        type(cash, R.id.etOutMoney, "20");
        // Withdrawing 20 of 50.00 leaves 30.00 stored.
        click(cash, R.id.btnSure);
        waitForToast("提现申请已提交");
        assertTrue(cash.isFinishing());
        assertEquals("30.00", BackendServer.user(MEMBER).get("withdrawAmount").getAsString());

        // The same intent starts a fresh screen, this time switched to the WeChat tab.
        CashOutActivity wx = start(CashOutActivity.class, toCashOut);
        TabLayout tabs = wx.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        assertEquals("微信钱包（小张微信）", text(wx, R.id.tvAliPayOrWx));
        // viewCommon chooses the ordinary way, which is recorded as 提现到微信(普通).
        click(wx, R.id.viewCommon);
        type(wx, R.id.etOutMoney, "30");
        click(wx, R.id.btnSure);
        waitFor(wx::isFinishing);
        // Withdrawing the remaining 30 leaves 0.00, and the newest award record carries the
        // remark.
        assertEquals("0.00", BackendServer.user(MEMBER).get("withdrawAmount").getAsString());
        JsonArray awards = BackendServer.store().getAsJsonArray("awards");
        assertEquals("提现到微信(普通)", awards.get(awards.size() - 1).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void cashOutNeedsABoundAccount() {
        login(NEW_PHONE);
        click(wallet(), R.id.tvCashOut);
        assertEquals("请先绑定支付宝或微信账号", toast());

        // Only WeChat is bound here, so the Alipay tab reports no account.
        JsonObject wechat = new JsonObject();
        wechat.addProperty("openId", "wx-only");
        wechat.addProperty("nickName", "只绑微信");
        BackendServer.user(NEW_PHONE).add("wechat", wechat);
        // A fresh wallet screen reads the new binding.
        WalletActivity wallet = wallet();
        click(wallet, R.id.tvCashOut);
        CashOutActivity cash = follow(wallet, CashOutActivity.class);
        assertEquals("您还未绑定支付宝", text(cash, R.id.tvAliPayOrWx));
        type(cash, R.id.etOutMoney, "1");
        click(cash, R.id.btnSure);
        assertEquals("您还为绑定支付宝", toast());
    }

    @Test
    public void walletDetailListsEachKind() {
        login(MEMBER);
        WalletDetailActivity detail = start(WalletDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The first tab's list holds one share-commission row.
        waitFor(() -> visibleList(pager) != null && rows(visibleList(pager), R.id.tvTitle).equals(Collections.singletonList("分享佣金")));
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Tab 3 shows the red-packet cash-back record.
        waitFor(() -> visibleList(pager) != null && rows(visibleList(pager), R.id.tvTitle).equals(Collections.singletonList("红包返现")));
    }

    /** The list of the pager's current page (Robolectric does not draw, so a smooth scroll never moves). */
    private static RecyclerView visibleList(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge equals currentItem × width; page 3 of
            // a 1080-wide pager starts at 3240.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page.findViewById(R.id.rvDetail);
            }
        }
        return null;
    }

    @Test
    public void uCoinSummaryAndItsRawIdButtons() {
        login(NEW_PHONE);
        BackendServer.user(NEW_PHONE).addProperty("deBbAmount", "95");   // of the 100 received, 5 frozen
        BackendServer.user(NEW_PHONE).addProperty("freezeBb", "5");
        UCoinActivity coin = start(UCoinActivity.class);
        // The 100 received is 95 available plus 5 frozen.
        waitFor(() -> text(coin, R.id.tvGetCoin).equals("100"));
        assertEquals("95", text(coin, R.id.tvMoney));
        assertEquals("5", text(coin, R.id.tvDongJieCount));
        // The question icon opens an explanation dialog.
        click(coin, R.id.ivQuestion);
        assertTrue(dialog().isShowing());
        click(coin, R.id.tvToolbarRight);
        assertEquals(UCoinBillDetailActivity.class.getName(), next(coin));
        click(coin, R.id.tvGoPlant);
        assertEquals(PlantRedPacketActivity.class.getName(), next(coin));
        // Going to plant closes the U-coin screen.
        assertTrue(coin.isFinishing());
    }

    @Test
    public void uCoinBillPages() {
        login(NEW_PHONE);
        JsonArray bills = BackendServer.store().getAsJsonArray("currency");
        for (int i = 0; i < 20; i++) {   // newer than the sign-up gift: 21 records, two pages
            // Copies the newest record and gives each copy its own id, so the records stay
            // distinct.
            JsonObject spent = bills.get(bills.size() - 1).getAsJsonObject().deepCopy();
            spent.addProperty("id", String.valueOf(100000 + i));
            spent.addProperty("remark", "种红包");
            bills.add(spent);
        }
        UCoinBillDetailActivity bill = start(UCoinBillDetailActivity.class);
        RecyclerView list = bill.findViewById(R.id.rvDetail);
        // The first page stops at 20; loading more adds the sign-up gift as the 21st.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Newest first, so a copy heads the list.
        assertEquals("种红包", rows(list, R.id.tvTitle).get(0));
        ((SmartRefreshLayout) bill.findViewById(R.id.smartRefresh)).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolled so the last row is attached, because rows reads only attached children.
        list.scrollToPosition(20);
        waitFor(() -> rows(list, R.id.tvTitle).contains("注册赠送"));
    }

    @Test
    public void plantARedPacketAndCollectItWhenMatured() {
        login(NEW_PHONE);
        PlantRedPacketActivity plant = start(PlantRedPacketActivity.class);
        // A planting costs 10, and the balance shows 100.
        waitFor(() -> text(plant, R.id.tvUCoin).equals("10U币"));
        assertEquals("100", text(plant, R.id.tvUCoinAmount));
        click(plant, R.id.ivPlantInfo);
        assertTrue(((TextView) dialog().findViewById(R.id.tvInfo)).getText().toString().startsWith("1. 每次种树消耗10U币"));
        dialog().dismiss();
        ViewGroup field = plant.findViewById(R.id.rlPlantRedPacket);
        int before = field.getChildCount();
        click(plant, R.id.tvPlantRed);
        waitForToast("种植成功");
        // The planted packet appears as one more child of the field.
        waitFor(() -> field.getChildCount() == before + 1);
        // 100 − 10 = 90.
        assertEquals("90", BackendServer.user(NEW_PHONE).get("deBbAmount").getAsString());
        View packet = field.getChildAt(before);
        // A fresh packet shows a countdown starting with 00:2.
        assertTrue(((TextView) packet.findViewById(R.id.tvTime)).getText().toString().startsWith("00:2"));
        packet.performClick();
        assertEquals("还未成熟", toast());

        BackendServer.ripenRedEnvelopes();
        // Started with answers held so the field's first layout is in place before the packets
        // come back.
        PlantRedPacketActivity again = startBeforeAnswers(PlantRedPacketActivity.class);
        ViewGroup field2 = again.findViewById(R.id.rlPlantRedPacket);
        waitFor(() -> field2.getChildCount() == before + 1 && !text(again, R.id.tvRedAmount).isEmpty());
        field2.getChildAt(before).performClick();
        // A mature packet opens a dialog showing its amount, 1.88元.
        assertEquals("1.88元", ((TextView) dialog().findViewById(R.id.tvMoney)).getText().toString());
        dialog().findViewById(R.id.ivReceive).performClick();
        waitFor(() -> text(again, R.id.tvRedAmount).equals("1.88"));
        // Collecting removes the packet from the field and adds 1.88 to withdrawAmount.
        assertEquals(before, field2.getChildCount());
        assertEquals("1.88", BackendServer.user(NEW_PHONE).get("withdrawAmount").getAsString());

        BackendServer.user(NEW_PHONE).addProperty("deBbAmount", "5");
        // 5 is below the cost of 10, so planting is refused.
        click(again, R.id.tvPlantRed);
        waitForToast("U币不足");
        // The collected packet no longer counts and the refused planting adds none, which leaves
        // the store's list empty.
        assertEquals(0, BackendServer.store().getAsJsonArray("redPackets").size());
    }

    @Test
    public void membershipBenefitsOpenTheirPages() {
        login(MEMBER);
        EquityActivity equity = start(EquityActivity.class);
        assertTrue(text(equity, R.id.tvYouId).contains("YY100001"));
        assertEquals("已开通", text(equity, R.id.btnOpen));
        String[] titles = {"折扣发布", "酒店、商品折扣", "九八折商品", "种红包", "预定返U币", "分享赚佣金"};   // the tiles
        for (int i = 0; i < 6; i++) {
            // Tiles 0–2 sit in the top grid and tiles 3–5 in the bottom one, each at position i %
            // 3; i = 4 is position 1 of the bottom grid.
            AdapterView<?> grid = equity.findViewById(i < 3 ? R.id.gvTop : R.id.gvBottom);
            int position = i % 3;
            Intent[] page = new Intent[1];
            // Clicked repeatedly until a page starts, since the grid may not have its items yet.
            // The one-element array carries the intent out of the lambda.
            waitFor(() -> {
                grid.performItemClick(null, position, position);
                return (page[0] = nextStarted(equity)) != null;
            });
            assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
            assertEquals("详情", page[0].getStringExtra("webTitle"));
            // Each page receives markup that begins with its tile's heading, rather than an
            // address.
            assertTrue(page[0].getStringExtra("webUrl").startsWith("<h3>" + titles[i] + "</h3>"));
        }
        click(equity, R.id.btnOpen);
        // An existing member's open button starts nothing.
        assertNull(nextStarted(equity));
    }

    @Test
    public void buyMembershipWithTheBalance() {
        login(VERIFIED);
        EquityActivity equity = start(EquityActivity.class);
        assertEquals("399元 立即开通", text(equity, R.id.btnOpen));
        click(equity, R.id.btnOpen);
        // The benefits screen closes as payment opens.
        assertTrue(equity.isFinishing());
        PaymentTypeActivity pay = follow(equity, PaymentTypeActivity.class);
        // The type extra is the ordinal of HUI_YUAN.
        assertEquals(MyType.PAYMENT.HUI_YUAN.ordinal(), pay.getIntent().getIntExtra("type", -1));
        assertEquals("开通会员", text(pay, R.id.tvName));
        // The button reads 399, while the payment screen charges ￥339.
        assertEquals("￥339", text(pay, R.id.tvAllPayMoney));
        // Pays from the balance.
        click(pay, R.id.viewYuE);
        click(pay, R.id.btnSurePay);
        waitForToast("支付成功");
        assertEquals(OrderFinishActivity.class.getName(), next(pay));
        assertEquals("1", BackendServer.user(VERIFIED).get("level").getAsString());
        // 661.00 is the balance left after paying ￥339 from it.
        assertEquals("661.00", BackendServer.user(VERIFIED).get("deAvailableAmount").getAsString());
    }
}
