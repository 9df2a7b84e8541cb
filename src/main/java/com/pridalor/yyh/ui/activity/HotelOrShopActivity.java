/*
 * Shows the merchant list picked by the "title" extra, which also becomes the toolbar title. It
 * reads the stored latitude and longitude strings from SP. When the title equals the
 * discount-hotel string, it adds a DiscountHotelFragment built with them to the frame layout. Any
 * other title leaves the frame empty, since nearbyDiscountShopFragment is never created here.
 */
package com.pridalor.yyh.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.fragment.DiscountHotelFragment;
import com.pridalor.yyh.ui.fragment.NearbyDiscountShopFragment;
import com.dorvafen.android.commonlib.utils.SP;

/**
 * 通过Title来判断加载哪种商家
 */
public class HotelOrShopActivity extends BaseUiActivity{
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    private DiscountHotelFragment discountHotelFragment;//特惠酒店
    private NearbyDiscountShopFragment nearbyDiscountShopFragment;
    private FragmentManager fragmentManager;
    private String title,lat,lng;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_or_shop;
    }

    @Override
    protected void initDataAndView() {
        title = getIntent().getStringExtra("title");

        setToolbarTitle(title);

        // Read as stored strings and passed on unchanged to the fragment.
        lat = SP.getString("lat");
        lng = SP.getString("lng");
        fragmentManager = getSupportFragmentManager();

        // equals is called on the resource string, so a missing title simply fails the check.
        if(getString(R.string.discount_hotel).equals(title)){//特惠酒店
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            // The null check only matters if this runs again while the fragment is still held.
            if(discountHotelFragment==null) discountHotelFragment = new DiscountHotelFragment().newInstance(lat,lng);
            transaction.add(R.id.frameLayout,discountHotelFragment).commit();
        }
    }
}
