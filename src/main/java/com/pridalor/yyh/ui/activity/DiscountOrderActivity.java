/*
 * Order screen with two tabs, hotel orders and shop orders, each an OrderFragment shown in
 * frameLayout. Each tab's fragment is created on its first selection with type 0 or 1 and kept
 * after that. Every tab switch runs one transaction that hides each existing fragment and then
 * shows the chosen one, so a fragment keeps its state across tab changes. The hotel tab opens
 * first, and the tapped tab's label gets the larger text size.
 */
package com.pridalor.yyh.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.fragment.OrderFragment;

public class DiscountOrderActivity extends BaseUiActivity {
    @BindView(R.id.tvHotel)
    TextView tvHotel;
    @BindView(R.id.tvShop)
    TextView tvShop;
    @BindView(R.id.viewOrder)
    LinearLayout viewOrder;
    @BindView(R.id.viewHotel)
    LinearLayout viewHotel;
    @BindView(R.id.viewShop)
    LinearLayout viewShop;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    private float titleBigSize;
    private float titleSmallSize;
    private OrderFragment orderHotelFragment;
    private OrderFragment orderShopFragment;
    private String[] titles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_order;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.order);

        // getDimension returns pixels; both sizes are read once and swapped between the two labels
        // on each tab tap.
        titleBigSize = getResources().getDimension(R.dimen.smallTitleSize);
        titleSmallSize = getResources().getDimension(R.dimen.contentSize);
        initHotelFragment();

    }

    @OnClick({R.id.viewHotel, R.id.viewShop})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.viewHotel:
                setTextSize(tvHotel, titleBigSize);
                setTextSize(tvShop, titleSmallSize);
                initHotelFragment();
                break;
            case R.id.viewShop:
                setTextSize(tvHotel, titleSmallSize);
                setTextSize(tvShop, titleBigSize);
                initShopFragment();
                break;
        }
    }

    //0 酒店订单
    //1 商品订单
    private void initHotelFragment() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Created and added only on first use; later calls reuse the same instance.
        if (orderHotelFragment == null) {
            orderHotelFragment = OrderFragment.newInstance(0);
            fragmentTransaction.add(R.id.frameLayout, orderHotelFragment);
        }
        // Runs after the add, so a fragment added just now is hidden too, and the show below then
        // makes only the chosen one visible.
        hideFragment(fragmentTransaction);

        fragmentTransaction.show(orderHotelFragment);
        fragmentTransaction.commit();

    }

    private void initShopFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (orderShopFragment == null) {
            orderShopFragment = OrderFragment.newInstance(1);
            fragmentTransaction.add(R.id.frameLayout, orderShopFragment);
        }
        hideFragment(fragmentTransaction);

        fragmentTransaction.show(orderShopFragment);
        fragmentTransaction.commit();

    }


    /**
     * 隐藏所有fragment
     */
    private void hideFragment(FragmentTransaction transaction) {

        // A tab that has never been opened has no fragment yet and is skipped.
        if (orderHotelFragment != null) {
            transaction.hide(orderHotelFragment);
        }

        if (orderShopFragment != null) {
            transaction.hide(orderShopFragment);
        }
    }

}
