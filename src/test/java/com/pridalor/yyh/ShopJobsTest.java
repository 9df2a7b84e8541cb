/*
 * Exercises the shop and goods screens through Robolectric against BackendServer. It covers the
 * shop tab with its type and distance filters, the home page's nearby list, search, the
 * quality-shop list, shop and goods detail, ordering and the shop sign-up form. Most tests start a
 * screen, wait for the backend's answer to fill a RecyclerView, tap rows found with row, and check
 * the next started screen with opens. The static helpers at the end are shared: openShop and
 * openGoods wait for shop 201's goods and for a goods item's name, touch sends a real tap, and
 * chooseTypes drives the type dialog. Login state changes in the middle of tests to check that
 * taps first refuse and later accept.
 */
package com.pridalor.yyh;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridalor.yyh.model.GoodsResult;
import com.pridalor.yyh.ui.activity.*;
import com.pridalor.yyh.ui.fragment.NearbyDiscountShopFragment;
import com.pridalor.yyh.ui.fragment.ShopFragment;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

import static com.pridalor.yyh.HotelJobsTest.*;
import static com.pridalor.yyh.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue "Shops and goods (J26–J33)": shop lists, search, shop and goods detail, buying, shop entry. */
public class ShopJobsTest extends AppTestCase {

    @Test
    public void j26_shopTabQualityStripFiltersAndPaging() {
        // With the 4 seeded shops plus these 21, the list reaches 25, and the first page stops at
        // 20.
        copies("stores", 2, 21);   // 21 more 丽人 shops, about 4.8 km away: two pages
        // The position is stored before MainActivity starts, so distances such as 0.496km are
        // measured from it.
        SP.put("lat", "34.26");
        SP.put("lng", "117.18");
        MainActivity main = start(MainActivity.class);
        ((MyFragmentTabHost) main.findViewById(myTabHost)).setCurrentTab(2);
        // Lets the shop tab's fragment build before its lists are looked up.
        idle();
        RecyclerView quality = main.findViewById(rvGoodsShop), shops = main.findViewById(rvShop);
        // The quality strip (2) and the first page of shops (20) must both be in.
        waitFor(() -> n(quality) == 2 && n(shops) == 20);
        assertEquals("彭城老菜馆", text(row(main, quality, 0), tvName));
        View nearest = row(main, shops, 0);
        assertEquals("云龙KTV", text(nearest, tvName));
        assertEquals("0.496km", text(nearest, tvDistance));
        View page = fragment(main, ShopFragment.class).getView().findViewById(smartRefresh);
        views(page, NestedScrollView.class).get(0).scrollTo(0, 100000);   // to the end,
        drag(page, 900, 300);                                                               // then pull up
        // 25 means the second page, the last 5 copies, was appended.
        waitFor(() -> n(shops) == 25);

        click(main, tvDistanceSort);
        // The third distance choice leaves 3 shops, so the copies about 4.8 km away drop out.
        pickItem(2);
        waitFor(() -> n(shops) == 3);
        chooseTypes(main, 0);   // 美食
        // Type and distance combine: 2 of the 3 remain.
        waitFor(() -> n(shops) == 2);
        assertEquals("彭城老菜馆", text(row(main, shops, 0), tvName));
        click(main, tvScreen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // 重置
        // Reset clears the type but keeps the distance choice, so the list returns to 3, not 25.
        idle();
        waitFor(() -> n(shops) == 3);

        // While logged out, a shop row asks for a login instead of opening.
        row(main, shops, 0).performClick();
        assertEquals("您还未登录，是否去登录?", message());
        login(MEMBER);
        // Row 1 of the quality strip is shop 202.
        row(main, quality, 1).performClick();
        assertEquals("202", opens(ShopDetailActivity.class, main).getStringExtra("id"));
        click(main, tvLookAll);
        opens(GoodShopActivity.class, main);
        click(main, tvSearch);
        opens(SearchShopActivity.class, main);
    }

    @Test
    public void j27_homeNearbyShopsAfterTheLocationFix() {
        MainActivity main = start(MainActivity.class);
        // The nearby list is looked up before the location fix, so the wait covers the load the
        // fix triggers.
        RecyclerView list = fragment(main, NearbyDiscountShopFragment.class).getView().findViewById(rvHotel);
        locate(main);
        waitFor(() -> n(list) == 4);
        assertEquals("云龙KTV", text(row(main, list, 0), tvName));
        menu(main, 4);   // 附近商家
        opens(SearchShopActivity.class, main);
        login(UNVERIFIED);
        // An unverified login is enough to open a shop.
        row(main, list, 0).performClick();
        assertEquals("202", opens(ShopDetailActivity.class, main).getStringExtra("id"));
    }

    @Test
    public void j28_searchShopsByNameAndType() {
        SearchShopActivity activity = start(SearchShopActivity.class);
        RecyclerView list = activity.findViewById(rvShop);
        waitFor(() -> n(list) == 4);
        // The search text filters by name, and clearing it brings all 4 back.
        type(activity, etSearch, "KTV");
        waitFor(() -> n(list) == 1);
        assertEquals("云龙KTV", text(row(activity, list, 0), tvName));
        type(activity, etSearch, "");
        waitFor(() -> n(list) == 4);
        chooseTypes(activity, 2);   // 丽人
        waitFor(() -> n(list) == 1);
        assertEquals("丽人美发沙龙", text(row(activity, list, 0), tvName));
        // Name and type filters apply together, so searching KTV among 丽人 shops gives none.
        type(activity, etSearch, "KTV");
        waitFor(() -> n(list) == 0);
        assertTrue(!list.isShown());   // the empty view instead
    }

    @Test
    public void j29_allQualityShops() {
        GoodShopActivity activity = start(GoodShopActivity.class);
        RecyclerView list = activity.findViewById(rvGoodShop);
        waitFor(() -> n(list) == 2);
        // Row 1 of the quality list is the KTV, shop 202.
        assertEquals("云龙KTV", text(row(activity, list, 1), tvName));
        row(activity, list, 1).performClick();
        assertEquals("您还未登录，是否去登录?", message());
        login(MEMBER);
        row(activity, list, 1).performClick();
        assertEquals("202", opens(ShopDetailActivity.class, activity).getStringExtra("id"));
    }

    @Test
    public void j30_shopDetailGoodsCallMapShareAndRushBuy() {
        login(MEMBER);
        ShopDetailActivity activity = openShop();
        assertEquals("09:00-22:00", text(activity, tvOpenTime));
        assertEquals("分享赚佣金3元", text(activity, tvShareEarnMoney));
        View goods = row(activity, activity.findViewById(rvGood), 0);
        assertEquals("双人套餐", text(goods, tvName));
        assertEquals("￥99", text(goods, tvPrice));

        // The phone button opens the dialler with the shop's number rather than placing a call.
        click(activity, ivPhone);
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL + " tel:0516-81000001", dial.getAction() + " " + dial.getDataString());
        click(activity, tvAddress);
        // Without the navigation app's package installed, the address tap only shows a toast.
        assertEquals("没有安装高德地图客户端", toast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing just the package in the shadow PackageManager is enough for the address tap
        // to start the navigation intent, whose dname holds the shop address.
        shadowOf(activity.getPackageManager()).installPackage(gaode);
        click(activity, tvAddress);
        assertEquals("徐州市鼓楼区彭城路66号", nextStarted(activity).getData().getQueryParameter("dname"));
        // The array is read once; the wait below watches the share being appended to this same
        // object.
        JsonArray shares = table("shareRecords");
        click(activity, ivShare);
        waitFor(() -> shares.size() == 1);

        goods.performClick();
        assertEquals("2011", opens(GoodsDetailActivity.class, activity).getStringExtra("goodsId"));
        // Rush buy on the row goes straight to the order screen with shop id 201, skipping goods
        // detail.
        goods.findViewById(tvRushBuy).performClick();
        assertEquals("201", opens(ShopOrderActivity.class, activity).getStringExtra("shopId"));
        // A real touch is used instead of performClick, so the back icon has to receive the event
        // through the window.
        touch(activity, activity.findViewById(ivBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j30_tapsBeforeTheShopIsInAndWithoutALogin() {
        synchronized (BackendServer.class) {   // the shop's detail has not come back yet
            ShopDetailActivity early = start(ShopDetailActivity.class, new Intent(app(), ShopDetailActivity.class).putExtra("id", "201"));
            click(early, ivPhone);
            // Tapping the phone while the lock holds back the detail starts nothing.
            assertNull(nextStarted(early));
        }
        ShopDetailActivity activity = openShop();   // no login, no stored user
        row(activity, activity.findViewById(rvGood), 0).findViewById(tvRushBuy).performClick();
        assertEquals("您还未登录，是否去登录?", message());
        // The login prompt takes the place of the order screen, and nothing is started.
        assertNull(nextStarted(activity));
        // Dismissed so the next check can see whether sharing shows its own prompt.
        ShadowDialog.getLatestDialog().dismiss();
        click(activity, ivShare);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还未登录，是否去登录?", message());
        login(MEMBER);   // a login made while the shop is open counts
        click(activity, ivShare);
        waitFor(() -> table("shareRecords").size() == 1);
    }

    @Test
    public void j31_goodsDetailAtTheActivityPriceForMembers() {
        login(MEMBER);
        ShopDetailActivity shop = openShop();
        row(shop, shop.findViewById(rvGood), 0).performClick();
        Intent intent = nextStarted(shop);
        // The intent from the shop's row is kept so the same goods can be opened again after the
        // relogin.
        GoodsDetailActivity activity = openGoods(intent);
        assertEquals("99", text(activity, tvPrice));
        // Members see 99 against a door price of 128.
        assertEquals("门市价￥128", text(activity, tvOldPriceBottom));
        assertEquals("徐州市鼓楼区彭城路66号", text(activity, tvAddress));
        click(activity, tvNowBuy);
        // The order screen receives the whole goods result, whose id is 2011.
        assertEquals("2011", ((GoodsResult) opens(ShopOrderActivity.class, activity).getSerializableExtra("data")).getId());
        relogin(VERIFIED);
        // For VERIFIED, who is not a member, the bottom price is the door price ￥128.
        assertEquals("￥128", text(openGoods(intent), tvPriceBottom));
    }

    @Test
    public void j32_buyTwoOfAGoodsItemThenPay() {
        login(MEMBER);
        ShopDetailActivity shop = openShop();
        row(shop, shop.findViewById(rvGood), 0).findViewById(tvRushBuy).performClick();
        ShopOrderActivity activity = start(ShopOrderActivity.class, nextStarted(shop));
        // 99 is the price of one item.
        assertEquals("99", text(activity, tvPayMoney));
        click(activity, ivReduce);
        assertEquals("1", text(activity, tvNumber));   // never below 1
        click(activity, ivPlus);
        click(activity, ivPlus);
        click(activity, ivReduce);
        // The count goes 1, then 2 and 3, then back to 2, so the total is 2 × 99 = 198.
        assertEquals("2", text(activity, tvNumber));
        assertEquals("198", text(activity, tvPayMoney));
        click(activity, btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("下单成功", toast());
        // Submitting finishes the order screen and starts payment with the same 198.
        Intent pay = opens(PaymentTypeActivity.class, activity);
        assertEquals("198", pay.getStringExtra("payMoney"));
        // The order stored under the payment's id holds the count and the total.
        JsonObject order = find("orders", pay.getStringExtra("id"));
        assertEquals("2", order.get("number").getAsString());
        assertEquals("198", order.get("originalPrice").getAsString());
    }

    @Test
    public void j33_registerAShopAfterSettingAPasswordThroughTheNineChecks() throws Exception {
        login(UNVERIFIED);   // no password yet
        allowPictures();
        ShopIntoActivity activity = start(ShopIntoActivity.class);
        RecyclerView types = activity.findViewById(rvShopType);
        // The three shop types must be loaded before the first submit.
        waitFor(() -> n(types) == 3);
        settle();
        click(activity, btnSubmit);
        // The account has no password yet, so the first submit asks for one, and 112233 is set
        // through that dialog.
        setPassword("112233");
        waitForToast("请输入店铺名称");   // stored, then the submission starts at once
        click(activity, btnSubmit);       // before the status is read again: no second password
        assertFalse(dialog().isShowing());
        settle();
        // The password is stored on the backend user.
        assertEquals("112233", BackendServer.user(UNVERIFIED).get("password").getAsString());
        type(activity, etShopName, "云龙茶社");
        // Each submit reports the first missing field, in this order: address, detail, start time,
        // end time, phone, door photo, licence, type. With the name checked above, that makes nine
        // checks.
        submitExpecting(activity, "请选择店铺店址");
        chooseAddress(activity);
        submitExpecting(activity, "请填写详细地址");
        type(activity, etDetailAdd, "1楼");
        submitExpecting(activity, "请选择开始时间");
        click(activity, tvStartTime);
        // Picker positions 9 and 21 come back as the 09:00 and 21:00 stored below.
        pickItem(9);
        submitExpecting(activity, "请选择结束时间");
        click(activity, tvEndTime);
        pickItem(21);
        submitExpecting(activity, "请填写联系电话");
        type(activity, etPhone, "0516-87650000");
        submitExpecting(activity, "请上传门头照");
        File door = picture("door"), licence = picture("licence");
        click(activity, ivDoorPic);
        answerPicker(activity, door);
        submitExpecting(activity, "请上传营业执照");
        click(activity, ivShopId);
        answerPicker(activity, licence);
        submitExpecting(activity, "请选择店铺类型");
        row(activity, types, 2).findViewById(viewShopType).performClick();   // 丽人
        assertTrue(licence.delete());   // the licence's upload fails, after the door photo's
        click(activity, btnSubmit);
        settle();
        // A failed upload keeps the form open so the licence can be picked again.
        assertFalse(activity.isFinishing());
        click(activity, ivShopId);   // picked again and sent again
        answerPicker(activity, picture("licence"));

        click(activity, btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        JsonArray stores = table("stores");
        // The new shop is the fifth record, after the 4 seeded ones.
        assertEquals(5, stores.size());
        JsonObject shop = stores.get(4).getAsJsonObject();
        // The stored address is the chosen place with the detail 1楼 appended.
        assertEquals("徐州市云龙区复兴南路1号1楼", shop.get("address").getAsString());
        assertEquals("09:00-21:00", shop.get("businessStart").getAsString() + "-" + shop.get("businessEnd").getAsString());
        // Type row 2 is stored as storeType 3.
        assertEquals("3", shop.get("storeType").getAsString());
        // Both stored addresses must serve the files that were picked.
        served(door, shop.get("pic").getAsString());
        served(licence, shop.getAsJsonArray("license").get(0).getAsString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    static ShopDetailActivity openShop() {
        // Shop 201 has two goods. Returning only once both rows are in lets callers use row 0
        // straight away.
        ShopDetailActivity activity = start(ShopDetailActivity.class, new Intent(app(), ShopDetailActivity.class).putExtra("id", "201"));
        waitFor(() -> n(activity.findViewById(rvGood)) == 2);
        return activity;
    }

    static GoodsDetailActivity openGoods(Intent intent) {
        GoodsDetailActivity activity = start(GoodsDetailActivity.class, intent);
        // The goods name is filled from the answer, so an empty name means the answer has not
        // arrived.
        waitFor(() -> !text(activity, tvGoodsName).isEmpty());
        return activity;
    }

    /** A finger's tap at the view's centre, through the activity's window. */
    static void touch(android.app.Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 200) sized 80 × 40 gives (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. Both are dispatched through
        // the activity so its window's touch handling runs.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The 商家类型 dialog: tick the type, then 查看. */
    static void chooseTypes(android.app.Activity activity, int position) {
        click(activity, tvScreen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The types load into the dialog's own list, and ticking before they arrive would find no
        // row.
        RecyclerView types = dialog.findViewById(rvShopType);
        waitFor(() -> n(types) == 3);
        row(dialog.getWindow().getDecorView(), types, position).performClick();
        // The positive button applies the choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
