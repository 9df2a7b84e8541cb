/*
 * Runs the app's order list, order detail, cancel and payment screens under Robolectric against
 * the in-process BackendServer, checking both what the screens show and what the backend store
 * holds afterwards. Each test logs in as MEMBER, then creates its orders through the app's own
 * HotelService and ShopService calls, so every order starts unpaid with state "1". Screens are
 * opened with start() from the intents they record, and asynchronous replies are met by polling
 * with waitFor. Order state values used here are "1" unpaid, "2" paid and "4" cancelled, matching
 * the list tabs 1 and 4.
 */
package com.pridalor.yyh;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentStandInActivity;
import com.pingplusplus.android.Pingpp;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.DiscountOrderActivity;
import com.pridalor.yyh.ui.activity.HotelOrderDetailActivity;
import com.pridalor.yyh.ui.activity.MyOrderActivity;
import com.pridalor.yyh.ui.activity.OrderFinishActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.activity.ShopOrderDetailActivity;
import com.pridalor.yyh.ui.adapter.DiscountOrderAdapter;
import com.pridalor.yyh.ui.fragment.HotelShopOrderFragment;
import com.pridalor.yyh.ui.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.pridalor.yyh.AddressJobsTest.row;
import static com.pridalor.yyh.AddressJobsTest.tap;
import static com.pridalor.yyh.AddressJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and payment (J46–J49). */
public class OrderJobsTest extends AppTestCase {

    @Test
    public void j46OrdersListByKindAndState() {
        login(MEMBER);
        String unpaid = hotelOrder();
        String cancelled = hotelOrder();
        // Other edits to the store in this file take the same BackendServer.class lock, so this
        // state change can't interleave with order()'s scan.
        synchronized (BackendServer.class) {
            order(cancelled).addProperty("state", "4");
        }
        goodsOrder();
        DiscountOrderActivity act = start(DiscountOrderActivity.class);
        RecyclerView all = list(act, 0);
        // Only the two hotel orders count here, because the hotel kind is shown first; the goods
        // order appears only after switching to viewShop.
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, all.getVisibility());
        RecyclerView waiting = list(act, 1);
        waitFor(() -> waiting.getAdapter().getItemCount() == 1);
        assertEquals("徐州彭城大酒店", text(row(waiting, 0), R.id.tvTitle));
        assertEquals("待付款", text(row(waiting, 0), R.id.tvStatus));
        // Tab 4 lists cancelled orders, which is why the order edited to state "4" lands here and
        // not under tab 1.
        RecyclerView gone = list(act, 4);
        waitFor(() -> gone.getAdapter().getItemCount() == 1);
        assertEquals("已取消", text(row(gone, 0), R.id.tvStatus));

        // Switching to the shop kind makes a different OrderFragment the visible one, so list()
        // must be called again rather than reusing an earlier RecyclerView.
        click(act, R.id.viewShop);
        RecyclerView goods = list(act, 0);
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        assertEquals("双人套餐", text(row(goods, 0), R.id.tvGoodsName));

        click(act, R.id.viewHotel);
        tap(row(list(act, 1), 0));
        // nextStarted takes the intent the row tap recorded; the detail screen is not actually
        // run, only its target class and "id" extra are checked.
        Intent detail = nextStarted(act);
        assertEquals(HotelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getStringExtra("id"));
        // MyOrderActivity only has to open
        assertFalse(start(MyOrderActivity.class).isFinishing());
    }

    @Test
    public void j47HotelAndGoodsOrderDetails() {
        login(MEMBER);
        HotelOrderDetailActivity hotel = start(HotelOrderDetailActivity.class, withId(HotelOrderDetailActivity.class, hotelOrder()));
        waitFor(() -> "等待买家付款".equals(text(hotel.getWindow().getDecorView(), R.id.tvStatus)));
        View h = hotel.getWindow().getDecorView();
        assertEquals("徐州彭城大酒店", text(h, R.id.tvName));
        assertEquals("张三", text(h, R.id.tvIntoPeople));
        assertEquals("￥328", text(h, R.id.tvRealPay));
        assertEquals(View.VISIBLE, h.findViewById(R.id.viewBtn).getVisibility());

        String goods = goodsOrder();
        boolean[] paid = {false};
        UserInfoService pay = new UserInfoService();
        pay.setOnPaymentCallback(new UserInfoService.OnPaymentCallback() {
            public void loading() {}
            public void complete() {}
            public void onPaymentSuccess(String msg, Object data) { paid[0] = true; }
        });
        // Pays the goods order from the balance directly through UserInfoService, so the detail
        // screen below opens on an order already in progress.
        pay.payment("99", "yuE", goods, "ORDERSTORE", "");
        waitFor(() -> paid[0]);
        ShopOrderDetailActivity shop = start(ShopOrderDetailActivity.class, withId(ShopOrderDetailActivity.class, goods));
        View s = shop.getWindow().getDecorView();
        waitFor(() -> "订单进行中".equals(text(s, R.id.tvStatus)));
        assertEquals("彭城老菜馆", text(s, R.id.tvName));
        assertEquals("双人套餐", text(s, R.id.tvType));
        // Once paid, the pay and cancel buttons are hidden and the coupon list is shown instead.
        assertEquals(View.GONE, s.findViewById(R.id.viewBtn).getVisibility());
        RecyclerView codes = shop.findViewById(R.id.rvCouponCode);
        assertEquals(1, codes.getAdapter().getItemCount());
        // The expected code is read from the backend's stored order, so the test does not depend
        // on how the server generates coupon codes.
        String code = order(goods).getAsJsonArray("coupons").get(0).getAsJsonObject().get("couponCode").getAsString();
        assertEquals(code, text(row(codes, 0), R.id.tvCouponCode));
    }

    @Test
    public void j47AGoodsOrderOfTwoShowsAndPaysForBoth() {
        login(MEMBER);
        ShopOrderDetailActivity shop = start(ShopOrderDetailActivity.class, withId(ShopOrderDetailActivity.class, goodsOrder(2)));
        View s = shop.getWindow().getDecorView();
        waitFor(() -> s.findViewById(R.id.viewBtn).getVisibility() == View.VISIBLE);
        assertEquals("2x￥128", text(s, R.id.tvGoodsUnitPrice));
        // The real pay is the number of items times the per-item price passed in goodsOrder: 2 ×
        // 99 = 198, while the unit price line shows 128 per item.
        assertEquals("￥198", text(s, R.id.tvRealPay));
        click(shop, R.id.tvPay);
        // The amount travels to the payment screen as a String extra, so "198" is compared as
        // text.
        assertEquals("198", nextStarted(shop).getStringExtra("payMoney"));
    }

    @Test
    public void j48CancelUnpaidHotelAndGoodsOrders() {
        login(MEMBER);
        String hotelId = hotelOrder();
        DiscountOrderActivity act = start(DiscountOrderActivity.class);
        RecyclerView all = list(act, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 1);
        tap(row(all, 0));
        HotelOrderDetailActivity hotel = start(HotelOrderDetailActivity.class, nextStarted(act));
        waitFor(() -> hotel.findViewById(R.id.viewBtn).getVisibility() == View.VISIBLE);
        click(hotel, R.id.tvCancelOrder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // waitForToast blocks until the given text is shown, so the state checks after it see the
        // backend after the cancel completed.
        waitForToast("订单已取消");
        assertTrue(hotel.isFinishing());
        assertEquals("4", order(hotelId).get("state").getAsString());
        // The list created before opening the detail screen loses its row, so the cancel also
        // updates the list that was already on screen.
        assertEquals(0, all.getAdapter().getItemCount());

        String goodsId = goodsOrder();
        ShopOrderDetailActivity shop = start(ShopOrderDetailActivity.class, withId(ShopOrderDetailActivity.class, goodsId));
        waitFor(() -> shop.findViewById(R.id.viewBtn).getVisibility() == View.VISIBLE);
        ShadowToast.reset();                          // the hotel's cancel showed the same toast
        click(shop, R.id.tvCancelOrder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("订单已取消");
        assertTrue(shop.isFinishing());
        assertEquals("4", order(goodsId).get("state").getAsString());
    }

    @Test
    public void j48ACancelRemovesTheOpenedRowOnly() {
        login(MEMBER);
        String kept = hotelOrder(), cancelled = hotelOrder();
        DiscountOrderActivity act = start(DiscountOrderActivity.class);
        RecyclerView all = list(act, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        // The tapped row is only consumed with nextStarted and never started, so it stands for an
        // order that was opened and then left.
        tap(row(all, ids(all).indexOf(kept)));       // opened, then back
        nextStarted(act);
        RecyclerView waiting = list(act, 1);
        waitFor(() -> waiting.getAdapter().getItemCount() == 2);
        tap(row(waiting, ids(waiting).indexOf(cancelled)));
        HotelOrderDetailActivity hotel = start(HotelOrderDetailActivity.class, nextStarted(act));
        waitFor(() -> hotel.findViewById(R.id.viewBtn).getVisibility() == View.VISIBLE);
        click(hotel, R.id.tvCancelOrder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("订单已取消");
        // Only the cancelled order leaves the waiting tab; the kept one, tapped earlier from the
        // other tab, must not be removed in its place.
        assertEquals(Arrays.asList(kept), ids(waiting));
        assertTrue(ids(all).contains(kept));         // the other tab's last tapped row stays
    }

    @Test
    public void j49PayAHotelOrderWithTheBalance() {
        login(MEMBER);
        String id = hotelOrder();
        PaymentTypeActivity pay = fromDetailPay(id);
        assertEquals("￥328", text(pay.getWindow().getDecorView(), R.id.tvAllPayMoney));
        // The label reflects the balance loaded when the page opened; the member starts with 1000.
        assertEquals("余额支付( ￥ 1000 )", text(pay.getWindow().getDecorView(), R.id.tvYuE));
        click(pay, R.id.viewYuE);
        click(pay, R.id.btnSurePay);
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        Intent finish = nextStarted(pay);
        assertEquals(OrderFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(MyType.PAYMENT.HOTEL_ORDER.ordinal(), finish.getIntExtra("type", -1));
        assertEquals("2", order(id).get("state").getAsString());
        // Paying 328 from a balance of 1000 leaves 1000 − 328 = 672.00 in the backend.
        assertEquals("672.00", BackendServer.user(MEMBER).get("deAvailableAmount").getAsString());
    }

    @Test
    public void paymentShortBalanceIsRefusedAndPingppAnswersShowTheirToasts() {
        login(MEMBER);
        String id = hotelOrder();
        PaymentTypeActivity pay = fromDetailPay(id);
        synchronized (BackendServer.class) {
            // The balance is lowered after the payment page has already loaded 1000, so the
            // refusal must come from the server's check, not the page's.
            BackendServer.user(MEMBER).addProperty("deAvailableAmount", "10.00");
        }
        click(pay, R.id.viewYuE);
        click(pay, R.id.btnSurePay);
        waitForToast("余额不足");
        assertFalse(pay.isFinishing());
        // A refused balance payment leaves the stored balance untouched.
        assertEquals("10.00", BackendServer.user(MEMBER).get("deAvailableAmount").getAsString());

        click(pay, R.id.viewAliPay);
        // With null the PaymentStandInActivity answers with its own default, which the app reports
        // as a cancelled payment.
        payThroughPingpp(pay, null);
        assertEquals("您已取消支付", toast());
        // The charge sent to Pingpp carries the channel picked on the page, here the Alipay row.
        assertTrue(Pingpp.lastCharge().contains("\"channel\":\"alipay\""));
        click(pay, R.id.viewWxPay);
        payThroughPingpp(pay, "fail");
        assertEquals("支付失败", toast());
        assertFalse(pay.isFinishing());
        // After a cancel and a failure the order is still unpaid, so the same page can try again.
        assertEquals("1", order(id).get("state").getAsString());
        payThroughPingpp(pay, "success");
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        assertEquals(MyType.PAYMENT.HOTEL_ORDER.ordinal(), nextStarted(pay).getIntExtra("type", -1));
    }

    /** Confirms the payment; Ping++'s stand-in screen answers (null: as it does by itself: unpaid). */
    private static void payThroughPingpp(PaymentTypeActivity pay, String answer) {
        // Without an answer the previous setNextResult is not overwritten here, and the default
        // applies only if none is still pending.
        if (answer != null) Pingpp.setNextResult(answer);
        while (shadowOf(pay).getNextStartedActivityForResult() != null) ; // forget earlier screens' starts
        click(pay, R.id.btnSurePay);
        // The charge request is asynchronous, so the start for result appears only after the
        // server replies.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
        // Runs PaymentStandInActivity on the very intent the app sent, so it sees the charge the
        // app built.
        PaymentStandInActivity standIn = start(PaymentStandInActivity.class, r.intent);
        // Hands the PaymentStandInActivity's result code and intent back to the payment page as
        // its activity result, which is what shows the toast and may finish the page.
        shadowOf(pay).receiveResult(r.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());

    }

    /** The hotel order's detail, then its 去付款. */
    private static PaymentTypeActivity fromDetailPay(String id) {
        HotelOrderDetailActivity detail = start(HotelOrderDetailActivity.class, withId(HotelOrderDetailActivity.class, id));
        waitFor(() -> detail.findViewById(R.id.viewBtn).getVisibility() == View.VISIBLE);
        click(detail, R.id.tvPay);
        Intent next = nextStarted(detail);
        // The detail screen must tag the payment as a hotel order; the same type later reaches
        // OrderFinishActivity.
        assertEquals(MyType.PAYMENT.HOTEL_ORDER.ordinal(), next.getIntExtra("type", -1));
        return start(PaymentTypeActivity.class, next);
    }

    /** The list of the shown kind (hotel or goods) under the given state tab, after tapping the tab. */
    private static RecyclerView list(DiscountOrderActivity act, int tab) {
        // Of the OrderFragments only the one not hidden belongs to the kind currently shown, hotel
        // or goods.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && !f.isHidden()) {
                TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
                tabs.getTabAt(tab).select();
                // Selecting the tab creates or shows its page asynchronously; settling lets the
                // child fragment and its view exist before the search below.
                settle();
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // Pages are matched by their "position" argument, not by their index in the
                    // fragment list, which can change order as pages are created.
                    if (page instanceof HotelShopOrderFragment && page.getArguments().getInt("position") == tab) {
                        return page.getView().findViewById(R.id.rvOrder);
                    }
                }
            }
        }
        // Reached when no visible OrderFragment exists or its page for this tab has not been
        // created.
        throw new AssertionError("no list for tab " + tab);
    }

    /** The order ids of a list's rows. */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // The ids come from the adapter's data, so they follow the list's row order and can be
        // used with indexOf to find a row.
        for (HotelShopOrderResult o : ((DiscountOrderAdapter) list.getAdapter()).getDatas()) ids.add(o.getId());
        return ids;
    }

    private static Intent withId(Class<?> type, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
    }

    private static JsonObject order(String id) {
        // Scans the orders array linearly and returns the first matching element, so the test can
        // read or change its properties in place.
        synchronized (BackendServer.class) {
            for (Object o : BackendServer.store().getAsJsonArray("orders")) {
                if (id.equals(((JsonObject) o).get("id").getAsString())) return (JsonObject) o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** One room of 豪华大床房 for one night for 张三, through the app's own order call. */
    private static String hotelOrder() {
        // A one-element array lets the callback set the id from inside the anonymous class.
        String[] id = {null};
        HotelService s = new HotelService();
        s.setOnAddHotelOrderCallback(new HotelService.OnAddHotelOrderCallback() {
            public void loading() {}
            public void complete() {}
            public void onAddHotelOrderSuccess(String msg, String result) { id[0] = result; }
        });
        s.addHotelOrder("hotel", "101", "1011", "1", "328", "328", "401", MEMBER, "1", "2030-1-1", "2030-1-2");
        // Blocks until the success callback has given the new order id; a failed request leaves it
        // null and keeps waitFor waiting.
        waitFor(() -> id[0] != null);
        return id[0];
    }

    private static String goodsOrder() {
        return goodsOrder(1);
    }

    /** This many 双人套餐 of 彭城老菜馆, through the app's own order call. */
    private static String goodsOrder(int number) {
        String[] id = {null};
        ShopService s = new ShopService();
        s.setOnAddGoodsOrderCallback(new ShopService.OnAddGoodsOrderCallback() {
            public void loading() {}
            public void complete() {}
            public void onAddGoodsOrderSuccess(String msg, String data) { id[0] = data; }
        });
        // The quantity is passed as text, and the two prices are per item, so the order's total
        // scales with number.
        s.addGoodsOrder("commodity", "201", "2011", String.valueOf(number), "99", "99", MEMBER);
        waitFor(() -> id[0] != null);
        return id[0];
    }
}
