/*
 * Robolectric tests that drive the hotel screens against BackendServer: the nearby and home lists,
 * search, the detail page's dates, bed types and facilities, room detail prices, booking with
 * payment, and the hotel entry form. Each test starts activities, taps views and reads rows,
 * toasts and dialogs. Some tests edit the server's JSON store under the BackendServer class lock,
 * to add hotel copies or to make a request fail and then recover. The static helpers build on each
 * other: row lays the window out at 1080×1920 so list rows exist, pickStay chooses dates on
 * DatePickerDialogs, roomTapped combines openHotel and pickStay, and picture and served compare
 * uploads byte by byte.
 */
package com.pridalor.yyh;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.*;
import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.*;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.*;
import com.pridalor.yyh.ui.fragment.*;
import com.pridalor.yyh.utils.BaseTimesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import backend.BackendServer;

import static com.pridalor.yyh.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue "Hotels (J20–J25)": hotel list, search, detail, room, booking and hotel entry. */
public class HotelJobsTest extends AppTestCase {

    @Test
    public void j20_nearbyHotelsPageRefreshAndOpenAfterLogin() {
        // The base table holds four hotels, so 21 copies of index 3 (ids "90" to "920") make 25.
        // That is a full first page of 20 and a second page of 5.
        copies("hotels", 3, 21);   // 21 more, far away: two pages
        // The stored position is what the list's distance labels are measured from; j21 shows the
        // distance hidden when none is stored.
        SP.put("lat", "34.26");
        SP.put("lng", "117.18");
        MainActivity main = start(MainActivity.class);
        menu(main, 3);   // 特惠酒店
        // opens asserts that the menu tap started HotelOrShopActivity, and start then launches
        // that same intent.
        HotelOrShopActivity activity = start(HotelOrShopActivity.class, opens(HotelOrShopActivity.class, main));
        RecyclerView list = activity.findViewById(rvHotel);
        waitFor(() -> n(list) == 20);
        View first = row(activity, list, 0);
        assertEquals("徐州彭城大酒店", text(first, tvName));
        assertEquals("距您1.285km", text(first, tvDistance));
        assertEquals("8.5折", text(first, tvDiscount));
        assertEquals("298", text(first, tvPrice));
        // The original lat element is kept so the exact value can be put back once the failure has
        // been seen.
        JsonObject broken = find("hotels", "101");
        JsonElement lat = broken.get("lat");
        synchronized (BackendServer.class) { broken.addProperty("lat", "x"); }   // the server fails page 2
        // A large scroll reaches the last row, which makes the refresh layout ask for page 2.
        list.scrollBy(0, 100000);            // to the end: load more
        waitForToast("服务器维护中...");
        synchronized (BackendServer.class) { broken.add("lat", lat); }
        ((SmartRefreshLayout) activity.findViewById(smartRefresh)).autoLoadMore();
        waitFor(() -> n(list) == 25);        // the failed page is asked for again
        // Laying out the window here gives the refresh layout a real size before the drag.
        row(activity, list, 0);
        // A downward drag from y 100 to y 500 is a pull to refresh. It reloads page one only, so
        // the count drops back from 25 to 20.
        drag(activity.findViewById(smartRefresh), 100, 500);
        waitFor(() -> n(list) == 20);

        // While logged out, the tap shows the login question instead of opening the hotel.
        row(activity, list, 0).performClick();
        assertEquals("您还未登录，是否去登录?", message());
        login(MEMBER);
        row(activity, list, 0).performClick();
        // After login, the same first row opens the detail for hotel "101".
        assertEquals("101", opens(DiscountHotelDetailActivity.class, activity).getStringExtra("id"));
    }

    @Test
    public void j20_homeHotelsWaitForTheFirstLocationFix() {
        // The home hotel list makes no request before a location fix, so it still has no rows
        // after settle.
        MainActivity main = start(MainActivity.class);
        RecyclerView list = fragment(main, DiscountHotelFragment.class).getView().findViewById(rvHotel);
        settle();
        assertEquals(0, n(list));
        // One fix in 徐州 loads the four base hotels and stores the cityId the list used.
        locate(main);
        waitFor(() -> n(list) == 4);
        assertEquals("320300", SP.getString("cityId"));
        assertEquals("徐州彭城大酒店", text(row(main, list, 0), tvName));
    }

    @Test
    public void j21_searchHotelsByName() {
        // No lat/lng is stored here, so the rows hide their distance view.
        SearchDiscountHotelActivity activity = start(SearchDiscountHotelActivity.class);
        RecyclerView list = activity.findViewById(rvHotel);
        waitFor(() -> n(list) == 4);
        assertEquals(View.GONE, row(activity, list, 0).findViewById(tvDistance).getVisibility());   // no location: no distance
        // Typing filters on the server side: "云龙" matches one hotel and "没有这家" matches none.
        type(activity, etSearch, "云龙");
        waitFor(() -> n(list) == 1);
        assertTrue(list.isShown());
        assertEquals("云龙湖景酒店", text(row(activity, list, 0), tvName));
        type(activity, etSearch, "没有这家");
        waitFor(() -> n(list) == 0);
        // With no results the RecyclerView is hidden and an empty view shows in its place.
        assertTrue(!list.isShown());         // the empty view instead
    }

    @Test
    public void j21_aSearchAfterLoadMoreStartsAtPageOne() {
        copies("hotels", 0, 21);   // 25 hotels: two pages
        SearchDiscountHotelActivity activity = start(SearchDiscountHotelActivity.class);
        RecyclerView list = activity.findViewById(rvHotel);
        // After load more the screen's page counter stands at 2. A search that kept that page
        // would miss the single match, which sits on page one.
        waitFor(() -> n(list) == 20);
        ((SmartRefreshLayout) activity.findViewById(smartRefresh)).autoLoadMore();
        waitFor(() -> n(list) == 25);
        type(activity, etSearch, "云龙");
        waitFor(() -> n(list) == 1);
        assertEquals("云龙湖景酒店", text(row(activity, list, 0), tvName));
    }

    @Test
    public void j22_hotelDetailDatesBedTypesAndFacilities() {
        login(MEMBER);
        DiscountHotelDetailActivity activity = openHotel("101");
        RecyclerView rooms = activity.findViewById(rvHotelRoom);
        // The share label and the facility counts come from hotel 101's record. The inline list
        // shows 3 facilities and the full dialog shows 4.
        assertEquals("分享赚佣金10元", text(activity, tvShareEarnMoney));
        assertEquals(3, n(activity.findViewById(rvFacilities)));
        click(activity, tvAllFacilities);
        assertEquals(4, n(ShadowDialog.getLatestDialog().findViewById(rvFacilities)));

        // A room tap before any dates are chosen shows a toast and opens nothing.
        row(activity, rooms, 0).performClick();
        assertEquals("请选择入住/退房时间", toast());
        // pickStay checks in tomorrow and checks out three days from today, which is two nights.
        Calendar in = pickStay(activity, 2);
        assertEquals("共2晚", text(activity, tvTotalDay));
        Calendar day = (Calendar) in.clone();
        // The first pass moves check-in one day later, leaving one night. The second pass puts
        // check-in on the check-out day, so the nights label goes blank and check-out is cleared.
        for (String nights : new String[]{"共1晚", ""}) {   // check-in a day later, then on the check-out day
            day.add(Calendar.DAY_OF_MONTH, 1);
            click(activity, tvIntoTime);
            choose((DatePickerDialog) ShadowDialog.getLatestDialog(), day);
            assertEquals(nights, text(activity, tvTotalDay));
        }
        assertEquals("", text(activity, tvOutTime));     // check-out cleared, to be chosen again
        // Without a check-out day the room tap starts no screen.
        row(activity, rooms, 0).performClick();
        assertNull(nextStarted(activity));
        in = pickStay(activity, 2);
        RecyclerView labels = activity.findViewById(rvHotelLabel);
        // Label row 1 is the twin-bed filter, and hotel 101 has one such room.
        row(activity, labels, 1).findViewById(containerLayout).performClick();   // 双床
        waitFor(() -> n(rooms) == 1);
        View room = row(activity, rooms, 0);
        assertEquals("商务双床房", text(room, tvRoomName));
        room.performClick();
        // The row tap passes the night count as a string, and the reserve button passes the
        // check-in day in dateOf's y-M-d form.
        assertEquals("2", opens(RoomDetailActivity.class, activity).getStringExtra("days"));
        room.findViewById(viewReservePay).performClick();
        assertEquals(dateOf(in), opens(HotelOrderActivity.class, activity).getStringExtra("liveTime"));
    }

    @Test
    public void j22_noFacilitiesPickerLimitsAndReserveNeedsLogin() {
        synchronized (BackendServer.class) {
            // Index 2 of the hotels table is hotel 103, whose facilities list is emptied so the
            // all-facilities tap shows "暂无设施".
            table("hotels").get(2).getAsJsonObject().add("facilities", new JsonArray());
        }
        DiscountHotelDetailActivity activity = openHotel("103");
        click(activity, tvAllFacilities);
        assertEquals("暂无设施", toast());
        // Sharing and reserving both need a stored user, so each shows the login question.
        click(activity, ivShare);      // no stored user to share as
        assertEquals("您还未登录，是否去登录?", message());
        // Check-out cannot be picked before check-in.
        click(activity, tvOutTime);
        assertEquals("请先选择入住时间", toast());
        click(activity, tvIntoTime);   // check-in from today on
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The check-in picker's minimum date is the current moment, within a minute.
        assertTrue(Math.abs(picker.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60000);
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 3);
        // Here check-in is three days ahead, so the check-out picker should open on day four.
        choose(picker, in);
        click(activity, tvOutTime);    // check-out opens on, and starts at, the day after
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        in.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(in.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        // The check-out minimum is midnight of the day after check-in, as BaseTimesUtils turns
        // that y-M-d string into milliseconds.
        assertEquals(BaseTimesUtils.getLongTimeOfYMD(dateOf(in)), picker.getDatePicker().getMinDate());
        choose(picker, in);
        assertEquals("共1晚", text(activity, tvTotalDay));
        // The row's reserve button is hit even though a stay is chosen; without login it still
        // stops at the question and starts nothing.
        row(activity, activity.findViewById(rvHotelRoom), 0).findViewById(viewReservePay).performClick();
        assertEquals("您还未登录，是否去登录?", message());
        assertNull(nextStarted(activity));
    }

    @Test
    public void j23_roomDetailAtTheMemberOrTheListPrice() {
        login(MEMBER);
        // Hotel 102, room row 1, with a two-night stay: the row tap yields the RoomDetailActivity
        // intent.
        Intent intent = roomTapped("102", 1, true);
        RoomDetailActivity room = start(RoomDetailActivity.class, intent);
        waitFor(() -> !text(room, tvGoodsName).isEmpty());
        assertEquals("标准双床房", text(room, tvGoodsName));
        assertEquals("不含早餐 可取消 双床 28㎡", text(room, tvAddress));
        // A MEMBER sees the member price 258 and the list price 298 underneath.
        assertEquals("258", text(room, tvPrice));
        assertEquals("门市价￥298", text(room, tvOldPriceBottom));
        // Buying passes the two nights on to HotelOrderActivity and closes the room screen.
        click(room, tvNowBuy);
        assertEquals("2", opens(HotelOrderActivity.class, room).getStringExtra("days"));
        assertTrue(room.isFinishing());
        relogin(VERIFIED);
        // A VERIFIED user without membership gets the list price with a ￥ sign. A screen with no
        // stored user at all shows the same price.
        assertEquals("￥298", text(start(RoomDetailActivity.class, intent), tvPrice));
        SP.remove("userInfo");                              // no stored user
        RoomDetailActivity loggedOut = start(RoomDetailActivity.class, intent);
        assertEquals("￥298", text(loggedOut, tvPrice));
        click(loggedOut, ivShare);
        assertEquals("您还未登录，是否去登录?", message());
    }

    @Test
    public void j24_bookTwoRoomsForTwoNightsThenPay() {
        login(MEMBER);
        // Here the reserve button is tapped, which opens the order form directly with the stay
        // from the detail page.
        HotelOrderActivity activity = start(HotelOrderActivity.class, roomTapped("102", 1, false));
        assertEquals("可取消", text(activity, tvCanCancelTime));
        // The submit, add-occupant and price-detail taps all require a room count first.
        submitExpecting(activity, tvSubmitOrder, "请选择房间数");
        click(activity, tvAddPassenger);
        assertEquals("请先选择房间数", toast());
        click(activity, tvDetail);
        assertEquals("请先选择房间数", toast());
        click(activity, tvRoomNumber);
        // Picking item 1 of the room-count picker gives 2 rooms, as the totals below show.
        pick(1);
        assertEquals("￥1032", text(activity, tvPayMoney));       // 258 × 2 rooms × 2 nights
        assertEquals("-160元", text(activity, tvSubtractMoney));  // (298 − 258) × 2 × 2
        click(activity, tvDetail);
        assertEquals("￥1032", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tvTotal));
        submitExpecting(activity, tvSubmitOrder, "请选择入住人");
        click(activity, tvAddPassenger);
        Dialog people = ShadowDialog.getLatestDialog();
        RecyclerView list = people.findViewById(rvPeople);
        // The occupant dialog loads the user's two stored contacts. Choosing the first and closing
        // the dialog adds one occupant row.
        waitFor(() -> n(list) == 2);
        row(people.getWindow().getDecorView(), list, 0).findViewById(viewContent).performClick();
        people.dismiss();
        assertEquals(1, n(activity.findViewById(rvIntoPeople)));
        submitExpecting(activity, tvSubmitOrder, "请输入手机号");

        // With a phone number typed, every check passes: the order is created, a toast shows and
        // the form finishes.
        type(activity, etPhone, "13900001111");
        click(activity, tvSubmitOrder);
        waitFor(activity::isFinishing);
        assertEquals("下单成功", toast());
        Intent pay = opens(PaymentTypeActivity.class, activity);
        // The payment screen gets the order id and the total as strings. The stored order repeats
        // the rooms, the nights and the total, and contact 401 is the first row chosen above.
        assertEquals("1032", pay.getStringExtra("payMoney"));
        JsonObject order = find("orders", pay.getStringExtra("id"));
        assertEquals("2", order.get("number").getAsString());
        assertEquals("2", order.get("days").getAsString());
        assertEquals("1032", order.get("originalPrice").getAsString());
        assertEquals("401", order.getAsJsonArray("contacts").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void j25_registerAHotelAfterSettingAPasswordThroughTheTenChecks() throws Exception {
        // The first submit asks for a password because VERIFIED has none. An empty one is refused,
        // and "654321" is stored before the form's own checks begin.
        login(VERIFIED);   // no password yet
        allowPictures();
        HotelIntoActivity activity = start(HotelIntoActivity.class);
        RecyclerView devices = activity.findViewById(rvDevice);
        // The device list holds five facilities and every one starts chosen.
        waitFor(() -> n(devices) == 5);
        settle();
        click(activity, btnSubmit);
        assertEquals("设置密码", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), alertTitle));
        setPassword("");
        assertEquals("请输入密码", toast());
        click(activity, btnSubmit);
        setPassword("654321");
        waitForToast("请输入酒店名称");   // stored, then the submission starts at once
        settle();
        assertEquals("654321", BackendServer.user(VERIFIED).get("password").getAsString());
        type(activity, etHotelName, "淮海新酒店");
        // Each submit stops at the first missing field, so the fields are filled in the order the
        // checks run.
        submitExpecting(activity, "请选择酒店地址");
        chooseAddress(activity);
        assertEquals("徐州市云龙区复兴南路1号", text(activity, tvChooseAddress));
        submitExpecting(activity, "请输入酒店详细地址");
        type(activity, etDetailAdd, "2号楼");
        submitExpecting(activity, "请输入联系方式");
        type(activity, etPhone, "0516-88880000");
        submitExpecting(activity, "请选择开始时间");
        click(activity, tvLiveTime);
        pickItem(14);
        submitExpecting(activity, "请选择结束时间");
        click(activity, tvLeaveTime);
        pickItem(12);
        // Five taps unselect all five devices, so the facility check fails.
        for (int i = 0; i < 5; i++) row(activity, devices, i).performClick();   // all start chosen
        submitExpecting(activity, "请选择酒店设施");
        // Choosing rows 0, 1, 2 and 4 leaves row 3 unchosen, which the server stores as facility
        // ids 1, 2, 3 and 5.
        for (int i : new int[]{0, 1, 2, 4}) row(activity, devices, i).performClick();
        assertEquals(View.GONE, row(activity, devices, 3).findViewById(ivChoose).getVisibility());
        submitExpecting(activity, "请上传营业执照");
        // Three distinct files, so each stored address can be matched to the right picture.
        File licence = picture("licence"), door = picture("door"), room = picture("room");
        click(activity, ivHotelId);
        answerPicker(activity, licence);
        submitExpecting(activity, "请上传门口照");
        click(activity, ivDoorPic);
        answerPicker(activity, door);
        submitExpecting(activity, "请上传酒店图片");
        ((GridView) activity.findViewById(gvHotelPic)).performItemClick(null, 0, 0);
        click(activity, tvChooseAddress);   // the place is chosen again while the room picture compresses
        Intent place = shadowOf(activity).getNextStartedActivityForResult().intent;   // the latest first
        Intent pictures = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picture answer comes back first and the place answer after it, the reverse of the
        // order in which they were asked.
        shadowOf(activity).receiveResult(pictures, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(room)));
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi()));
        settle();

        // With the door file deleted its upload fails, and the loading dialog closes without the
        // form finishing.
        assertTrue(door.delete());   // the door photo is gone before it is sent: its upload fails
        click(activity, btnSubmit);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the failed upload ends the loading
        // A fresh door picture under a new tag replaces the one that failed, and the second submit
        // finishes the form.
        door = picture("door2");
        click(activity, ivDoorPic);
        answerPicker(activity, door);
        click(activity, btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        settle();
        JsonArray hotels = table("hotels");
        // The new hotel is appended after the four base records at index 4. Its address joins the
        // chosen place and the detail text, and it has one room picture.
        assertEquals(5, hotels.size());
        JsonObject hotel = hotels.get(4).getAsJsonObject();
        assertEquals("淮海新酒店", hotel.get("name").getAsString());
        assertEquals("徐州市云龙区复兴南路1号2号楼", hotel.get("address").getAsString());
        assertEquals("[\"1\",\"2\",\"3\",\"5\"]", hotel.get("facilities").toString());
        served(licence, hotel.getAsJsonArray("license").get(0).getAsString());
        served(door, hotel.get("pic").getAsString());
        assertEquals(1, hotel.getAsJsonArray("pics").size());
        served(room, hotel.getAsJsonArray("pics").get(0).getAsJsonObject().get("pic").getAsString());
    }

    // ---- helpers (ShopJobsTest uses them too) -------------------------------------------------

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Runs the main looper's tasks that are due now, such as dialog callbacks posted by a button
     * click.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The adapter's count includes rows that are not laid out, so it can be polled before any
     * layout.
     */
    static int n(RecyclerView list) { return list.getAdapter().getItemCount(); }

    static View row(Activity activity, RecyclerView list, int position) {
        return row(activity.getWindow().getDecorView(), list, position);
    }

    /** Lays the window out at a phone size and returns the row view at this position. */
    static View row(View root, RecyclerView list, int position) {
        // Scrolling first binds the wanted row. Without it, findViewHolderForAdapterPosition
        // returns null for a row off screen and the call throws.
        list.scrollToPosition(position);
        layout(root);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View root) {
        // Exact 1080×1920 specs give every view a real size, because without a measure pass rows
        // are never created.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps an item of the home menu (火车票, 机票, 酒店, 特惠酒店, 附近商家). */
    static void menu(MainActivity main, int position) {
        // Layout creates the grid's children, so getChildAt finds the menu item.
        layout(main.getWindow().getDecorView());
        ((ViewGroup) main.findViewById(gvMenu)).getChildAt(position).performClick();
    }

    /**
     * Uses btnSubmit as the button to tap.
     */
    static void submitExpecting(Activity activity, String message) { submitExpecting(activity, btnSubmit, message); }

    /**
     * Taps the view and asserts that the newest toast is the expected refusal message.
     */
    static void submitExpecting(Activity activity, int id, String message) {
        click(activity, id);
        assertEquals(message, toast());
    }

    /** The screen the activity started next, checked to be of this class. */
    static Intent opens(Class<?> type, Activity from) {
        // If nothing was started, the intent is null and the class check throws.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen's fragment of this type, or a page of one of its fragments. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Looks through the top-level fragments first, then one level of their child fragments
        // such as pager pages. Returns null when none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment page : f.getChildFragmentManager().getFragments()) if (type.isInstance(page)) return type.cast(page);
        }
        return null;
    }

    /** AMap's first fix, in 徐州, reaches the home page. */
    static void locate(MainActivity main) {
        // Builds the fix by hand and gives it straight to HomeFragment's listener, so no location
        // client takes part.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(34.26);
        fix.setLongitude(117.18);
        fix.setCity("徐州市");
        fix.setErrorCode(0);
        fragment(main, HomeFragment.class).onLocationChanged(fix);
    }

    /** Adds n copies, with new ids, of the table's record at index from. */
    static void copies(String table, int from, int n) {
        // The class lock keeps these additions from interleaving with other users of the store
        // that hold the same lock.
        synchronized (BackendServer.class) {
            JsonArray all = table(table);
            for (int i = 0; i < n; i++) {
                // deepCopy keeps later edits to a copy off the source record. Ids are "9" followed
                // by i, so n = 3 gives "90", "91" and "92".
                JsonObject copy = all.get(from).getAsJsonObject().deepCopy();
                copy.addProperty("id", "9" + i);
                all.add(copy);
            }
        }
    }

    /**
     * Returns the store's live array, so edits through it change what the server answers.
     */
    static JsonArray table(String name) { return BackendServer.store().getAsJsonArray(name); }

    static JsonObject find(String table, String id) {
        // Linear scan by the string id; every record must have an "id" field. Returns null when no
        // record matches.
        for (JsonElement e : table(table)) if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** Logs in as another user (login() waits for a profile, so the old one goes first). */
    static void relogin(String phone) {
        // An empty string rather than removal, so the wait below sees the new profile arrive and
        // not the old one still stored.
        SP.put("userInfo", "");
        new UserInfoService().login(phone);
        waitFor(() -> !SP.getString("userInfo").isEmpty());
    }

    /** A finger drags over the refresh layout (down: refresh, up at the end: load more) and lets go. */
    static void drag(View layout, int fromY, int toY) {
        // All three events share one timestamp and x = 100. A single move from fromY to toY is the
        // whole gesture.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    static DiscountHotelDetailActivity openHotel(String id) {
        DiscountHotelDetailActivity activity = start(DiscountHotelDetailActivity.class,
                new Intent(app(), DiscountHotelDetailActivity.class).putExtra("id", id));
        // Waits for both the room list and the hotel name, which arrive from separate requests.
        waitFor(() -> n(activity.findViewById(rvHotelRoom)) > 0 && !text(activity, tvHotelName).isEmpty());
        return activity;
    }

    /** On the hotel detail: a stay of this many nights from tomorrow; returns the check-in day. */
    static Calendar pickStay(Activity activity, int nights) {
        // Both days count from today. With nights = 2, check-in is today + 1 and check-out today +
        // 3.
        Calendar in = Calendar.getInstance(), out = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 1);
        out.add(Calendar.DAY_OF_MONTH, 1 + nights);
        click(activity, tvIntoTime);
        choose((DatePickerDialog) ShadowDialog.getLatestDialog(), in);
        click(activity, tvOutTime);
        choose((DatePickerDialog) ShadowDialog.getLatestDialog(), out);
        return in;
    }

    static void choose(DatePickerDialog picker, Calendar day) {
        // updateDate only moves the picker; the positive button delivers the date, and idle runs
        // what that click posts.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String dateOf(Calendar day) {
        // Calendar months start at 0, hence + 1. No zero padding is added, so single-digit months
        // and days stay one digit.
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /** On the hotel's detail, a 2-night stay, then a tap on the room's row (or its reserve button). */
    static Intent roomTapped(String hotelId, int position, boolean onRow) {
        // Opens the hotel, chooses a two-night stay from tomorrow and taps room row position.
        // Returns whatever the detail started, which is null if the tap started nothing.
        DiscountHotelDetailActivity detail = openHotel(hotelId);
        pickStay(detail, 2);
        View room = row(detail, detail.findViewById(rvHotelRoom), position);
        (onRow ? room : room.findViewById(viewReservePay)).performClick();
        return nextStarted(detail);
    }

    /** The "设置密码" dialog: type the password, press its positive button. */
    static void setPassword(String password) {
        // Works on the newest dialog, so it must be the password dialog when called.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(etPwd)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The screen the activity started for a result answers with this data; returns what was asked. */
    static Intent answer(Activity activity, Intent data) {
        // Takes the newest intent started for a result and answers it with RESULT_OK, then runs
        // the main looper.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        idle();
        return asked.intent;
    }

    /** ChooseAddressActivity answers with the picked place (AMap's POI search is not reachable here). */
    static void chooseAddress(Activity activity) {
        click(activity, tvChooseAddress);
        // Asserts that the started screen was ChooseAddressActivity and answers it with poi().
        Intent asked = answer(activity, new Intent().putExtra("poiItem", poi()));
        assertEquals(ChooseAddressActivity.class.getName(), asked.getComponent().getClassName());
    }

    static PoiItem poi() {
        // Its city, district and snippet make the address text "徐州市云龙区复兴南路1号".
        PoiItem poi = new PoiItem("B0FFF", new LatLonPoint(34.25, 117.19), "徐州站", "复兴南路1号");
        poi.setCityName("徐州市");
        poi.setAdName("云龙区");
        return poi;
    }

    /** The user has allowed the camera and storage before. */
    static void allowPictures() {
        // Granting these up front keeps the picture pickers from asking at runtime.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A small PNG in the cache folder, told apart by a trailing tag. */
    static File picture(String tag) throws IOException {
        File file = new File(app().getCacheDir(), tag + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 PNG is followed by the tag's bytes, so files with different tags differ while
            // still starting as a valid PNG.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(tag.getBytes());
        }
        return file;
    }

    /** The picker the Matisse stand-in started (ACTION_GET_CONTENT) answers with the file. */
    static void answerPicker(Activity activity, File file) {
        // The answer must go to a GET_CONTENT request, and settle lets the compression result
        // reach the form.
        assertEquals(Intent.ACTION_GET_CONTENT, answer(activity, new Intent().setData(Uri.fromFile(file))).getAction());
        settle();   // Luban answers on the main thread
    }

    /** The uploaded picture at this address is the file's. */
    static void served(File file, String url) throws IOException {
        // Downloads the stored address and compares it byte for byte with the local file.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
