package com.pridalor.yyh;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridalor.yyh.ui.activity.ChooseAddressActivity;
import com.pridalor.yyh.ui.activity.DiscountHotelDetailActivity;
import com.pridalor.yyh.ui.activity.HotelIntoActivity;
import com.pridalor.yyh.ui.activity.HotelOrShopActivity;
import com.pridalor.yyh.ui.activity.HotelOrderActivity;
import com.pridalor.yyh.ui.activity.MainActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.activity.RoomDetailActivity;
import com.pridalor.yyh.ui.activity.SearchDiscountHotelActivity;
import com.pridalor.yyh.ui.fragment.DiscountHotelFragment;
import com.pridalor.yyh.ui.fragment.HomeFragment;
import com.pridalor.yyh.utils.BaseTimesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue "Hotels (J20–J25)": list, search, detail, room, booking and hotel entry. */
public class HotelJobsTest extends AppTestCase {

    @Test
    public void j20_discountHotelsNearMeArePagedAndOpenTheDetail() {
        // 21 more listed hotels far away: the list then has two pages
        synchronized (BackendServer.class) {
            JsonObject far = BackendServer.store().getAsJsonArray("hotels").get(3).getAsJsonObject();
            for (int i = 0; i < 21; i++) {
                JsonObject h = far.deepCopy();
                h.addProperty("id", "9" + i);
                h.addProperty("name", "远方酒店" + i);
                BackendServer.store().getAsJsonArray("hotels").add(h);
            }
        }
        SP.put("lat", "34.26");
        SP.put("lng", "117.18");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelOrShopActivity.class)
                .putExtra("title", "特惠酒店");
        HotelOrShopActivity activity = start(HotelOrShopActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rvHotel);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        View first = row(activity, list, 0);
        assertEquals("徐州彭城大酒店", text(first, R.id.tvName));
        assertEquals("距您1.285km", text(first, R.id.tvDistance));
        assertEquals("8.5折", text(first, R.id.tvDiscount));
        assertEquals("298", text(first, R.id.tvPrice));
        assertEquals("￥358", text(first, R.id.tvOldPrice));
        // scrolling to the end loads page 2
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        // a tap needs login
        first = row(activity, list, 0);
        first.performClick();
        assertEquals("您还未登录，是否去登录?", alertMessage());
        login(MEMBER);
        first.performClick();
        Intent detail = nextStarted(activity);
        assertEquals(DiscountHotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    @Test
    public void j20_homeHotelListWaitsForTheFirstLocationFix() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        DiscountHotelFragment hotels = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscountHotelFragment) hotels = (DiscountHotelFragment) f;
        }
        RecyclerView list = hotels.getView().findViewById(R.id.rvHotel);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(34.26);
        fix.setLongitude(117.18);
        fix.setCity("徐州市");
        fix.setErrorCode(0);
        home.onLocationChanged(fix);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("320300", SP.getString("cityId"));
        assertEquals("徐州市", ((TextView) main.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("徐州彭城大酒店", text(row(main, list, 0), R.id.tvName));
    }

    @Test
    public void j21_searchHotelsByName() {
        SearchDiscountHotelActivity activity = start(SearchDiscountHotelActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvHotel);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        ((EditText) activity.findViewById(R.id.etSearch)).setText("云龙");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(list.isShown());
        assertEquals("云龙湖景酒店", text(row(activity, list, 0), R.id.tvName));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("没有这家");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(!list.isShown());
    }

    @Test
    public void j22_hotelDetailWithDatesBedTypesAndFacilities() {
        login(MEMBER);
        DiscountHotelDetailActivity activity = start(DiscountHotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountHotelDetailActivity.class).putExtra("id", "101"));
        RecyclerView rooms = activity.findViewById(R.id.rvHotelRoom);
        waitFor(() -> rooms.getAdapter().getItemCount() == 3 && text(activity, R.id.tvHotelName).length() > 0);
        assertEquals("徐州彭城大酒店", text(activity, R.id.tvHotelName));
        assertEquals("徐州市鼓楼区中山北路1号", text(activity, R.id.tvAddress));
        assertEquals("分享赚佣金10元", text(activity, R.id.tvShareEarnMoney));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvFacilities)).getAdapter().getItemCount());
        click(activity, R.id.tvAllFacilities);
        Dialog all = ShadowDialog.getLatestDialog();
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.rvFacilities)).getAdapter().getItemCount());
        all.dismiss();

        // no dates yet: a room tap is refused
        row(activity, rooms, 0).performClick();
        assertEquals("请选择入住/退房时间", toast());
        Calendar in = pickStay(activity, 2);
        assertEquals((in.get(Calendar.MONTH) + 1) + "月" + in.get(Calendar.DAY_OF_MONTH) + "日", text(activity, R.id.tvIntoTime));
        assertEquals("共2晚", text(activity, R.id.tvTotalDay));

        // the 双床 label filters the rooms
        RecyclerView labels = activity.findViewById(R.id.rvHotelLabel);
        assertEquals(2, labels.getAdapter().getItemCount());
        row(activity, labels, 1).findViewById(R.id.containerLayout).performClick();
        waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        View room = row(activity, rooms, 0);
        assertEquals("商务双床房", text(room, R.id.tvRoomName));
        room.performClick();
        Intent detail = nextStarted(activity);
        assertEquals(RoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1012", detail.getStringExtra("roomId"));
        assertEquals("2", detail.getStringExtra("days"));
        room.findViewById(R.id.viewReservePay).performClick();
        Intent order = nextStarted(activity);
        assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(dateOf(in), order.getStringExtra("liveTime"));
    }

    @Test
    public void j22_pickerLimitsNoFacilitiesAndLoggedOutReserve() {
        synchronized (BackendServer.class) {
            BackendServer.store().getAsJsonArray("hotels").get(2).getAsJsonObject().add("facilities", new JsonArray());
        }
        DiscountHotelDetailActivity activity = start(DiscountHotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountHotelDetailActivity.class).putExtra("id", "103"));
        RecyclerView rooms = activity.findViewById(R.id.rvHotelRoom);
        waitFor(() -> rooms.getAdapter().getItemCount() == 1 && text(activity, R.id.tvHotelName).length() > 0);
        click(activity, R.id.tvAllFacilities);
        assertEquals("暂无设施", toast());
        // check-in from today on; check-out from the day after check-in on
        click(activity, R.id.tvIntoTime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(Math.abs(picker.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60000);
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 3);
        choose(picker, in);
        click(activity, R.id.tvOutTime);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(dateOf(out), BaseTimesUtils.getStringTimeOfYMD(String.valueOf(picker.getDatePicker().getMinDate()))
                .replaceAll("-0", "-"));
        assertEquals(out.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        choose(picker, out);
        assertEquals("共1晚", text(activity, R.id.tvTotalDay));
        // reserving needs login
        row(activity, rooms, 0).findViewById(R.id.viewReservePay).performClick();
        assertEquals("您还未登录，是否去登录?", alertMessage());
        assertNull(nextStarted(activity));
    }

    @Test
    public void j23_roomDetailShowsTheMemberOrListPrice() {
        login(MEMBER);
        Intent intent = roomTapped("102", 1, true);
        RoomDetailActivity room = start(RoomDetailActivity.class, intent);
        waitFor(() -> text(room, R.id.tvGoodsName).length() > 0);
        assertEquals("标准双床房", text(room, R.id.tvGoodsName));
        assertEquals("不含早餐 可取消 双床 28㎡", text(room, R.id.tvAddress));
        assertEquals("258", text(room, R.id.tvPrice));
        assertEquals("门市价￥298", text(room, R.id.tvOldPriceBottom));
        assertEquals("9折", text(room, R.id.tvCoupons));
        click(room, R.id.tvNowBuy);
        Intent order = nextStarted(room);
        assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(intent.getStringExtra("days"), order.getStringExtra("days"));
        assertTrue(room.isFinishing());

        SP.put("userInfo", "");
        login(VERIFIED);
        RoomDetailActivity plain = start(RoomDetailActivity.class, intent);
        assertEquals("￥298", text(plain, R.id.tvPrice));
    }

    @Test
    public void j24_bookTwoRoomsForTwoNightsAndGoToPayment() {
        login(MEMBER);
        HotelOrderActivity activity = start(HotelOrderActivity.class, roomTapped("101", 0, false));
        assertEquals("豪华大床房", text(activity, R.id.tvRoomType));
        click(activity, R.id.tvSubmitOrder);
        assertEquals("请选择房间数", toast());
        click(activity, R.id.tvAddPassenger);
        assertEquals("请先选择房间数", toast());
        click(activity, R.id.tvDetail);
        assertEquals("请先选择房间数", toast());

        click(activity, R.id.tvRoomNumber);
        pickOption(1);
        assertEquals("2间", text(activity, R.id.tvRoomNumber));
        assertEquals("￥1312", text(activity, R.id.tvPayMoney));        // 328 × 2 rooms × 2 nights
        assertEquals("-240元", text(activity, R.id.tvSubtractMoney));   // (388 − 328) × 2 × 2
        click(activity, R.id.tvSubmitOrder);
        assertEquals("请选择入住人", toast());

        click(activity, R.id.tvAddPassenger);
        Dialog people = ShadowDialog.getLatestDialog();
        RecyclerView list = people.findViewById(R.id.rvPeople);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(people.getWindow().getDecorView(), list, 0).findViewById(R.id.viewContent).performClick();
        people.dismiss();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvIntoPeople)).getAdapter().getItemCount());
        click(activity, R.id.tvSubmitOrder);
        assertEquals("请输入手机号", toast());

        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900001111");
        click(activity, R.id.tvSubmitOrder);
        waitFor(activity::isFinishing);
        assertEquals("下单成功", toast());
        Intent pay = nextStarted(activity);
        assertEquals(PaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1312", pay.getStringExtra("payMoney"));
        JsonObject order = find("orders", pay.getStringExtra("id"));
        assertEquals("2", order.get("number").getAsString());
        assertEquals("2", order.get("days").getAsString());
        assertEquals("1312", order.get("originalPrice").getAsString());
        assertEquals("13900001111", order.get("phone").getAsString());
        assertEquals("401", order.getAsJsonArray("contacts").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void j25_registerAHotelThroughItsTenChecks() throws Exception {
        login(MEMBER);
        allowPictures();
        HotelIntoActivity activity = start(HotelIntoActivity.class);
        RecyclerView devices = activity.findViewById(R.id.rvDevice);
        waitFor(() -> devices.getAdapter().getItemCount() == 5);
        settle();
        submitExpecting(activity, "请输入酒店名称");
        type(activity, R.id.etHotelName, "淮海新酒店");
        submitExpecting(activity, "请选择酒店地址");
        chooseAddress(activity);
        assertEquals("徐州市云龙区复兴南路1号", text(activity, R.id.tvChooseAddress));
        submitExpecting(activity, "请输入酒店详细地址");
        type(activity, R.id.etDetailAdd, "2号楼");
        submitExpecting(activity, "请输入联系方式");
        type(activity, R.id.etPhone, "0516-88880000");
        submitExpecting(activity, "请选择开始时间");
        click(activity, R.id.tvLiveTime);
        pickItem(14);
        submitExpecting(activity, "请选择结束时间");
        click(activity, R.id.tvLeaveTime);
        pickItem(12);
        assertEquals("12:00", text(activity, R.id.tvLeaveTime));
        // every facility starts chosen; untick all five, then tick all but 健身房 (4) again
        for (int i = 0; i < 5; i++) row(activity, devices, i).performClick();
        submitExpecting(activity, "请选择酒店设施");
        for (int i : new int[]{0, 1, 2, 4}) row(activity, devices, i).performClick();
        assertEquals(View.GONE, row(activity, devices, 3).findViewById(R.id.ivChoose).getVisibility());
        submitExpecting(activity, "请上传营业执照");
        File licence = picture("licence"), door = picture("door"), room = picture("room");
        click(activity, R.id.ivHotelId);
        answerPicker(activity, licence);
        submitExpecting(activity, "请上传门口照");
        click(activity, R.id.ivDoorPic);
        answerPicker(activity, door);
        submitExpecting(activity, "请上传酒店图片");
        GridView pics = activity.findViewById(R.id.gvHotelPic);
        pics.performItemClick(null, 0, 0);
        answerPicker(activity, room);
        assertEquals(2, pics.getAdapter().getCount());

        click(activity, R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        settle();
        JsonArray hotels = BackendServer.store().getAsJsonArray("hotels");
        JsonObject hotel = hotels.get(hotels.size() - 1).getAsJsonObject();
        assertEquals(5, hotels.size());
        assertEquals("淮海新酒店", hotel.get("name").getAsString());
        assertEquals("0", hotel.get("state").getAsString());
        assertEquals(34.25, hotel.get("lat").getAsDouble(), 1e-9);
        assertEquals("[\"1\",\"2\",\"3\",\"5\"]", hotel.get("facilities").toString());
        assertEquals("14:00", hotel.get("startDate").getAsString());
        assertArrayEquals(bytes(licence), fetch(hotel.getAsJsonArray("license").get(0).getAsString()));
        assertArrayEquals(bytes(door), fetch(hotel.get("pic").getAsString()));
        assertEquals(1, hotel.getAsJsonArray("pics").size());
        assertArrayEquals(bytes(room), fetch(hotel.getAsJsonArray("pics").get(0).getAsJsonObject().get("pic").getAsString()));
    }

    @Test
    public void j25_withoutAPasswordSubmitAsksForOneFirst() {
        login(VERIFIED);
        HotelIntoActivity activity = start(HotelIntoActivity.class);
        settle();
        click(activity, R.id.btnSubmit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置密码", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请输入密码", toast());
        click(activity, R.id.btnSubmit);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPwd)).setText("654321");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the password is stored, then the submission starts at once with its first check
        waitForToast("请输入酒店名称");
        assertEquals("654321", BackendServer.user(VERIFIED).get("password").getAsString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    static View row(Activity activity, RecyclerView list, int position) {
        return row(activity.getWindow().getDecorView(), list, position);
    }

    /** Lays the window out at a phone size and returns the row view at this position. */
    static View row(View root, RecyclerView list, int position) {
        list.scrollToPosition(position);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** On the hotel detail, picks a stay of the given nights from tomorrow; returns the check-in day. */
    static Calendar pickStay(Activity activity, int nights) {
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 1);
        click(activity, R.id.tvIntoTime);
        choose((DatePickerDialog) ShadowDialog.getLatestDialog(), in);
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DAY_OF_MONTH, nights);
        click(activity, R.id.tvOutTime);
        choose((DatePickerDialog) ShadowDialog.getLatestDialog(), out);
        return in;
    }

    static void choose(DatePickerDialog picker, Calendar day) {
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String dateOf(Calendar day) {
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /** On the hotel's detail, a stay of 2 nights, then a tap on the room row (or its reserve button). */
    static Intent roomTapped(String hotelId, int position, boolean row) {
        DiscountHotelDetailActivity detail = start(DiscountHotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountHotelDetailActivity.class).putExtra("id", hotelId));
        RecyclerView rooms = detail.findViewById(R.id.rvHotelRoom);
        waitFor(() -> rooms.getAdapter().getItemCount() > position && text(detail, R.id.tvHotelName).length() > 0);
        pickStay(detail, 2);
        View room = row(detail, rooms, position);
        (row ? room : room.findViewById(R.id.viewReservePay)).performClick();
        return nextStarted(detail);
    }

    /** The option picker (cn.qqtheme stand-in) on screen: turn its wheel to index and press 确定. */
    static void pickOption(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View v : views) if (v instanceof NumberPicker) ((NumberPicker) v).setValue(index);
        for (View v : views) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        idle();
    }

    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static JsonObject find(String table, String id) {
        synchronized (BackendServer.class) {
            for (JsonElement e : BackendServer.store().getAsJsonArray(table)) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void submitExpecting(Activity activity, String message) {
        click(activity, R.id.btnSubmit);
        assertEquals(message, toast());
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** ChooseAddressActivity's answer: the place the user picked (AMap's search is not reachable here). */
    static void chooseAddress(Activity activity) {
        click(activity, R.id.tvChooseAddress);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        PoiItem poi = new PoiItem("B0FFF", new LatLonPoint(34.25, 117.19), "徐州站", "复兴南路1号");
        poi.setCityName("徐州市");
        poi.setAdName("云龙区");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("poiItem", poi));
        idle();
    }

    /** A list dialog (support AlertDialog.setItems) on screen: tap the item. */
    static void pickItem(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /** The user has allowed the camera and storage before. */
    static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A small PNG in the cache folder, told apart by a trailing tag. */
    static File picture(String tag) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), tag + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(tag.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The picture picker (ACTION_GET_CONTENT, started by the Matisse stand-in) answers with the file. */
    static void answerPicker(Activity activity, File file) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();   // Luban hands the file back on the main thread
    }

    static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
