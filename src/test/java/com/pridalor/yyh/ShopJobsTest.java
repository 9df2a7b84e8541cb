package com.pridalor.yyh;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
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
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue "Shops and goods (J26–J33)": shop lists, search, shop and goods detail, buying, shop entry. */
public class ShopJobsTest extends AppTestCase {

    @Test
    public void j26_shopTabQualityStripFiltersAndPaging() {
        copies("stores", 2, 21);   // 21 more 丽人 shops, about 4.8 km away: two pages
        SP.put("lat", "34.26");
        SP.put("lng", "117.18");
        MainActivity main = start(MainActivity.class);
        ((MyFragmentTabHost) main.findViewById(R.id.myTabHost)).setCurrentTab(2);
        idle();
        RecyclerView quality = main.findViewById(R.id.rvGoodsShop), shops = main.findViewById(R.id.rvShop);
        waitFor(() -> n(quality) == 2 && n(shops) == 20);
        assertEquals("彭城老菜馆", text(row(main, quality, 0), R.id.tvName));
        View nearest = row(main, shops, 0);
        assertEquals("云龙KTV", text(nearest, R.id.tvName));
        assertEquals("0.496km", text(nearest, R.id.tvDistance));
        assertEquals("6折", text(nearest, R.id.tvCoupons));
        View page = fragment(main, ShopFragment.class).getView().findViewById(R.id.smartRefresh);
        ((NestedScrollView) first(page, NestedScrollView.class, null)).scrollTo(0, 100000);   // to the end,
        drag(page, 900, 300);                                                               // then pull up
        waitFor(() -> n(shops) == 25);

        click(main, R.id.tvDistanceSort);
        pickItem(2);
        assertEquals("1km", text(main, R.id.tvDistanceSort));
        waitFor(() -> n(shops) == 3);
        chooseTypes(main, 0);   // 美食
        waitFor(() -> n(shops) == 2);
        assertEquals("彭城老菜馆", text(row(main, shops, 0), R.id.tvName));
        click(main, R.id.tvScreen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // 重置
        idle();
        waitFor(() -> n(shops) == 3);

        row(main, shops, 0).performClick();
        assertEquals("您还未登录，是否去登录?", alertMessage());
        login(MEMBER);
        row(main, quality, 1).performClick();
        assertEquals("202", opens(ShopDetailActivity.class, main).getStringExtra("id"));
        click(main, R.id.tvLookAll);
        opens(GoodShopActivity.class, main);
        click(main, R.id.tvSearch);
        opens(SearchShopActivity.class, main);
    }

    @Test
    public void j27_homeNearbyShopsAfterTheLocationFix() {
        MainActivity main = start(MainActivity.class);
        RecyclerView list = fragment(main, NearbyDiscountShopFragment.class).getView().findViewById(R.id.rvHotel);
        locate(main);
        waitFor(() -> n(list) == 4);
        assertEquals("云龙KTV", text(row(main, list, 0), R.id.tvName));
        login(UNVERIFIED);
        row(main, list, 0).performClick();
        assertEquals("202", opens(ShopDetailActivity.class, main).getStringExtra("id"));
    }

    @Test
    public void j28_searchShopsByNameAndType() {
        SearchShopActivity activity = start(SearchShopActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvShop);
        waitFor(() -> n(list) == 4);
        type(activity, R.id.etSearch, "KTV");
        waitFor(() -> n(list) == 1);
        assertEquals("云龙KTV", text(row(activity, list, 0), R.id.tvName));
        type(activity, R.id.etSearch, "");
        waitFor(() -> n(list) == 4);
        chooseTypes(activity, 2);   // 丽人
        waitFor(() -> n(list) == 1);
        assertEquals("丽人美发沙龙", text(row(activity, list, 0), R.id.tvName));
        type(activity, R.id.etSearch, "KTV");
        waitFor(() -> n(list) == 0);
        assertTrue(!list.isShown());   // the empty view instead
    }

    @Test
    public void j29_allQualityShops() {
        GoodShopActivity activity = start(GoodShopActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvGoodShop);
        waitFor(() -> n(list) == 2);
        assertEquals("云龙KTV", text(row(activity, list, 1), R.id.tvName));
        row(activity, list, 1).performClick();
        assertEquals("您还未登录，是否去登录?", alertMessage());
        login(MEMBER);
        row(activity, list, 1).performClick();
        assertEquals("202", opens(ShopDetailActivity.class, activity).getStringExtra("id"));
    }

    @Test
    public void j30_shopDetailGoodsCallMapShareAndRushBuy() {
        login(MEMBER);
        ShopDetailActivity activity = openShop();
        assertEquals("彭城老菜馆", text(activity, R.id.tvShopName));
        assertEquals("09:00-22:00", text(activity, R.id.tvOpenTime));
        assertEquals("分享赚佣金3元", text(activity, R.id.tvShareEarnMoney));
        View goods = row(activity, activity.findViewById(R.id.rvGood), 0);
        assertEquals("双人套餐", text(goods, R.id.tvName));
        assertEquals("￥99", text(goods, R.id.tvPrice));

        click(activity, R.id.ivPhone);
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL + " tel:0516-81000001", dial.getAction() + " " + dial.getDataString());
        click(activity, R.id.tvAddress);
        assertEquals("没有安装高德地图客户端", toast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(gaode);
        click(activity, R.id.tvAddress);
        assertTrue(nextStarted(activity).getDataString().contains("dname=徐州市鼓楼区彭城路66号"));
        JsonArray shares = BackendServer.store().getAsJsonArray("shareRecords");
        click(activity, R.id.ivShare);
        waitFor(() -> shares.size() == 1);

        goods.performClick();
        assertEquals("2011", opens(GoodsDetailActivity.class, activity).getStringExtra("goodsId"));
        goods.findViewById(R.id.tvRushBuy).performClick();
        assertEquals("201", opens(ShopOrderActivity.class, activity).getStringExtra("shopId"));
    }

    @Test
    public void j31_goodsDetailAtTheActivityPriceForMembers() {
        login(MEMBER);
        ShopDetailActivity shop = openShop();
        row(shop, shop.findViewById(R.id.rvGood), 0).performClick();
        Intent intent = nextStarted(shop);
        GoodsDetailActivity activity = openGoods(intent);
        assertEquals("99", text(activity, R.id.tvPrice));
        assertEquals("门市价￥128", text(activity, R.id.tvOldPriceBottom));
        assertEquals("徐州市鼓楼区彭城路66号", text(activity, R.id.tvAddress));
        assertEquals("地锅鸡+两份主食", text(activity, R.id.tvContent));
        click(activity, R.id.tvNowBuy);
        assertEquals("2011", ((GoodsResult) opens(ShopOrderActivity.class, activity).getSerializableExtra("data")).getId());
        relogin(VERIFIED);
        assertEquals("￥128", text(openGoods(intent), R.id.tvPriceBottom));
    }

    @Test
    public void j32_buyTwoOfAGoodsItemThenPay() {
        login(MEMBER);
        ShopDetailActivity shop = openShop();
        row(shop, shop.findViewById(R.id.rvGood), 0).findViewById(R.id.tvRushBuy).performClick();
        ShopOrderActivity activity = start(ShopOrderActivity.class, nextStarted(shop));
        assertEquals("99", text(activity, R.id.tvPayMoney));
        click(activity, R.id.ivReduce);
        assertEquals("1", text(activity, R.id.tvNumber));   // never below 1
        click(activity, R.id.ivPlus);
        click(activity, R.id.ivPlus);
        click(activity, R.id.ivReduce);
        assertEquals("2", text(activity, R.id.tvNumber));
        assertEquals("198", text(activity, R.id.tvPayMoney));
        click(activity, R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("下单成功", toast());
        Intent pay = opens(PaymentTypeActivity.class, activity);
        assertEquals("198", pay.getStringExtra("payMoney"));
        JsonObject order = find("orders", pay.getStringExtra("id"));
        assertEquals("2", order.get("number").getAsString());
        assertEquals("198", order.get("originalPrice").getAsString());
    }

    @Test
    public void j33_registerAShopAfterSettingAPasswordThroughTheNineChecks() throws Exception {
        login(UNVERIFIED);   // no password yet
        allowPictures();
        ShopIntoActivity activity = start(ShopIntoActivity.class);
        RecyclerView types = activity.findViewById(R.id.rvShopType);
        waitFor(() -> n(types) == 3);
        settle();
        click(activity, R.id.btnSubmit);
        setPassword("112233");
        waitForToast("请输入店铺名称");   // stored, then the submission starts at once
        settle();
        assertEquals("112233", BackendServer.user(UNVERIFIED).get("password").getAsString());
        type(activity, R.id.etShopName, "云龙茶社");
        submitExpecting(activity, "请选择店铺店址");
        chooseAddress(activity);
        submitExpecting(activity, "请填写详细地址");
        type(activity, R.id.etDetailAdd, "1楼");
        submitExpecting(activity, "请选择开始时间");
        click(activity, R.id.tvStartTime);
        pickItem(9);
        submitExpecting(activity, "请选择结束时间");
        click(activity, R.id.tvEndTime);
        pickItem(21);
        submitExpecting(activity, "请填写联系电话");
        type(activity, R.id.etPhone, "0516-87650000");
        submitExpecting(activity, "请上传门头照");
        File door = picture("door"), licence = picture("licence");
        click(activity, R.id.ivDoorPic);
        answerPicker(activity, door);
        submitExpecting(activity, "请上传营业执照");
        click(activity, R.id.ivShopId);
        answerPicker(activity, licence);
        submitExpecting(activity, "请选择店铺类型");
        row(activity, types, 2).findViewById(R.id.viewShopType).performClick();   // 丽人

        click(activity, R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        JsonArray stores = BackendServer.store().getAsJsonArray("stores");
        assertEquals(5, stores.size());
        JsonObject shop = stores.get(4).getAsJsonObject();
        assertEquals("徐州市云龙区复兴南路1号", shop.get("address").getAsString());
        assertEquals("09:00-21:00", shop.get("businessStart").getAsString() + "-" + shop.get("businessEnd").getAsString());
        assertEquals("3", shop.get("storeType").getAsString());
        served(door, shop.get("pic").getAsString());
        served(licence, shop.getAsJsonArray("license").get(0).getAsString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    static ShopDetailActivity openShop() {
        ShopDetailActivity activity = start(ShopDetailActivity.class, new Intent(app(), ShopDetailActivity.class).putExtra("id", "201"));
        waitFor(() -> n(activity.findViewById(R.id.rvGood)) == 2);
        return activity;
    }

    static GoodsDetailActivity openGoods(Intent intent) {
        GoodsDetailActivity activity = start(GoodsDetailActivity.class, intent);
        waitFor(() -> !text(activity, R.id.tvGoodsName).isEmpty());
        return activity;
    }

    /** The 商家类型 dialog: tick the type, then 查看. */
    static void chooseTypes(android.app.Activity activity, int position) {
        click(activity, R.id.tvScreen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.rvShopType);
        waitFor(() -> n(types) == 3);
        row(dialog.getWindow().getDecorView(), types, position).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
