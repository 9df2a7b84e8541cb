/*
 * Robolectric tests of the home tab and its neighbours: banners per tab, the menu and entry
 * buttons, location fixes, choosing a city, and opening map apps from a hotel's address. Most
 * tests start MainActivity and look up tab fragments by tag. The helper fragment first idles the
 * main looper so pending fragment transactions have committed. list finds a page's rvHotel
 * RecyclerView, and names reads the visible row texts. Location tests either call HomeFragment's
 * listener with a built AMapLocation or push platform GPS fixes through the shadow
 * LocationManager. Results between activities are passed back by hand with receiveResult.
 */
package com.pridalor.yyh;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridalor.yyh.ui.activity.ChooseCityActivity;
import com.pridalor.yyh.ui.activity.DiscountHotelDetailActivity;
import com.pridalor.yyh.ui.activity.EquityActivity;
import com.pridalor.yyh.ui.activity.HotelOrShopActivity;
import com.pridalor.yyh.ui.activity.LoginActivity;
import com.pridalor.yyh.ui.activity.MainActivity;
import com.pridalor.yyh.ui.activity.SearchDiscountHotelActivity;
import com.pridalor.yyh.ui.activity.SearchShopActivity;
import com.pridalor.yyh.ui.activity.SendNeedActivity;
import com.pridalor.yyh.ui.fragment.DiscountHotelFragment;
import com.pridalor.yyh.ui.fragment.HomeFragment;
import com.pridalor.yyh.ui.fragment.NearbyDiscountShopFragment;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: banners, the menu and entries, location, city choice, map apps (J01, J17, J18, J19). */
public class HomeJobsTest extends AppTestCase {

    @Test
    public void eachTabShowsTheBannersOfItsType() {
        login(MEMBER);
        // type t gets t + 1 pictures, so each banner tells which type it asked for
        JsonObject banners = BackendServer.store().getAsJsonObject("banners");
        // Pads each type's list by repeating its first picture until it has type + 1 entries: type
        // 1 gets 2, and type 4 gets 5. Lists already that long are left alone.
        for (int type = 1; type <= 4; type++) {
            JsonArray list = banners.getAsJsonArray(String.valueOf(type));
            while (list.size() < type + 1) {
                list.add(list.get(0));
            }
        }
        MainActivity main = start(MainActivity.class);
        MyFragmentTabHost tabs = main.findViewById(R.id.myTabHost);
        String[] tabOfType = {"首页", "商城", "需求", "社区"};
        for (int type = 1; type <= 4; type++) {
            tabs.setCurrentTabByTag(tabOfType[type - 1]);
            // Each tab's banner is found inside that tab's own fragment, looked up by the tab's
            // tag.
            ConvenientBanner<?> banner = fragment(main, tabOfType[type - 1]).getView().findViewById(R.id.banner);
            int pages = type + 1;   // one page dot per picture
            // The banner's second child holds the page indicator, so its child count shows how
            // many pictures that tab received.
            waitFor(() -> ((ViewGroup) banner.getChildAt(1)).getChildCount() == pages);
        }
    }

    @Test
    public void homeMenuAndEntriesOpenTheirScreens() {
        grantLocation();
        MainActivity main = start(MainActivity.class);
        View home = fragment(main, "首页").getView();
        GridView menu = home.findViewById(R.id.gvMenu);
        // Menu items 0 to 2 start no activity. Items 3 and 4 open the hotel list titled 特惠酒店 and
        // the shop search.
        for (int i = 0; i < 3; i++) {   // 火车票, 机票, 酒店 open nothing
            tap(menu.getChildAt(i));
            assertNull(nextStarted(main));
        }
        tap(menu.getChildAt(3));
        Intent hotels = nextStarted(main);
        assertEquals(HotelOrShopActivity.class.getName(), hotels.getComponent().getClassName());
        assertEquals("特惠酒店", hotels.getStringExtra("title"));
        tap(menu.getChildAt(4));
        assertEquals(SearchShopActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(home.findViewById(R.id.tvSearch));
        assertEquals(SearchDiscountHotelActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(home.findViewById(R.id.tvAddress));
        assertEquals(ChooseCityActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // member card and + need login first
        tap(home.findViewById(R.id.ivSend));
        // While logged out, the + button shows a dialog. The member card then shows a different
        // AlertDialog, and its positive button goes to login.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        tap(home.findViewById(R.id.ivMemberBg));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask != first);
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        login(MEMBER);
        tap(home.findViewById(R.id.ivMemberBg));
        assertEquals(EquityActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Once logged in, + must first get an answer from the server (the unverified test shows it
        // checks the user), so the test waits for the started intent.
        tap(home.findViewById(R.id.ivSend));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SendNeedActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void plusRefusesAnUnverifiedUser() {
        login(UNVERIFIED);
        grantLocation();
        MainActivity main = start(MainActivity.class);
        tap(fragment(main, "首页").getView().findViewById(R.id.ivSend));
        // An unverified user gets this toast from +, and no screen is started.
        waitForToast("您还未实名认证或认证未通过");
        assertNull(nextStarted(main));
    }

    @Test
    public void aFixStoresTheCityAndReloadsBothLists() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = (HomeFragment) fragment(main, "首页");
        // what AMap's client hands its listener for a fix with an address
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCity("徐州市");
        fix.setLatitude(34.26);
        fix.setLongitude(117.18);
        home.onLocationChanged(fix);
        assertEquals("徐州市", SP.getString("locationCityName"));
        assertEquals("34.26", SP.getString("lat"));
        assertEquals("117.18", SP.getString("lng"));
        assertEquals("徐州市", ((TextView) home.getView().findViewById(R.id.tvAddress)).getText().toString());
        // The city name from the fix is looked up to the city id 320300, which then drives both
        // lists.
        waitFor(() -> "320300".equals(SP.getString("cityId")));
        // hotels and shops nearest first
        waitFor(() -> shows(list(main, DiscountHotelFragment.class), 4, "徐州彭城大酒店"));
        waitFor(() -> shows(list(main, NearbyDiscountShopFragment.class), 4, "云龙KTV"));
        // back from another tab, the home page shows its pages again
        MyFragmentTabHost tabs = main.findViewById(R.id.myTabHost);
        // Switching away to tab 1 and back to tab 0, then idling, must leave the hotel page shown
        // again.
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list(main, DiscountHotelFragment.class).isShown());

        // a failed fix changes nothing
        AMapLocation failed = new AMapLocation("lbs");
        // A fix with a non-zero error code is ignored, so the saved latitude keeps 34.26.
        failed.setErrorCode(13);
        home.onLocationChanged(failed);
        assertEquals("34.26", SP.getString("lat"));
    }

    @Test
    public void amapDeliversAPlatformGpsFixToHome() throws Exception {
        grantLocation();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start(MainActivity.class);
        // Fixes are re-sent about every 250 ms for up to 30 s. The location client may start
        // listening only after the activity is up, and a single early fix could be missed.
        long end = System.currentTimeMillis() + 30000;
        while (SP.getString("lat").isEmpty() && System.currentTimeMillis() < end) {
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLatitude(34.26);
            gps.setLongitude(117.18);
            gps.setAccuracy(5);
            // Each fix carries the current wall and elapsed-realtime clocks, so it looks fresh
            // rather than old.
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(gps);
            // Idling the main looper runs the listener callbacks. The short sleep gives background
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        // AMap shifts the fix to its own datum (GCJ-02): a few hundred metres
        assertEquals(34.26, Double.parseDouble(SP.getString("lat")), 0.01);
        assertEquals(117.18, Double.parseDouble(SP.getString("lng")), 0.01);
    }

    @Test
    public void aChosenCityIsLookedUpAndTheListsReloadForIt() {
        grantLocation();
        // A located city name is preset but no cityId, so both lists start empty until a city is
        // chosen.
        SP.put("locationCityName", "徐州市");
        MainActivity main = start(MainActivity.class);
        View home = fragment(main, "首页").getView();
        assertEquals(0, list(main, DiscountHotelFragment.class).getAdapter().getItemCount());
        assertEquals(0, list(main, NearbyDiscountShopFragment.class).getAdapter().getItemCount());
        tap(home.findViewById(R.id.tvAddress));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The chooser is started with the very intent MainActivity asked for a result with.
        ChooseCityActivity choose = start(ChooseCityActivity.class, asked.intent);
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        // 17 rows in all once the server's cities have loaded.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 17);
        // located city, 4 hot cities, then the server's cities by letter
        assertEquals(Arrays.asList("徐州市", "北京市", "上海市", "广州市"), names(rows).subList(0, 4));

        // the letter bar scrolls to the first city of the letter (徐州, row 15)
        QuickSideBarView bar = choose.findViewById(R.id.quickSideBarView);
        // Letter cells split the bar's height evenly. The touch y is the centre of X's cell. For
        // example, a 520-pixel bar with 26 letters gives 20-pixel cells, and X at index 23 gives y
        // = 23.5 × 20 = 470.
        float item = bar.getHeight() / (float) bar.getLetters().size();
        float y = (bar.getLetters().indexOf("X") + 0.5f) * item;
        LinearLayoutManager lm = (LinearLayoutManager) rows.getLayoutManager();
        // Row 15 is not laid out before the touch, so finding it afterwards shows the list
        // scrolled there.
        assertNull(lm.findViewByPosition(15));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("徐州", ((TextView) lm.findViewByPosition(15)).getText().toString());

        // the search box lists the cities whose name holds the text, as it reads now
        RecyclerView found = choose.findViewById(R.id.rvSearch);
        ((EditText) choose.findViewById(R.id.etSearch)).setText("州");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, names(found).size());   // 广州, 杭州, 苏州, 徐州
        ((EditText) choose.findViewById(R.id.etSearch)).setText("徐州");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("徐州"), names(found));
        ((EditText) choose.findViewById(R.id.etSearch)).setText("北");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(Arrays.asList("北京"), names(found));
        tap(found.getChildAt(0));
        assertTrue(choose.isFinishing());
        // Choosing a city finishes the chooser with result code 18.
        assertEquals(18, shadowOf(choose).getResultCode());

        // The chooser's result is fed back to MainActivity by hand, because the two activities
        // were started separately.
        shadowOf(main).receiveResult(asked.intent, 18, shadowOf(choose).getResultIntent());
        assertEquals("北京", ((TextView) home.findViewById(R.id.tvAddress)).getText().toString());
        // 北京 maps to city id 110100, and both lists reload with 4 rows each.
        waitFor(() -> "110100".equals(SP.getString("cityId")));
        waitFor(() -> list(main, DiscountHotelFragment.class).getAdapter().getItemCount() == 4);
        waitFor(() -> list(main, NearbyDiscountShopFragment.class).getAdapter().getItemCount() == 4);
    }

    @Test
    public void theHotelAddressOpensTheChosenMapApp() {
        DiscountHotelDetailActivity hotel = start(DiscountHotelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountHotelDetailActivity.class).putExtra("id", "101"));
        TextView address = hotel.findViewById(R.id.tvAddress);
        waitFor(() -> address.getText().length() > 0);
        // no map app installed
        pickMap(hotel, R.id.tvGaoDe);
        assertEquals("没有安装高德地图客户端", toast());
        pickMap(hotel, R.id.tvBaiDu);
        assertEquals("没有安装百度地图客户端", toast());
        assertNull(nextStarted(hotel));

        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Registering the two packages with the shadow package manager lets the app's
            // installed-app checks find them.
            shadowOf(hotel.getPackageManager()).installPackage(info);
        }
        pickMap(hotel, R.id.tvGaoDe);
        Intent gaode = nextStarted(hotel);
        // Each map app gets its own URI scheme, with the hotel's address passed as the destination
        // query parameter (dname or destination).
        assertEquals("androidamap", gaode.getData().getScheme());
        assertEquals("徐州市鼓楼区中山北路1号", gaode.getData().getQueryParameter("dname"));
        pickMap(hotel, R.id.tvBaiDu);
        Intent baidu = nextStarted(hotel);
        assertEquals("baidumap", baidu.getData().getScheme());
        assertEquals("徐州市鼓楼区中山北路1号", baidu.getData().getQueryParameter("destination"));
    }

    private static void pickMap(DiscountHotelDetailActivity hotel, int app) {
        // Tapping the address opens a sheet of map choices. After a choice is tapped and the
        // looper idles, the sheet must be closed.
        click(hotel, R.id.tvAddress);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!sheet.isShowing());
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    private static void grantLocation() {
        // Grants both coarse and fine location permissions to the application, so screens that
        // check them go on to locate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Fragment fragment(MainActivity main, String tab) {
        // Idling first commits pending fragment transactions, so findFragmentByTag can see the
        // tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tab);
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        Fragment f = HotelJobsTest.fragment(main, page);
        // Fails with the page's class name rather than a null pointer when that page is absent.
        if (f == null) throw new AssertionError("no page " + page.getSimpleName());
        return f.getView().findViewById(R.id.rvHotel);
    }

    /** The list holds count rows and the first shows name. */
    private static boolean shows(RecyclerView rows, int count, String name) {
        // Checking getChildCount before names(rows).get(0) avoids an index error while the adapter
        // has items but no rows have been laid out yet.
        return rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0 && names(rows).get(0).equals(name);
    }

    /** The names the rows of a list show (tvName, or tvCityName for cities). */
    private static List<String> names(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tvName);
            // City rows have no tvName, so the city name view is used instead.
            if (name == null) {
                name = rows.getChildAt(i).findViewById(R.id.tvCityName);
            }
            out.add(name.getText().toString());
        }
        return out;
    }
}
