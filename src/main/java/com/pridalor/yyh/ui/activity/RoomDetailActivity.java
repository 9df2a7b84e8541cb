/*
 * Shows one hotel room type: the prices come at once from the LayoutsResult passed in the Intent,
 * and the name, tags, remark and pictures come later from a HotelService room-info request.
 * initDataAndView reads the extras, sets up the picture list, starts that request, loads the
 * stored user and binds the prices. onGetRoomInfoSuccess fills in the rest when the service
 * answers. The buy button passes the hotel extras on to HotelOrderActivity and closes this screen,
 * while the share button needs a logged-in user.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.RoomInfoResult;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.ui.adapter.GoodsPicAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in initDataAndView as the HotelService room-info callback, so
 * onGetRoomInfoSuccess fires on this instance.
 */
public class RoomDetailActivity extends BaseActivity implements HotelService.OnGetRoomInfoCallback {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.viewShopInfo)
    ConstraintLayout viewShopInfo;
    @BindView(R.id.tvDetailContent)
    TextView tvDetailContent;
    @BindView(R.id.rvPic)
    RecyclerView rvPic;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvNowBuy)
    TextView tvNowBuy;
    @BindView(R.id.viewBottom)
    ConstraintLayout viewBottom;
    @BindView(R.id.tvUnitBottom)
    TextView tvUnitBottom;
    @BindView(R.id.tvPriceBottom)
    TextView tvPriceBottom;
    @BindView(R.id.tvOldPriceBottom)
    TextView tvOldPriceBottom;
    @BindView(R.id.tvCoupons)
    TextView tvCoupons;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.viewLineOldPrice)
    View viewLineOldPrice;
    private HotelService hotelService;
    private String roomId;
    private String hotelId;
    private String hotelName;
    private LayoutsResult layoutsResult;
    /**
     * Backing list handed to GoodsPicAdapter at creation; the detail pictures later go in through
     * setDatas.
     */
    private List<String> picList = new ArrayList<>();
    private GoodsPicAdapter goodsPicAdapter;
    /**
     * liveTime, leaveTime, time and days are never read on this screen; they are kept only to be
     * forwarded unchanged to HotelOrderActivity.
     */
    private String liveTime;
    private String leaveTime;
    private String time;
    private String days;
    /**
     * Set from the stored "userInfo" object in initDataAndView, and replaced by getUserInfo on
     * each share tap.
     */
    private MyUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_detail;
    }

    @Override
    protected void initDataAndView() {
        setToolbarTitle(toolbar, R.string.room_detail);
        // "id" carries the hotel id, which is distinct from the room id; both are sent with the
        // room-info request.
        roomId = getIntent().getStringExtra("roomId");
        hotelId = getIntent().getStringExtra("id");
        hotelName = getIntent().getStringExtra("hotel_name");
        // The "data" extra must be present, because bindView reads layoutsResult without a null
        // check.
        layoutsResult = (LayoutsResult) getIntent().getSerializableExtra("data");
        liveTime = getIntent().getStringExtra("liveTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        time = getIntent().getStringExtra("time");
        days = getIntent().getStringExtra("days");
        rvPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goodsPicAdapter = new GoodsPicAdapter(this, picList, R.layout.item_goods_pic);
        rvPic.setAdapter(goodsPicAdapter);

        // The reply lands in onGetRoomInfoSuccess, which fills the fields that bindView leaves
        // alone.
        hotelService = new HotelService();
        hotelService.setOnGetRoomInfoCallback(this);
        hotelService.getRoomInfo(roomId, hotelId);

        // userInfo is read before bindView(); a logged-out user has none and sees the list price.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);

        bindView();
    }

    /**
     * Writes only the price fields from layoutsResult, and it runs once per screen.
     */
    private void bindView() {
        // Both prices are formatted by BigDecimalUtils with an empty default; only the list price
        // gets the "￥" prefix.
        String vipPrice = BigDecimalUtils.getString(layoutsResult.getVipPrice(), "");
        String listPrice = "￥" + BigDecimalUtils.getString(layoutsResult.getPrice(), "");
        // Level "0" is a regular member and sees the list price, as does a logged-out user; other
        // levels see the VIP price
        if (userInfo == null || userInfo.getLevel().equals("0")) {
            tvPrice.setText(listPrice);
            tvPriceBottom.setText(listPrice);
        } else {
            tvPrice.setText(vipPrice);
            tvPriceBottom.setText(vipPrice);
        }
        // The struck-through old price always shows the list price, whatever the user level.
        tvOldPrice.setText(listPrice);
        tvOldPriceBottom.setText("门市价" + listPrice);
        // The discount value is shown with the "折" unit, so a discount of 8 displays as "8折".
        tvCoupons.setText(layoutsResult.getDiscount() + "折");
    }

    @OnClick({R.id.ivBack, R.id.ivShare, R.id.tvNowBuy})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                // Read again here, so a share without a stored user asks for a login instead.
                userInfo = getUserInfo();
                if (userInfo == null) {
                    goLoginDialog();
                } else {
                    // The share carries the logged-in user's code.
                    ShareSdkUtils.showShare(userInfo.getUserCode());
                }
                break;
            case R.id.tvNowBuy:
                // roomId is not forwarded; the order screen gets the hotel id, name, layout data
                // and stay dates.
                Intent intent = new Intent(this, HotelOrderActivity.class);
                intent.putExtra("hotel_name", hotelName);
                intent.putExtra("id", hotelId);
                intent.putExtra("data", layoutsResult);
                intent.putExtra("liveTime", liveTime);
                intent.putExtra("leaveTime", leaveTime);
                intent.putExtra("time", time);
                intent.putExtra("days", days);
                startActivity(intent);
                // Closing here means leaving the order screen returns past this one.
                finish();
                break;
        }
    }


    @Override
    public void onGetRoomInfoSuccess(String msg, RoomInfoResult data) {
        // A null result leaves the screen showing only the prices from bindView.
        if (data != null) {
            List<String> pics = data.getLayoutPics();
            // Only the first layout picture becomes the banner; an empty or null list leaves the
            // banner unchanged.
            if (pics != null && pics.size() > 0) {
                DCImageLoader.load(this, pics.get(0), banner);
            }
            String breakfast;
            // Breakfast code "1" gives the no-breakfast label and any other value gives the
            // with-breakfast one; freeCharge "1" likewise means non-cancellable.
            if (data.getBreakfast().equals("1")) {
                breakfast = "不含早餐";
            } else {
                breakfast = "含早餐";
            }
            String cancelPolicy;
            if (data.getFreeCharge().equals("1")) {
                cancelPolicy = "不可取消";
            } else {
                cancelPolicy = "可取消";
            }
            String size = data.getSize();
            String bedType = data.getBadType();
            tvGoodsName.setText(data.getName());
            // For breakfast "0", freeCharge "0" and size "25", this reads "含早餐 可取消 <bed type>
            // 25㎡".
            tvAddress.setText(breakfast + " " + cancelPolicy + " " + bedType + " " + size + "㎡");

            tvContent.setText(data.getRemark());
            // Detail pictures replace the adapter contents; a null list keeps what was there.
            if (data.getDetailPics() != null) {
                goodsPicAdapter.setDatas(data.getDetailPics());
            }
        }
    }
}
