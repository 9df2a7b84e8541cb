/*
 * Robolectric tests drive the screens a posted need passes through, against an in-process
 * BackendServer whose JSON store the tests edit directly with need and copyNeed. Each test logs in
 * a seeded user with relogin, opens an activity, and waits for list rows, buttons or toasts. It
 * takes the intents a screen opens with waitStarted and starts the next screen from them. Store
 * edits come before a screen loads, because lists keep the rows they fetched until an event or a
 * refresh reloads them. Later assertions read the need's state back from the store.
 */
package com.pridalor.yyh;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridalor.yyh.ui.activity.MySendActivity;
import com.pridalor.yyh.ui.activity.MyTakeOrderActivity;
import com.pridalor.yyh.ui.activity.NeedDetailActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.activity.UploadVoucherActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.pridalor.yyh.NeedJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Needs after posting: the detail, vouchers, appeals, settling, cancelling and my lists (J38–J45). */
public class NeedFlowJobsTest extends AppTestCase {

    private static final int LIST = 0, SEND = 1, TAKE = 2;

    @Test
    public void j38DetailShowsTheNeedAndTheButtonsOfItsTypeAndState() {
        relogin(VERIFIED);
        JsonObject mailed = need("501");
        mailed.addProperty("takeType", "2");
        // Gives the mailed need the first seeded address, so the detail has a receiver to show.
        mailed.add("sendAddress", BackendServer.store().getAsJsonArray("addresses").get(0));
        NeedDetailActivity d = detail("501", LIST);
        assertEquals("小张", label(d, R.id.tvNick));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivVIP).getVisibility());   // the poster is a member
        assertEquals("携程", label(d, R.id.tvChannel));
        assertEquals("7折", label(d, R.id.tvCoupons));
        assertEquals("G108次列车", label(d, R.id.tvTrainShifts));
        assertEquals("收货人：张三", label(d, R.id.tvReceivePeople));
        assertEquals("￥140", label(d, R.id.tvPrice));
        assertEquals("联系方式：138********", NeedJobsTest.text(rows(d, R.id.rvHotelTrainInfo, 1), 0, R.id.tvPhone));

        // copyNeed returns the object already added to the store, so setting userId on it changes
        // the stored need.
        copyNeed("502", "601", "0", null).addProperty("userId", "2");   // a non-member's hotel need
        NeedDetailActivity other = detail("601", LIST);
        assertEquals(View.GONE, other.findViewById(R.id.ivVIP).getVisibility());
        assertEquals("去哪儿", label(other, R.id.tvChannel));
        assertEquals("上海外滩酒店", label(other, R.id.tvHotelName));
        assertEquals("联系方式：13800000001", NeedJobsTest.text(rows(other, R.id.rvHotelTrainInfo, 1), 0, R.id.tvPhone));

        // Each row holds the detail type, the need state, and the expected texts of btnTakeOrder
        // and btnOtherState, where "" means the button is hidden. For example,
        // {"2","1","上传凭证","取消接单"} means a taker looking at a need in state 1 may upload a voucher
        // or cancel.
        String[][] table = {{"0", "0", "立即接单", ""}, {"1", "0", "", "取消订单"}, {"1", "102", "去付款", "取消订单"},
                {"1", "2", "确定", "查看凭证"}, {"1", "4", "", "查看凭证"}, {"2", "1", "上传凭证", "取消接单"},
                {"2", "2", "", "查看凭证"}, {"2", "3", "重新接单", "查看凭证"}};
        for (String[] t : table) {
            // Need 502 is reused for every row, so its state is set just before each detail opens
            // and loads it.
            need("502").addProperty("state", t[1]);
            NeedDetailActivity s = detail("502", Integer.parseInt(t[0]));
            // The assertion message "type/state" names the failing row, such as "1/102".
            assertEquals(t[0] + "/" + t[1], t[2] + "|" + t[3], button(s, R.id.btnTakeOrder) + "|" + button(s, R.id.btnOtherState));
        }
    }

    @Test
    public void j39UploadAndViewTheVoucher() {
        // Need 601 is taken by user 2, the user VERIFIED logs in as; j41 pays that same user as
        // the taker.
        copyNeed("501", "601", "1", "2");
        relogin(VERIFIED);
        MyTakeOrderActivity t = start(MyTakeOrderActivity.class);
        RecyclerView rv = rows(page(t, 0), R.id.rvSend, 1);
        assertEquals("上传凭证", NeedJobsTest.text(rv, 0, R.id.tvReceiveOrder));
        row(rv, 0).findViewById(R.id.tvReceiveOrder).performClick();
        UploadVoucherActivity u = start(UploadVoucherActivity.class, waitStarted(t));
        // Each refused submit shows the next missing item in turn: the description comes first,
        // then the picture.
        submit(u, "请输入下单凭证描述");
        type(u, R.id.etVoucher, "已在携程下单");
        submit(u, "请上传下单凭证图片");
        pickPicture(u, u.findViewById(R.id.gvPic));
        pickPicture(u, u.findViewById(R.id.gvPic));
        need("601").addProperty("state", "104");   // the poster appealed meanwhile: refused
        submit(u, "当前状态不能上传凭证");
        need("601").addProperty("state", "1");     // taken again, then sent again
        // tapTwice cancels the loading dialog while the uploads are held and taps again. Only two
        // vouchers are stored, so the second tap sent nothing more.
        tapTwice(() -> u.findViewById(R.id.tvToolbarRight).performClick(), "凭证已提交");
        assertTrue(u.isFinishing());
        JsonObject n = need("601");
        assertEquals(2, n.getAsJsonArray("voucher").size());
        // The two picks are different files because pickPicture names each one by System.nanoTime.
        assertFalse(n.getAsJsonArray("voucher").get(0).equals(n.getAsJsonArray("voucher").get(1)));
        assertEquals("2", n.get("state").getAsString());
        assertEquals("已在携程下单", n.get("receiptRemark").getAsString());
        assertTrue(n.getAsJsonArray("voucher").get(0).getAsString().startsWith(BackendServer.host() + "/files/"));
        // rows with 0 waits until the tab is empty, so it fails if no reload happens.
        rows(page(t, 0), R.id.rvSend, 0);           // UploadVoucherEvent reloaded the lists
        RecyclerView waiting = rows(page(t, 1), R.id.rvSend, 1);
        // In state 2 the row's action is hidden, and text returns "" for a view that is not
        // visible.
        assertEquals("", NeedJobsTest.text(waiting, 0, R.id.tvReceiveOrder));

        row(waiting, 0).performClick();             // the detail shows it read-only
        NeedDetailActivity d = start(NeedDetailActivity.class, waitStarted(t));
        waitFor(() -> "查看凭证".equals(button(d, R.id.btnOtherState)));
        click(d, R.id.btnOtherState);
        UploadVoucherActivity v = start(UploadVoucherActivity.class, waitStarted(d));
        EditText remark = v.findViewById(R.id.etVoucher);
        assertEquals("已在携程下单", remark.getText().toString());
        // Read-only mode shows up as an unfocusable remark and a hidden send action.
        assertFalse(remark.isFocusableInTouchMode());
        assertEquals(View.GONE, v.findViewById(R.id.tvToolbarRight).getVisibility());
        ((AdapterView<?>) v.findViewById(R.id.gvPic)).performItemClick(null, 0, 0);
        // Tapping picture 0 opens a viewer whose "images" extra starts with the stored voucher
        // URL.
        assertEquals(n.getAsJsonArray("voucher").get(0).getAsString(), waitStarted(v).getStringArrayExtra("images")[0]);
        // Lays out the window so the grid has child views before its delete icon is tapped.
        HotelJobsTest.layout(v.getWindow().getDecorView());
        ((ViewGroup) v.findViewById(R.id.gvPic)).getChildAt(0).findViewById(R.id.ivDelete).performClick();   // view-only: no crash
        assertFalse(v.isFinishing());
    }

    @Test
    public void j40AppealFromMyPostedNeeds() {
        // A need in state 2, posted by the member, appears on tab 2 of my posted needs with the
        // appeal action.
        copyNeed("501", "601", "2", "2");
        relogin(MEMBER);
        MySendActivity s = start(MySendActivity.class);
        RecyclerView rv = rows(page(s, 2), R.id.rvSend, 1);
        assertEquals("申诉", NeedJobsTest.text(rv, 0, R.id.tvReceiveOrder));
        row(rv, 0).findViewById(R.id.tvReceiveOrder).performClick();
        Intent open = waitStarted(s);
        // The appeal opens the voucher screen with type 1, while taking from the board opens it
        // with type 0.
        assertEquals(1, open.getIntExtra("type", -1));
        UploadVoucherActivity u = start(UploadVoucherActivity.class, open);
        submit(u, "请输入下单凭证描述");
        type(u, R.id.etVoucher, "未按要求下单");
        submit(u, "请上传下单凭证图片");
        pickPicture(u, u.findViewById(R.id.gvPic));
        submit(u, "申诉已提交");
        assertTrue(u.isFinishing());
        // An appeal moves the need to state 104 and stores its text as appealRemark, not
        // receiptRemark.
        assertEquals("104", state("601"));
        assertEquals("未按要求下单", need("601").get("appealRemark").getAsString());
        rows(page(s, 2), R.id.rvSend, 0);            // ComplaintNeedOrderEvent removed the row
    }

    @Test
    public void j41ConfirmMyPostedNeedDone() {
        // paidAmount is what the taker is credited on settling: 140 becomes withdrawAmount
        // "140.00".
        copyNeed("501", "601", "2", "2").addProperty("paidAmount", "140");
        relogin(MEMBER);
        MySendActivity s = start(MySendActivity.class);
        // Opens a tab 1 row and discards its intent first, so the next check proves the tab 2 row
        // opens its own detail with type SEND.
        row(rows(page(s, 1), R.id.rvSend, 2), 0).performClick();   // another tab's row opened before
        waitStarted(s);
        RecyclerView rv = rows(page(s, 2), R.id.rvSend, 1);
        row(rv, 0).performClick();
        Intent open = waitStarted(s);
        assertEquals(SEND, open.getIntExtra("type", -1));
        NeedDetailActivity d = start(NeedDetailActivity.class, open);
        waitFor(() -> "确定".equals(button(d, R.id.btnTakeOrder)));
        click(d, R.id.btnTakeOrder);
        assertEquals("确定订单已完成吗？", message());
        ok();
        waitForToast("订单已完成");
        assertTrue(d.isFinishing());
        // Confirming moves the need from state 2 to state 4.
        assertEquals("4", state("601"));
        assertEquals("140.00", BackendServer.user(VERIFIED).get("withdrawAmount").getAsString());   // the taker is paid
        rows(page(s, 2), R.id.rvSend, 0);            // MySureSendNeedEvent removed the row
        // Tab 1 still holds its two rows, so the event reloaded without dropping other tabs' rows.
        rows(page(s, 1), R.id.rvSend, 2);            // and only that one
        View done = page(s, 3);
        ((SmartRefreshLayout) done.findViewById(R.id.smartRefresh)).autoRefresh();   // pulled down
        // A settled need in the done tab shows no action.
        assertEquals("", NeedJobsTest.text(rows(done, R.id.rvSend, 1), 0, R.id.tvReceiveOrder));
    }

    @Test
    public void j42CancelMyPostedNeedFromTheListAndFromTheDetail() {
        relogin(MEMBER);
        MySendActivity s = start(MySendActivity.class);
        // Tab 1 holds the two seeded needs, with the hotel need 502 in row 0.
        RecyclerView rv = rows(page(s, 1), R.id.rvSend, 2);
        assertEquals("上海外滩酒店", NeedJobsTest.text(rv, 0, R.id.tvHotelName));
        assertEquals("取消订单", NeedJobsTest.text(rv, 0, R.id.tvReceiveOrder));
        row(rv, 0).findViewById(R.id.tvReceiveOrder).performClick();
        assertEquals("确定要取消该订单吗？", message());
        ok();
        waitForToast("订单已取消");
        rows(page(s, 1), R.id.rvSend, 1);
        assertEquals("103", state("502"));           // refunded: 280 back to the balance
        assertEquals("1280.00", BackendServer.user(MEMBER).get("deAvailableAmount").getAsString());

        need("501").addProperty("state", "1");      // taken meanwhile: the list is out of date
        // After the removal, row 0 of the same list is 501, which the server now refuses to
        // cancel. The list keeps its one row.
        row(rv, 0).findViewById(R.id.tvReceiveOrder).performClick();
        ok();
        waitForToast("该需求已被接单，不能取消");
        rows(page(s, 1), R.id.rvSend, 1);

        // State 102 is unpaid; cancelling it from the detail leads to state 5, not 103.
        copyNeed("501", "601", "102", null);        // an unpaid one, from its detail
        NeedDetailActivity d = detail("601", SEND);
        ShadowToast.reset();                          // the list showed the same toast
        click(d, R.id.btnOtherState);
        ok();
        waitForToast("订单已取消");
        assertTrue(d.isFinishing());
        assertEquals("5", state("601"));
        // Tab 4 now holds 502 in state 103 and 601 in state 5, and row 0 reads 退款中.
        assertEquals("退款中", NeedJobsTest.text(rows(page(s, 4), R.id.rvSend, 2), 0, R.id.tvReceiveOrder));
    }

    @Test
    public void j43CancelANeedITook() {
        // Two needs taken by user 2: state 1 lists on tab 0 and state 2 on tab 1.
        copyNeed("501", "601", "1", "2");
        copyNeed("501", "602", "2", "2");
        relogin(VERIFIED);
        MyTakeOrderActivity t = start(MyTakeOrderActivity.class);
        row(rows(page(t, 1), R.id.rvSend, 1), 0).performClick();   // another tab's row opened before
        waitStarted(t);
        row(rows(page(t, 0), R.id.rvSend, 1), 0).performClick();
        Intent open = waitStarted(t);
        assertEquals(TAKE, open.getIntExtra("type", -1));
        NeedDetailActivity d = start(NeedDetailActivity.class, open);
        waitFor(() -> "取消接单".equals(button(d, R.id.btnOtherState)));
        click(d, R.id.btnOtherState);
        assertEquals("确定要取消接单吗？", message());
        ok();
        waitForToast("已取消接单");
        assertTrue(d.isFinishing());
        // Cancelling a take returns the need to state 0.
        assertEquals("0", state("601"));             // back on the board
        rows(page(t, 0), R.id.rvSend, 0);            // CancelTakeNeedOrderEvent removed the row
        rows(page(t, 1), R.id.rvSend, 1);            // and only that one
    }

    @Test
    public void j44MyPostedNeedsByState() {
        // Seeds one need in each of states 102, 1, 104, 4 and 103 next to the seeded 502, so every
        // tab has rows.
        need("501").addProperty("state", "102");
        copyNeed("501", "601", "1", "2");
        copyNeed("501", "602", "104", "2");
        copyNeed("501", "603", "4", "2");
        copyNeed("501", "604", "103", null);
        relogin(MEMBER);
        MySendActivity s = start(MySendActivity.class);
        // Expected action texts per tab in row order. Each inner array's length is also that tab's
        // row count.
        String[][] tabs = {{"去付款"}, {"取消订单"}, {"申诉", "申诉中"}, {""}, {"退款中"}};
        for (int i = 0; i < tabs.length; i++) {
            RecyclerView rv = rows(page(s, i), R.id.rvSend, tabs[i].length);
            for (int r = 0; r < tabs[i].length; r++) assertEquals(tabs[i][r], NeedJobsTest.text(rv, r, R.id.tvReceiveOrder));
        }
        RecyclerView unpaid = rows(page(s, 0), R.id.rvSend, 1);
        row(unpaid, 0).findViewById(R.id.tvReceiveOrder).performClick();   // 去付款
        Intent pay = waitStarted(s);
        assertEquals(PaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the need's price as payMoney and its id.
        assertEquals("140", pay.getStringExtra("payMoney"));
        assertEquals("501", pay.getStringExtra("id"));
        // Tapping the row itself, not its action, opens the detail.
        row(unpaid, 0).performClick();
        Intent open = waitStarted(s);
        assertEquals(NeedDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SEND, open.getIntExtra("type", -1));
    }

    @Test
    public void j45NeedsITookByState() {
        copyNeed("501", "601", "1", "2");
        copyNeed("501", "602", "2", "2");
        // A copy of hotel need 502 in state 104 lands on tab 2, where it can be taken again.
        copyNeed("502", "603", "104", "2");
        relogin(VERIFIED);
        MyTakeOrderActivity t = start(MyTakeOrderActivity.class);
        String[] tabs = {"上传凭证", "", "重新接单"};
        for (int i = 0; i < tabs.length; i++) assertEquals(tabs[i], NeedJobsTest.text(rows(page(t, i), R.id.rvSend, 1), 0, R.id.tvReceiveOrder));
        assertEquals("上海外滩酒店", NeedJobsTest.text(rows(page(t, 2), R.id.rvSend, 1), 0, R.id.tvHotelName));
        row(rows(page(t, 1), R.id.rvSend, 1), 0).performClick();
        Intent open = waitStarted(t);
        assertEquals("602", open.getStringExtra("id"));
        assertEquals(TAKE, open.getIntExtra("type", -1));
    }

    // ---- helpers (more in NeedJobsTest)

    private static void submit(UploadVoucherActivity u, String message) {
        // Taps the toolbar send action and waits for its toast. The same helper checks both
        // refusals and success.
        click(u, R.id.tvToolbarRight);
        waitForToast(message);
    }
}
