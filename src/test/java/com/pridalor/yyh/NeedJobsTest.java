package com.pridalor.yyh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonObject;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.AddressManageActivity;
import com.pridalor.yyh.ui.activity.AuthenticationActivity;
import com.pridalor.yyh.ui.activity.LoginActivity;
import com.pridalor.yyh.ui.activity.MainActivity;
import com.pridalor.yyh.ui.activity.MyTakeOrderActivity;
import com.pridalor.yyh.ui.activity.NeedDetailActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.activity.SendNeedActivity;
import com.pridalor.yyh.ui.activity.UploadVoucherActivity;
import com.pridalor.yyh.ui.adapter.GridAddPicAdapter;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Needs: the board, taking, posting (J34–J37); NeedFlowJobsTest has the rest. */
public class NeedJobsTest extends AppTestCase {

    @Test
    public void j34BoardSortsFiltersAndPages() {
        // With the seeded 501 and 502 that makes 22; the copies are trains priced 150 to 169.
        for (int i = 0; i < 20; i++) {   // 22 open needs: a full first page and a second one
            copyNeed("501", "9" + i, "0", null).addProperty("purchasePrice", String.valueOf(150 + i));
        }
        MainActivity a = needTab();
        // A page holds 20 rows.
        RecyclerView rv = rows(a, R.id.rvNeed, 20);
        assertEquals("G108次列车", text(rv, 0, R.id.tvTrainShifts));
        assertEquals("接单", text(rv, 0, R.id.tvReceiveOrder));
        ((SmartRefreshLayout) a.findViewById(R.id.smartRefresh)).autoLoadMore();   // pulled up
        rows(a, R.id.rvNeed, 22);
        click(a, R.id.tvTime);                       // newest first
        shows(rv, 0, R.id.tvHotelName, "上海外滩酒店");
        click(a, R.id.tvMoney);                      // cheapest first
        shows(rv, 0, R.id.tvPrice, "￥140");
        click(a, R.id.tvMoney);                      // dearest first
        // ￥280 is the hotel need 502.
        shows(rv, 0, R.id.tvPrice, "￥280");
        click(a, R.id.tvScreen);
        pickItem(1);                                 // 火车票
        // The filter keeps the price order: the dearest train is the copy at 150 + 19 = 169.
        shows(rv, 0, R.id.tvPrice, "￥169");
        click(a, R.id.tvScreen);
        pickItem(2);                                 // 酒店
        // Only need 502 is a hotel.
        rows(a, R.id.rvNeed, 1);
        assertEquals("7折", text(rv, 0, R.id.tvCoupons));
        row(rv, 0).performClick();                   // logged out: asked to log in
        assertEquals("您还未登录，是否去登录?", message());
    }

    @Test
    public void j35TakeFromBoardFromDetailAndAgainFromDone() {
        need("502").remove("tripHotel");             // a hotel need that came without its trip
        MainActivity a = needTab();
        RecyclerView rv = rows(a, R.id.rvNeed, 2);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.viewHotel).getVisibility());
        row(rv, 1).findViewById(R.id.tvReceiveOrder).performClick();
        ok();                                        // logged out: 确定 opens the login
        assertEquals(LoginActivity.class.getName(), waitStarted(a).getComponent().getClassName());
        // The board is not restarted; the next tap reads the new login.
        login(VERIFIED);                             // logged in while the board stayed open
        row(rv, 1).findViewById(R.id.tvReceiveOrder).performClick();
        ok();
        Intent up = waitStarted(a);
        assertEquals(UploadVoucherActivity.class.getName(), up.getComponent().getClassName());
        // Type 0 makes the upload screen a voucher for a need just taken.
        assertEquals(0, up.getIntExtra("type", -1));
        assertEquals("502", up.getStringExtra("id"));
        rows(a, R.id.rvNeed, 1);                     // the taken row leaves the board
        assertEquals("1", state("502"));

        row(rv, 0).performClick();                   // the other need's detail
        Intent open = waitStarted(a);
        assertEquals(0, open.getIntExtra("type", -1));
        NeedDetailActivity d = start(NeedDetailActivity.class, open);
        waitFor(() -> "立即接单".equals(button(d, R.id.btnTakeOrder)));
        click(d, R.id.btnTakeOrder);
        waitForToast("接单成功");
        assertEquals(UploadVoucherActivity.class.getName(), waitStarted(d).getComponent().getClassName());
        assertTrue(d.isFinishing());
        rows(a, R.id.rvNeed, 0);                     // TakeNeedOrderEvent removed it from the board

        need("501").addProperty("state", "104");    // appealed by the poster: in 已完成 to take again
        FragmentActivity mine = start(MyTakeOrderActivity.class);
        RecyclerView done = rows(page(mine, 2), R.id.rvSend, 1);
        assertEquals("重新接单", text(done, 0, R.id.tvReceiveOrder));
        ShadowToast.reset();                          // the detail showed the same toast
        row(done, 0).findViewById(R.id.tvReceiveOrder).performClick();
        ok();
        waitForToast("接单成功");
        rows(page(mine, 2), R.id.rvSend, 0);
        assertEquals("1", state("501"));
    }

    @Test
    public void j35TakeChecks() {
        login(UNVERIFIED);                           // unverified: sent to real-name verification
        MainActivity a = needTab();
        row(rows(a, R.id.rvNeed, 2), 0).findViewById(R.id.tvReceiveOrder).performClick();
        assertEquals(AuthenticationActivity.class.getName(),
                waitStarted(a).getComponent().getClassName());
        click(detail("501", 0), R.id.btnTakeOrder);  // the detail has no check of its own: refused
        waitForToast("请先完成实名认证");
        relogin(MEMBER);
        click(detail("501", 0), R.id.btnTakeOrder);
        // MEMBER is the poster of 501.
        waitForToast("不能接自己发布的需求");
        assertEquals("0", state("501"));
    }

    @Test
    public void j36PostTrainNeedWithMailAndPicture() {
        login(UNVERIFIED);                           // the real-name gate
        MainActivity m = needTab();
        click(m, R.id.ivSend);
        waitForToast("您还未实名认证或认证未通过");
        relogin(MEMBER);
        click(m, R.id.ivSend);
        SendNeedActivity a = start(SendNeedActivity.class, waitStarted(m));
        View f = page(a, 0);
        // Each tap stops at the first missing field; the loop then fills just that one, so the
        // order of these messages is checked too.
        String[] steps = {"请输入出发地", "请输入目的地", "请选择时间", "请输入列车号", "请选择参考渠道", "请添加乘客",
                "请输入手机号", "请输入产品原价", "请选择折扣", "请选择取票方式", "请选择收货地址"};
        for (int i = 0; i < steps.length; i++) {
            f.findViewById(R.id.btnSend).performClick();
            assertEquals(steps[i], toast());         // the form's own check: nothing was sent
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next tap through
            switch (i) {
                case 0: type(f, R.id.etStartAddress, "徐州东"); break;
                case 1: type(f, R.id.etEndAddress, "南京南"); break;
                case 2: f.findViewById(R.id.tvChooseTime).performClick(); ok(); ok(); break;   // date, then time
                case 3: type(f, R.id.etTrainNumber, "G7"); break;
                case 4: f.findViewById(R.id.tvChooseChannel).performClick(); pick(1); break;    // 去哪儿
                case 5: f.findViewById(R.id.tvAddPassenger).performClick(); choosePerson(a, 0); break;
                case 6: type(f, R.id.etPhone, MEMBER); break;
                case 7: type(f, R.id.etPrice, "200"); break;
                case 8:
                    f.findViewById(R.id.tvChooseDiscount).performClick();
                    pick(1, 5);                      // from 7 (discountLevel 0.7): 8.5
                    assertEquals("8.5", ((TextView) f.findViewById(R.id.tvChooseDiscount)).getText().toString());
                    break;
                case 9:
                    f.findViewById(R.id.tvChooseService).performClick();
                    pickItem(1);                     // 邮寄: an address is wanted
                    break;
                default:
                    f.findViewById(R.id.viewReceiveInfo).performClick();
                    // The address book is started for a result, which is handed back by hand
                    // below.
                    ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
                    AddressManageActivity book = start(AddressManageActivity.class, r.intent);
                    row(rows(book, R.id.rvAddress, 1), 0).performClick();
                    shadowOf(a).receiveResult(r.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
                    assertEquals("和平路100号", ((TextView) f.findViewById(R.id.tvAddress)).getText().toString());
            }
        }
        AdapterView<?> g = f.findViewById(R.id.gvPic);
        pickPicture(a, g, false);                    // taken out again before Luban hands it back
        g.getAdapter().getView(0, null, g).findViewById(R.id.ivDelete).performClick();
        pickPicture(a, g);
        pickPicture(a, g);
        tapTwice(() -> f.findViewById(R.id.btnSend).performClick(), "发布成功");

        Intent pay = waitStarted(a);
        assertEquals(PaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("190", pay.getStringExtra("payMoney"));     // member: 200 × 0.85 + 20 postage
        JsonObject n = need(pay.getStringExtra("id"));
        assertEquals("102", n.get("state").getAsString());
        assertEquals("2", n.get("platformType").getAsString());
        assertEquals("301", n.getAsJsonObject("sendAddress").get("id").getAsString());
        LocalDate day = LocalDate.now().plusDays(1);   // the earliest date: timeLimit 1 day
        assertTrue(n.getAsJsonObject("tripTravel").get("goTime").getAsString()
                .startsWith(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " "));
        assertTrue(n.getAsJsonArray("files").get(0).getAsString().startsWith(BackendServer.host() + "/files/"));
        assertEquals(2, n.getAsJsonArray("files").size());
        PaymentTypeActivity p = start(PaymentTypeActivity.class, pay);
        assertEquals("￥190", ((TextView) p.findViewById(R.id.tvAllPayMoney)).getText().toString());
        assertTrue(a.isFinishing());                 // NeedSendSuccessEvent closed the form

        n.addProperty("state", "0");                 // paid: on the board with its two pictures
        MainActivity board = needTab();
        // The new need is the last of three rows: 501, 502, then it.
        View r = row(rows(board, R.id.rvNeed, 3), 2);
        assertEquals(2, ((ViewGroup) r.findViewById(R.id.gvPic)).getChildCount());
        r.performClick();
        NeedDetailActivity d = start(NeedDetailActivity.class, waitStarted(board));
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.gvHotelPic)).getChildCount() == 2);
    }

    @Test
    public void j37PostHotelNeedNonMemberPaysOriginalMemberDiscounted() {
        // Gives user 2 a contact of its own, so choosePerson has a row to tick when that user
        // fills the form.
        JsonObject c = BackendServer.store().getAsJsonArray("contacts").get(0).getAsJsonObject().deepCopy();
        c.addProperty("id", "499");
        c.addProperty("userId", "2");
        BackendServer.store().getAsJsonArray("contacts").add(c);
        // A non-member pays the full original price of 400.
        assertEquals("400", postHotel(VERIFIED, true).getStringExtra("payMoney"));
        Intent member = postHotel(MEMBER, false);
        assertEquals("320.0", member.getStringExtra("payMoney"));  // 400 × 0.8
        JsonObject n = need(member.getStringExtra("id"));
        assertEquals("102", n.get("state").getAsString());
        assertEquals("1", n.getAsJsonObject("tripHotel").get("days").getAsString());   // the earliest stay: one night
    }

    @Test
    public void j36FullPictureGridHandsOverItsPicturesOnly() {
        relogin(MEMBER);
        SendNeedActivity a = start(SendNeedActivity.class);
        AdapterView<?> g = page(a, 0).findViewById(R.id.gvPic);
        for (int i = 0; i < 8; i++) pickPicture(a, g);   // eight and the add tile: nine, the most
        GridAddPicAdapter pics = (GridAddPicAdapter) g.getAdapter();
        assertEquals(8, pics.getUpPicData().size());
        assertEquals(8, pics.getUpPicData().size()); // asked again: the grid is left as it was
        // Eight pictures plus the add tile.
        assertEquals(9, pics.getCount());
        g.performItemClick(null, 0, 0);              // the viewer gets the eight pictures only
        assertEquals(8, nextStarted(a).getStringArrayExtra("images").length);
    }

    /** Fills the hotel form (checking each message when asked) and returns the payment it opens. */
    private Intent postHotel(String phone, boolean checks) {
        relogin(phone);
        SendNeedActivity a = start(SendNeedActivity.class);
        View f = page(a, 1);
        String[] steps = {"请输入酒店名称", "请选择入住时间", "请输入房型", "请输入房间数", "请输入酒店地址",
                "请添加乘客", "请输入手机号", "请选择参考渠道", "请输入产品原价", "请选择折扣"};
        for (int i = 0; i < steps.length; i++) {
            // With checks false, the empty-field messages are not tried.
            if (checks) send(f, steps[i]);
            switch (i) {
                case 0: type(f, R.id.etHotelName, "金陵饭店"); break;
                case 1: f.findViewById(R.id.tvChooseTime).performClick(); ok(); ok(); break;
                case 2: type(f, R.id.etRoomType, "双床房"); break;
                case 3: type(f, R.id.etRoomNumber, "1"); break;
                case 4: type(f, R.id.etHotelAddress, "南京市汉中路2号"); break;
                case 5: f.findViewById(R.id.tvAddPeople).performClick(); choosePerson(a, 0); break;
                case 6: type(f, R.id.etPhone, phone); break;
                case 7: f.findViewById(R.id.tvChooseChannel).performClick(); pick(3); break;
                case 8: type(f, R.id.etPrice, "400"); break;
                default: f.findViewById(R.id.tvChooseDiscount).performClick(); pick(1, 0); break;
            }
        }
        AdapterView<?> g = f.findViewById(R.id.gvPic);
        if (!checks) {                               // taken out again before Luban hands it back
            pickPicture(a, g, false);
            g.getAdapter().getView(0, null, g).findViewById(R.id.ivDelete).performClick();
        }
        pickPicture(a, g);
        if (!checks) {                               // refused once, then sent again with its picture
            // A price of 0 is refused with its own message.
            type(f, R.id.etPrice, "0");
            send(f, "请输入正确的产品原价");
            type(f, R.id.etPrice, "400");
        }
        tapTwice(() -> f.findViewById(R.id.btnSend).performClick(), "发布成功");
        Intent pay = waitStarted(a);
        assertEquals(PaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("金陵饭店", pay.getStringExtra("hotel_name"));
        assertTrue(need(pay.getStringExtra("id")).getAsJsonArray("files").get(0).getAsString()
                .startsWith(BackendServer.host() + "/files"));
        assertEquals(1, need(pay.getStringExtra("id")).getAsJsonArray("files").size());
        return pay;
    }

    // ---- helpers (NeedFlowJobsTest uses them too)

    /** Logs in as another user: the profile of the one before is dropped first. */
    static void relogin(String phone) {
        // Without removing the old profile first, the wait below would pass at once on the
        // previous user's data.
        SP.remove("userInfo");
        new UserInfoService().login(phone);
        waitFor(() -> !SP.getString("userInfo").isEmpty());
    }

    /** A copy of a seeded need under a new id, in the given state and taken by takerId (or none). */
    static JsonObject copyNeed(String from, String id, String state, String takerId) {
        // deepCopy leaves the seeded need as it was.
        JsonObject n = need(from).deepCopy();
        n.addProperty("id", id);
        n.addProperty("state", state);
        if (takerId != null) n.addProperty("takerId", takerId);
        // The copy is appended, so it comes after the seeded needs in default order.
        BackendServer.store().getAsJsonArray("needs").add(n);
        return n;
    }

    /**
     * A linear scan of the store; null for an unknown id, which makes state() throw.
     */
    static JsonObject need(String id) {
        for (int i = 0; i < BackendServer.store().getAsJsonArray("needs").size(); i++) {
            JsonObject n = BackendServer.store().getAsJsonArray("needs").get(i).getAsJsonObject();
            if (n.get("id").getAsString().equals(id)) return n;
        }
        return null;
    }

    static String state(String id) {
        return need(id).get("state").getAsString();
    }

    static MainActivity needTab() {
        MainActivity a = start(MainActivity.class);
        ((MyFragmentTabHost) a.findViewById(R.id.myTabHost)).setCurrentTab(1);
        return a;
    }

    /** The view of a pager's page (FragmentPagerAdapter tags its fragments by position). */
    static View page(FragmentActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(i);
        // Runs the main looper so the fragment for page i is added before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags are "android:switcher:<pager id>:<position>".
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    static RecyclerView rows(Activity a, int id, int n) {
        return rows(a.getWindow().getDecorView(), id, n);
    }

    /** Waits until the list holds n rows. */
    static RecyclerView rows(View root, int id, int n) {
        // Waits for an exact count, so n = 0 also checks that a row was removed.
        waitFor(() -> root.findViewById(id) != null && ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount() == n);
        return root.findViewById(id);
    }

    /** Row i of the list, laid out. */
    static View row(RecyclerView rv, int i) {
        // Scrolling, measuring and laying out at 1080×1920 makes a view holder for row i exist;
        // without a layout, findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(RecyclerView rv, int i, int id) {
        View v = row(rv, i).findViewById(id);
        // A hidden view reads as "", so "" means hidden, not blank text.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Waits until row i shows the text (a list refreshes after the call's answer). */
    static void shows(RecyclerView rv, int i, int id, String expected) {
        // The count check keeps text() from asking for a row the list no longer has while it
        // reloads.
        waitFor(() -> rv.getAdapter().getItemCount() > i && expected.equals(text(rv, i, id)));
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** Taps; while the pictures' uploads wait at the server, backs out of the loading and taps again: nothing more is sent.
     *  The tap runs no looper, so the token's answer is handled only once the server is held. */
    static void tapTwice(Runnable tap, String message) {
        tap.run();
        // Holding the server's monitor keeps the uploads waiting, as the javadoc says.
        synchronized (BackendServer.class) {
            try {
                // wait releases the monitor so the token can be answered; after 1 s it returns
                // anyway.
                BackendServer.class.wait(1000);  // meanwhile only the upload token is asked for
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Still inside the lock: the pictures start up but cannot finish.
            settle();                            // the token is handled and the pictures go up
            ShadowDialog.getLatestDialog().cancel();
            tap.run();
            // The second tap, made while the first send is in flight, must show no new loading
            // dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Leaving the lock lets the uploads finish; one success toast is expected.
        waitForToast(message);
    }

    /** Taps the form's send button and waits for the message. */
    static void send(View form, String message) {
        form.findViewById(R.id.btnSend).performClick();
        waitForToast(message);
    }

    /** The next screen the activity opened (permission requests skipped). */
    static Intent waitStarted(Activity a) {
        waitFor(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            // Intents with no component are dropped while waiting, so a permission request never
            // counts as the next screen.
            if (i != null && i.getComponent() == null) nextStarted(a);
            return i != null && i.getComponent() != null;
        });
        return nextStarted(a);
    }

    static NeedDetailActivity detail(String id, int type) {
        NeedDetailActivity d = start(NeedDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NeedDetailActivity.class)
                .putExtra("id", id).putExtra("type", type));
        // A non-empty nickname means the detail has loaded.
        waitFor(() -> !label(d, R.id.tvNick).isEmpty());
        return d;
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A button's text, "" when it is hidden. */
    static String button(Activity a, int id) {
        View b = a.findViewById(id);
        return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : "";
    }

    /** The positive button of the latest alert (confirm dialogs, date and time pickers). */
    static void ok() {
        // android.R.id.button1 is the positive button of an AlertDialog; the idle below runs what
        // the click posted.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Ticks contact i in the ChoosePeopleDialog. */
    static void choosePerson(FragmentActivity a, int i) {
        // Runs the looper so the dialog fragment is added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("choosePeopleDialog");
        waitFor(() -> ((RecyclerView) d.getView().findViewById(R.id.rvPeople)).getAdapter().getItemCount() > i);
        row(d.getView().findViewById(R.id.rvPeople), i).findViewById(R.id.viewContent).performClick();
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add tile of a picture grid and hands back a small PNG from the picker. */
    static void pickPicture(Activity a, View grid) {
        pickPicture(a, grid, true);
    }

    /** As above; settle false: returns before Luban hands the file back. */
    static void pickPicture(Activity a, View grid, boolean settle) {
        // With the permissions granted, the picker opens without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdapterView<?> g = (AdapterView<?>) grid;
        // The add tile is the last item of the grid.
        g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // nanoTime keeps file names distinct, so two picks give two different files (j39 checks
        // the URLs differ).
        File png = new File(a.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 PNG, enough to be a valid picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        if (settle) settle();                        // Luban hands the file back on the main looper
    }
}
