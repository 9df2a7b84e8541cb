/*
 * Shows one shop, whose id arrives as the "id" intent extra, with its goods list, and sends taps
 * on to goods detail, ordering, dialling, sharing and a map. initDataAndView wires the views and
 * the goods adapter, then asks ShopService for the shop detail with this activity as the callback.
 * onShopDetailSuccess stores the result in shopDetailResult and fills the header, banner and goods
 * list. The goods list starts empty and gains rows only in that callback, so the item and rush-buy
 * handlers, which read address and phone from shopDetailResult, can only run after it is set.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.pridalor.yyh.model.ShopDetailResult;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.GoodsAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.utils.MapUtils;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements ShopService.OnShopDetailCallback {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvOpenTime)
    TextView tvOpenTime;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvShareEarnMoney)
    TextView tvShareEarnMoney;
    @BindView(R.id.rvGood)
    RecyclerView rvGood;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    private ShopService shopSourceService;
    private String shopId;
    private GoodsAdapter goodsAdapter;
    /**
     * Handed to the adapter at construction, then replaced by the list from the detail response,
     * which reaches the adapter through setDatas.
     */
    private ArrayList<GoodsResult> goodsList = new ArrayList<>();
    /**
     * Null until the detail response arrives with data; a null response never clears it.
     */
    private ShopDetailResult shopDetailResult;
    private MyUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initDataAndView() {
        tvTitle.setText(getString(R.string.shop_detail));
        scrollChangeTitleLayout();
        // A missing extra gives a null id, which is passed on unchanged to the detail request and
        // to the next screens.
        shopId = getIntent().getStringExtra("id");
        rvGood.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goodsAdapter = new GoodsAdapter(this, goodsList, R.layout.item_goods);
        goodsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<GoodsResult>() {
            @Override
            public void onItemClick(GoodsResult data, int position) {
                // Login is checked here and on the rush-buy button below.
                if (!isLogin()) {
                    goLoginDialog();
                } else {
                    // Sends the shop id, the tapped goods id and the store's address and phone,
                    // all taken from the loaded detail.
                    Intent intent = new Intent(ShopDetailActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("goodsId", data.getId());
                    intent.putExtra("address", shopDetailResult.getBaseStore().getAddress());
                    intent.putExtra("phone", shopDetailResult.getBaseStore().getPhone());
                    startActivity(intent);
                }
            }
        });
        goodsAdapter.setOnRushBuyCallback(new GoodsAdapter.OnRushBuyCallback() {
            @Override
            public void onRushBuySuccess(GoodsResult goodsResult, int position) {
                if (!isLogin()) {
                    goLoginDialog();
                    return;
                }
                // The whole GoodsResult goes as the "data" extra, so putExtra needs it to be
                // Serializable or Parcelable.
                Intent intent = new Intent(ShopDetailActivity.this, ShopOrderActivity.class);
                intent.putExtra("data", goodsResult);
                intent.putExtra("shopId", shopId);
                intent.putExtra("phone", shopDetailResult.getBaseStore().getPhone());
                startActivity(intent);
            }
        });
        rvGood.setAdapter(goodsAdapter);
        shopSourceService = new ShopService();
        // The callback is registered before getShopDetail, so the response comes back to
        // onShopDetailSuccess.
        shopSourceService.setOnShopDetailCallback(this);
        shopSourceService.getShopDetail(shopId);
        // Read after the request starts; a missing stored user makes userInfo null, so the share
        // button reads it again when tapped.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
    }

    /**
     * Fades the title bar as the app bar collapses. The fade amount is the absolute offset divided
     * by the total scroll range; for example, an offset of -150 with a range of 300 gives 0.5,
     * which is used as the alpha of both the bar and its title.
     */
    public void scrollChangeTitleLayout() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float percent = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());//滑动百分比
                int dy = Math.abs(verticalOffset);
                // When the app bar is fully expanded, the bar is opaque but the title text is
                // invisible. Any scroll at all switches both to the computed fraction.
                if (dy == 0) {
                    DCImageLoader.load(R.drawable.ic_back, ivBack);
                    rlTitle.setAlpha(1);
                    tvTitle.setAlpha(0);
                } else {
                    DCImageLoader.load(R.drawable.ic_back, ivBack);
                    rlTitle.setAlpha(percent);
                    tvTitle.setAlpha(percent);
                }
            }
        });
    }


    /**
     * A single handler serves four views, and the view id picks the action.
     */
    @OnClick({R.id.ivShare, R.id.ivBack, R.id.ivPhone, R.id.tvAddress})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivPhone:
                // Uses the loaded store phone, so a tap before the detail response has arrived
                // does nothing.
                if (shopDetailResult != null) {
                    callPhone(shopDetailResult.getBaseStore().getPhone());//打电话
                }
                break;
            case R.id.ivShare:
                // Read here, so a login made from this screen counts.
                userInfo = getUserInfo();
                if (userInfo == null) {
                    goLoginDialog();
                } else {
                    ShareSdkUtils.showShare(userInfo.getUserCode());
                }
                break;
            case R.id.tvAddress:
                // Passes the address as shown on screen, so before the detail arrives the map gets
                // whatever text the layout holds.
                MapUtils.goToGaoDe(this, tvAddress.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * These are the service's progress hooks; this screen shows no progress indicator.
     */
    @Override
    public void loading() {
    }

    @Override
    public void complete() {
    }

    @Override
    public void onShopDetailSuccess(String msg, ShopDetailResult data) {
        // A null result leaves the screen and shopDetailResult as they were.
        if (data != null) {
            shopDetailResult = data;
            List<String> picture = data.getBaseStore().getPicture();
            initBannerListStr(banner, picture);
            ShopResult shop = data.getBaseStore();
            tvShopName.setText(shop.getName());
            // Opening hours show as start and end joined by a dash; for example, 9:00 and 21:00
            // give 9:00-21:00.
            tvOpenTime.setText(shop.getBusinessStart() + "-" + shop.getBusinessEnd());
            tvAddress.setText(shop.getAddress());
            // The rewards value is appended straight after the fixed label, with no separator.
            tvShareEarnMoney.setText("分享赚佣金" + data.getBaseStore().getRewards());
            // The commodities list is cast to ArrayList and becomes the adapter's new data.
            goodsList = (ArrayList<GoodsResult>) data.getCommodities();
            goodsAdapter.setDatas(goodsList);
        }
    }
}
