/*
 * Drives the home screen: a banner, a five-entry menu grid, and a two-tab pager holding a
 * discount-hotel list and a nearby-shop list that both need coordinates. An AMap location fix
 * stores the city, latitude and longitude in fields and preferences and, on the first fix once the
 * hotel page exists, looks up the city id and loads hotels. A city id answer, from that lookup or
 * from a city picked in ChooseCityActivity, reloads both lists at page 1. The shop list also loads
 * the first time its tab is shown with coordinates known. Posting a need first checks login, then
 * real-name verification.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTabSelectedListener;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.CityResult;
import com.pridalor.yyh.service.BannerService;
import com.pridalor.yyh.service.LocationService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.ChooseCityActivity;
import com.pridalor.yyh.ui.activity.EquityActivity;
import com.pridalor.yyh.ui.activity.HotelOrShopActivity;
import com.pridalor.yyh.ui.activity.SearchDiscountHotelActivity;
import com.pridalor.yyh.ui.activity.SearchShopActivity;
import com.pridalor.yyh.ui.activity.SendNeedActivity;
import com.pridalor.yyh.ui.adapter.HomeMenuAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.utils.LocationServiceUtil;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.util.List;

public class HomeFragment extends BaseFragment implements AMapLocationListener,
        BannerService.OnBannerCallback, LocationService.OnGetCityIdCallback,
        UserInfoService.OnAuthenticationCallback {

    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.gvMenu)
    MyGridView gvMenu;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewToolbar)
    ConstraintLayout viewToolbar;

    private LocationServiceUtil locationServiceUtil;
    private BannerService bannerService;
    private LocationService locationService;
    private UserInfoService userInfoService;
    /**
     * tabTitles gives both the tab labels and the pager page count; titles holds the menu labels,
     * in the same order as icons.
     */
    private String[] tabTitles, titles;
    private String lat, lng;
    private int[] icons;
    private PermissionsUtils permissionsUtils;
    /**
     * Set by MyPagerAdapter once created, so the location and city callbacks can reload each list.
     */
    private DiscountHotelFragment discountHotelFragment;
    private NearbyDiscountShopFragment nearbyDiscountShopFragment;

    /**
     * isFirst limits the location-driven hotel load to the first usable fix; isFirstShop limits
     * the tab-driven shop load to the first time it can run.
     */
    private boolean isFirst = true, isFirstShop = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initDataAndView() {
        titles = new String[]{
                getString(R.string.train), getString(R.string.plane),
                getString(R.string.hotel), getString(R.string.discount_hotel),
                getString(R.string.nearby_shop)
        };
        tabTitles = new String[]{
                getString(R.string.discount_hotel),
                getString(R.string.nearby_discount_shop)
        };
        icons = new int[]{
                R.drawable.ic_train, R.drawable.ic_plane,
                R.drawable.ic_hotel, R.drawable.ic_discount_hotel,
                R.drawable.ic_nearby_shop
        };

        HomeMenuAdapter homeMenuAdapter = new HomeMenuAdapter(getContext(), titles, icons);
        gvMenu.setAdapter(homeMenuAdapter);
        homeMenuAdapter.setOnHomeMenuClickListener(new HomeMenuAdapter.OnHomeMenuClickListener() {
            @Override
            public void onHomeMenuClick(String title, int position) {
                Intent intent = null;
                // Menu entries are matched by their label text; only the discount-hotel and
                // nearby-shop entries open a screen, the other three do nothing.
                if (getString(R.string.discount_hotel).equals(title)) {
                    intent = new Intent(getActivity(), HotelOrShopActivity.class);
                    intent.putExtra("title", title);
                } else if (getString(R.string.nearby_shop).equals(title)) {
                    intent = new Intent(getActivity(), SearchShopActivity.class);
                    intent.putExtra("title", title);
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // The child fragment manager keeps the pages with this fragment, so a view made again
        // after a tab switch gets them back in its own pager.
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);

        // Location permission is asked for up front; granting it needs no extra step here.
        permissionsUtils = new PermissionsUtils(getActivity());
        permissionsUtils.getLocationPermission(new RxPermissionsCallbackUtil(getActivity()) {
            @Override
            public void allAllow() {

            }
        });

        // The first tab is styled as selected by hand, since the listener below is added after
        // that tab is already selected.
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        updateTabTextView(tabAt, true, R.color.colorFirstTextBlack, R.color.colorFirstTextBlack);

        OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true, R.color.colorFirstTextBlack, R.color.colorFirstTextBlack);
                int position = tab.getPosition();
                switch (position) {
                    case 1:
                        // isFirstShop is cleared only when the page exists and coordinates are
                        // known, so a switch before the first fix tries again on the next switch
                        // to this tab.
                        if (isFirstShop && !isEmpty(lat) && !isEmpty(lng)) {
                            if (nearbyDiscountShopFragment != null) {
                                isFirstShop = false;
                                nearbyDiscountShopFragment.getShopList(1, lat, lng);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false, R.color.colorFirstTextBlack, R.color.colorFirstTextBlack);
            }
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        initLocation();
        getBanner();
        scrollChangeTitleLayout();

        locationService = new LocationService();
        locationService.setOnGetCityIdCallback(this);

        userInfoService = new UserInfoService();
        userInfoService.setOnAuthenticationCallback(this);
    }

    public void scrollChangeTitleLayout() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //滑动比例
                float percent = Float.valueOf(Math.abs(verticalOffset))
                        / Float.valueOf(appBarLayout.getTotalScrollRange());
                int dy = Math.abs(verticalOffset);
                // Fully expanded, the toolbar shows and the title is hidden; at any other offset
                // both follow the same fraction.
                if (dy == 0) {
                    viewToolbar.setAlpha(1);
                    tvTitle.setAlpha(0);
                } else {
                    // Example: with a scroll range of 300 and an offset of -150, percent is 0.5
                    // and toolbar and title are both half visible; at the full range both reach 1.
                    viewToolbar.setAlpha(percent);
                    tvTitle.setAlpha(percent);
                }
            }
        });
    }

    @OnClick({R.id.tvAddress, R.id.ivMemberBg, R.id.ivSend, R.id.tvSearch})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvAddress:
                // The city picker opens only once location permission is granted; its answer comes
                // back in onActivityResult under request code 18.
                permissionsUtils.getLocationPermission(new RxPermissionsCallbackUtil(getActivity()) {
                    @Override
                    public void allAllow() {
                        Intent intent = new Intent(getContext(), ChooseCityActivity.class);
                        startActivityForResult(intent, 18);
                    }
                });
                break;
            case R.id.ivMemberBg:
                if (isLogin()) {
                    startActivity(EquityActivity.class);
                } else {
                    goLoginDialog();
                }
                break;
            case R.id.ivSend:
                if (isLogin()) {
                    // The answer arrives in onAuthenticationSuccess, which decides whether the
                    // post-need screen opens.
                    userInfoService.getVerifyStatus();
                } else {
                    goLoginDialog();
                }
                break;
            case R.id.tvSearch:
                startActivity(SearchDiscountHotelActivity.class);
                break;
        }
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        locationServiceUtil = LocationServiceUtil.getInstance(getContext());
        locationServiceUtil.registerListener(this);
        locationServiceUtil.start();
    }

    /**
     * 获取轮播图
     */
    public void getBanner() {
        bannerService = new BannerService();
        bannerService.setOnBannerCallback(this);
        bannerService.getBanner(String.valueOf(MyType.BannerType.HOME_BANNER.ordinal() + 1));
    }

    @Override
    public void onBannerSuccess(List<BannerResult> bannerList) {
        if (bannerList != null) {
            initBanner(banner, bannerList);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a usable fix; any other code is only logged and changes
            // nothing.
            if (aMapLocation.getErrorCode() == 0) {
                String city = aMapLocation.getCity();
                // City and coordinates are saved to preferences on every fix, and the fields keep
                // the latest values that later reloads use.
                SP.put("locationCityName", city);
                tvAddress.setText(city);
                lat = String.valueOf(aMapLocation.getLatitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                SP.put("lat", lat);
                SP.put("lng", lng);
                // Runs once, on the first fix after the hotel page exists; a fix before then does
                // not clear isFirst, so the next one tries again. The city id lookup answers in
                // onGetCityIdSuccess, which loads the hotel list a second time along with the shop
                // list.
                if (discountHotelFragment != null && isFirst) {
                    getCityId(city);
                    isFirst = false;
                    discountHotelFragment.getHotelList(1, lat, lng);
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onGetCityIdSuccess(CityResult data) {
        L.e("cityId == " + data.getId());
        // Saves the city id, then reloads both lists from page 1 at the last located coordinates,
        // even when the city was picked by hand.
        SP.put("cityId", data.getId());

        discountHotelFragment.getHotelList(1, lat, lng);
        nearbyDiscountShopFragment.getShopList(1, lat, lng);
    }

    @Override
    public void onAuthenticationSuccess(String data) {
        // Only the exact string "true" counts as verified; any other answer shows a toast instead.
        if (data.equals("true")) {
            startActivity(SendNeedActivity.class);
        } else {
            T.show("您还未实名认证或认证未通过");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the picker closes without setting one, is ignored.
        if (data != null) {
            switch (requestCode) {
                case 18:
                    // The picked city is shown at once and then looked up by name, and the id
                    // answer reloads both lists.
                    final CityResult cityResult = (CityResult) data.getSerializableExtra("data");
                    tvAddress.setText(cityResult.getName());

                    getCityId(cityResult.getName());
                    break;
            }
        }
    }

    public void getCityId(String cityName) {
        locationService.getCityId(cityName);
    }

    @Override
    public void loading() {
        // Service callbacks call these around a request to show and hide the shared loading
        // indicator.
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client started in initLocation.
        if (locationServiceUtil != null) {
            locationServiceUtil.destroyLocation();
        }
    }

    /**
     * Supplies the two tab pages and remembers each in the outer fields, so later getItem calls
     * return the same instance.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (discountHotelFragment == null) {
                        // The page takes whatever coordinates are known at creation, possibly
                        // none; it then skips its own first load until getHotelList gives them.
                        discountHotelFragment = new DiscountHotelFragment().newInstance(lat, lng);
                        fragment = discountHotelFragment;
                    } else {
                        fragment = discountHotelFragment;
                    }
                    break;
                case 1:
                    if (nearbyDiscountShopFragment == null) {
                        nearbyDiscountShopFragment = new NearbyDiscountShopFragment().newInstance(lat, lng);
                        fragment = nearbyDiscountShopFragment;
                    } else {
                        fragment = nearbyDiscountShopFragment;
                    }
                    break;
            }
            // Positions other than 0 and 1 would give null, but getCount keeps the pager to the
            // two titles.
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
