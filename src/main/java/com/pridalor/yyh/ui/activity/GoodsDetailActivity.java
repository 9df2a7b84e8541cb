/*
 * Shows one product of one shop. initDataAndView reads shopId, goodsId, address and phone from the
 * intent, asks ShopService for the goods detail and wires the app bar fade.
 * onGetGoodsDetailSuccess later fills the banner, prices, discount, name, description and detail
 * pictures. The price shown depends on the stored user's level, and level "0" sees the regular
 * price. Taps share with the user code, close the screen, open a map for the address, or pass the
 * fetched goods plus shop id and phone to ShopOrderActivity.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.GoodsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.adapter.GoodsPicAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.utils.MapUtils;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements ShopService.OnGetGoodsDetailCallback {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.banner)
    ImageView banner;


    @BindView(R.id.tvCoupons)
    TextView tvCoupons;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    /**
     * Starts empty and is handed to the adapter; pictures arrive later through setDatas.
     */
    private List<String> picList = new ArrayList<>();
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvPic)
    RecyclerView rvPic;
    @BindView(R.id.tvPriceBottom)
    TextView tvPriceBottom;
    @BindView(R.id.tvOldPriceBottom)
    TextView tvOldPriceBottom;
    private GoodsPicAdapter goodsPicAdapter;
    private ShopService shopService;
    private String goodsId;
    private String shopId;
    private String address;
    private String phone;
    /**
     * Null until a non-null detail arrives; the buy tap passes whatever is held at that moment.
     */
    private GoodsResult goodsResult;
    private MyUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initDataAndView() {
        tvTitle.setText(getString(R.string.goods_detail));
        scrollChangeTitleLayout();
        // The shop id and goods id identify the request; address and phone come from the caller
        // rather than from the detail result.
        shopId = getIntent().getStringExtra("shopId");
        goodsId = getIntent().getStringExtra("goodsId");
        address = getIntent().getStringExtra("address");
        phone = getIntent().getStringExtra("phone");
        rvPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goodsPicAdapter = new GoodsPicAdapter(this, picList, R.layout.item_goods_pic);
        rvPic.setAdapter(goodsPicAdapter);
        shopService = new ShopService();
        shopService.setOnGetGoodsDetailCallback(this);
        shopService.getGoodsDetail(goodsId, shopId);
        // Read after the request is sent; the price branch and the share tap both call methods on
        // it.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);

    }

    public void scrollChangeTitleLayout() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // fade the title bar in as the app bar collapses
                float alphaPercent = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int distanceY = Math.abs(verticalOffset);

                // Fully expanded (offset 0) shows the title bar at full alpha with the title text
                // hidden. Any other offset gives both views the ratio: offset -150 with a range of
                // 300 gives 0.5, and fully collapsed gives 1.
                if (distanceY == 0) {
                    DCImageLoader.load(R.drawable.ic_back, ivBack);
                    rlTitle.setAlpha(1f);
                    tvTitle.setAlpha(0f);

                } else {
                    DCImageLoader.load(R.drawable.ic_back, ivBack);
                    rlTitle.setAlpha(alphaPercent);
                    tvTitle.setAlpha(alphaPercent);
                }

            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tvNowBuy, R.id.tvAddress, R.id.ivShare})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                ShareSdkUtils.showShare(userInfo.getUserCode());
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAddress:
                // Uses the displayed text, which holds the intent's address once the detail has
                // loaded.
                MapUtils.goToGaoDe(this, tvAddress.getText().toString());
                break;
            case R.id.tvNowBuy:
                Intent intent = new Intent(this, ShopOrderActivity.class);
                intent.putExtra("data", goodsResult);
                intent.putExtra("shopId", shopId);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onGetGoodsDetailSuccess(String msg, GoodsResult data) {
        if (data != null) {
            goodsResult = data;
            // Only the first banner picture is shown; an empty list leaves the banner as laid out.
            if (goodsResult.getBannerPics().size() != 0) {
                DCImageLoader.load(this, goodsResult.getBannerPics().get(0), banner);
            }
            String price = BigDecimalUtils.getString(goodsResult.getPrice(), "");
            String activityPrice = BigDecimalUtils.getString(goodsResult.getActivityPrice(), "");
            // A level other than "0" gets the activity price without a currency sign on both
            // labels. Level "0" gets the regular price, with "￥" only on the bottom label.
            if (!userInfo.getLevel().equals("0")) {
                tvPrice.setText(activityPrice);
                tvPriceBottom.setText(activityPrice);
            } else {
                tvPrice.setText(price);
                tvPriceBottom.setText("￥" + price);
            }
            // The old-price labels show the regular price whatever the level.
            tvOldPrice.setText("￥" + price);
            tvOldPriceBottom.setText("门市价￥" + price);
            // The discount value is shown with a fixed suffix appended.
            tvCoupons.setText(goodsResult.getDiscount() + "折");
            tvGoodsName.setText(goodsResult.getName());
            tvAddress.setText(address);
            tvPhone.setText(phone);
            tvContent.setText(goodsResult.getRemark());
            goodsPicAdapter.setDatas(goodsResult.getDetailPics());
        }
    }
}
