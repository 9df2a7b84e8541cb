/*
 * Shows the user's coin and red-packet balances and lays out each planted red packet at a random
 * spot in rlPlantRedPacket, each with its own countdown. initDataAndView registers this activity
 * with a RedPacketService and asks it for the account info and the planted list, and the service
 * answers through the callbacks below. The planted list is rebuilt on every answer, so redViewList
 * and countDownTimers always describe the packet views shown now. Tapping a packet whose mature
 * time has passed opens a receive dialog that asks the service to draw it. When the service calls
 * onReciveRedParket, the tapped view is removed and the balances are reloaded.
 */
package com.pridalor.yyh.ui.activity;

import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.RedPacketInfoResult;
import com.pridalor.yyh.service.RedPacketService;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.utils.BaseTimesUtils;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The three interfaces are the service's result callbacks; loading and complete are its hooks
 * around each request.
 */
public class PlantRedPacketActivity extends BaseActivity implements RedPacketService.OnGetRedPacketInfoCallback, RedPacketService.OnPlantRedPacketCallback, RedPacketService.OnPlantingRedPacketCallback {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.viewTopLine)
    View viewTopLine;
    @BindView(R.id.viewBottomLine)
    View viewBottomLine;
    @BindView(R.id.tvUCoin)
    TextView tvUCoin;
    @BindView(R.id.tvPlantRed)
    TextView tvPlantRed;
    @BindView(R.id.viewRightPlant)
    ConstraintLayout viewRightPlant;
    @BindView(R.id.ivPlantInfo)
    ImageView ivPlantInfo;
    @BindView(R.id.ivUCoin)
    ImageView ivUCoin;
    @BindView(R.id.tvMyUCoin)
    TextView tvMyUCoin;
    @BindView(R.id.tvUCoinAmount)
    TextView tvUCoinAmount;
    @BindView(R.id.ivRed)
    ImageView ivRed;
    @BindView(R.id.tvMyRed)
    TextView tvMyRed;
    @BindView(R.id.tvRedAmount)
    TextView tvRedAmount;
    @BindView(R.id.rlPlantRedPacket)
    RelativeLayout rlPlantRedPacket;

    /**
     * Bounds computed by initRedPlant; no code in this class reads them. Placement in
     * layoutRedPacket uses the measured size of rlPlantRedPacket instead.
     */
    private int canPlantRedMaxWidth;
    private int canPlantRedMinWidth;
    private int canPlantRedMinHeight;
    private int canPlantRedMaxHeight;
    /**
     * The info dialog shown last, kept in a field so that both of its buttons dismiss the same
     * instance.
     */
    private AlertDialog dialog;
    private TextView tvInfo;
    private TextView tvIKnow;
    private ImageView ivClose;
    private RedPacketService redPacketService;
    private RedPacketInfoResult redPacketInfoResult;
    /**
     * One timer per packet view; refreshes and onDestroy cancel them through this list.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();
    private MyUserInfo userInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_plant_red_packet;
    }

    @Override
    protected void initDataAndView() {
        // userInfo comes from SharedPreferences and may be absent; the share button reads it
        // again when tapped.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        redPacketService = new RedPacketService();
        redPacketService.setOnGetRedPacketInfoCallback(this);
        // Each request is issued only after its callback is set, so an early answer is not lost.
        redPacketService.getRedPacketInfo();
        redPacketService.setOnPlantRedPacketCallback(this);
        redPacketService.setOnPlantingRedPacketCallback(this);
        redPacketService.getPlantingRedPacket();

    }

    /**
     * Derives planting bounds from the window size and the layout width of viewRightPlant. For
     * example, on a 1080x1920 window with a 200px panel the min width is 100, the max width 980,
     * the max height 960 and the min height 480. The panel width must be a fixed pixel size for
     * this to hold, because MATCH_PARENT or WRAP_CONTENT would give 0 or -1 here.
     */
    public void initRedPlant() {
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams rightPlantParams = viewRightPlant.getLayoutParams();
        canPlantRedMinWidth = rightPlantParams.width / 2;
        canPlantRedMaxWidth = width - canPlantRedMinWidth;
        canPlantRedMaxHeight = height / 2;
        canPlantRedMinHeight = canPlantRedMaxHeight / 2;
        L.e("canPlantRedMaxHeight == " + canPlantRedMaxHeight);
        L.e("canPlantRedMinHeight == " + canPlantRedMinHeight);
    }

    /**
     * A single handler for every bound click, told apart by view id; tvHistory and tvTakeMoney
     * have no field and are wired only for this.
     */
    @OnClick({R.id.ivBack, R.id.ivShare, R.id.ivPlantInfo, R.id.tvPlantRed, R.id.tvHistory, R.id.tvTakeMoney})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.ivPlantInfo: {
                showRedPacketInfo();
                break;
            }
            case R.id.ivShare: {
                // Read here, so a login made from this screen counts.
                userInfo = getUserInfo();
                if (userInfo == null) {
                    goLoginDialog();
                } else {
                    ShareSdkUtils.showShare(userInfo.getUserCode());
                }
                break;
            }
            case R.id.tvHistory: {
                startActivity(UCoinBillDetailActivity.class);
                break;
            }
            case R.id.tvPlantRed: {
                // The answer arrives in onPlantRedPacketSuccess, which then reloads the planted
                // list.
                redPacketService.plantRedPacket();
                break;
            }
            case R.id.tvTakeMoney: {
                startActivity(WalletActivity.class);
                break;
            }
            default: {
                break;
            }

        }
    }

    /**
     * Does nothing until onGetRedPacketInfoSuccess has stored a result, so taps made before then
     * are ignored. A new dialog view is inflated on each tap.
     */
    private void showRedPacketInfo() {
        if (redPacketInfoResult != null) {
            View redPacketInfoDialog = LayoutInflater.from(this).inflate(R.layout.item_red_packet_info, null);
            ivClose = redPacketInfoDialog.findViewById(R.id.ivClose);
            tvInfo = redPacketInfoDialog.findViewById(R.id.tvInfo);
            tvIKnow = redPacketInfoDialog.findViewById(R.id.tvIKnow);
            tvInfo.setText(redPacketInfoResult.getRegulation());
            dialog = new AlertDialog.Builder(this)
                    .setView(redPacketInfoDialog)
                    .show();

            // Both buttons dismiss through the field, which points at the dialog just created.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            tvIKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

        }

    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onGetRedPacketInfoSuccess(String msg, RedPacketInfoResult info) {
        if (info != null) {
            this.redPacketInfoResult = info;
            String consume = info.getConsume();
            viewRightPlant.setVisibility(consume.equals("-1") ? View.INVISIBLE : View.VISIBLE);
            tvUCoin.setText(consume.equals("-1") ? "" : consume + "U币");
            tvUCoinAmount.setText(info.getUsableAmount());
            tvRedAmount.setText(info.getWithdRawable());
        }
    }

    @Override
    public void onPlantRedPacketSuccess(String msg, String result) {
        T.show(msg);
        redPacketService.getPlantingRedPacket();
    }


    /**
     * The packet view last tapped once mature, set just before its receive dialog opens;
     * onReciveRedParket removes this view.
     */
    private LinearLayout reciveRedParketView;

    @Override
    public void onReciveRedParket() {//获取种出来的红包
        rlPlantRedPacket.removeView(reciveRedParketView);
        redPacketService.getRedPacketInfo();//获取个人账户红包余额信息
    }

    private List<LinearLayout> redViewList = new ArrayList<>();

    @Override
    public void onPlantingRedPacketSuccess(String msg, List<RedPacketInfoResult> result) {//获取已种植红包信息列表
        if (result != null) {
            // Old views are removed before rebuilding, so a refresh never duplicates packets, and
            // their countdown timers are cancelled.
            for (LinearLayout linearLayout : redViewList) {
                rlPlantRedPacket.removeView(linearLayout);
            }
            for (CountDownTimer countDownTimer : countDownTimers) {
                countDownTimer.cancel();
            }
            countDownTimers.clear();
            // A new list replaces the old one, so views that were removed are no longer tracked.
            redViewList = new ArrayList<>();
            for (RedPacketInfoResult itemResult : result) {
                layoutRedPacket(itemResult);
            }

        }
    }


    /**
     * matureTime is compared to the wall clock when the packet is tapped, while countDown drives
     * only the displayed timer, so the two can disagree if the clock differs.
     */
    public void layoutRedPacket(final RedPacketInfoResult itemResult) {

        long matureTime = itemResult.getMatureTime();//获取成熟时间
        long countDown = itemResult.getCountDown();//获取倒计时

        final LinearLayout redPacketView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_red_packet, null);
        TextView tvTime = redPacketView.findViewById(R.id.tvTime);

        initCountDown(countDown, tvTime);

        redPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis < matureTime) {
                    T.show("还未成熟");
                } else {
                    reciveRedParketView = redPacketView;
                    showReceiveDialog(itemResult);
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These sizes are only valid once rlPlantRedPacket has been measured, and Random.nextInt
        // needs each bound below to be positive.
        int measuredWidth = rlPlantRedPacket.getMeasuredWidth();
        int measuredHeight = rlPlantRedPacket.getMeasuredHeight();

        int redPacketHeight = DensityUtil.dp2px(70);
        int redPacketWidth = DensityUtil.dp2px(66);

        // Offsets start a quarter of the packet size in from the edge. For example, with width
        // 1000 and a 66dp packet at density 3 (198px), left is nextInt(934) + 49, which gives a
        // value from 49 to 982.
        int left = new Random().nextInt(measuredWidth - redPacketWidth / 3) + redPacketWidth / 4;
        int top = new Random().nextInt(measuredHeight - redPacketHeight / 3) + redPacketHeight / 4;

        // Continuing with height values, a 70dp packet is 210px, and any top beyond measuredHeight
        // - 210 is pulled up by a full packet height.
        if (top + redPacketHeight > measuredHeight) {//超出底部边界
            top = top - redPacketHeight;
        }
        // With width 1000 and a 198px packet, a left of 900 ends past 1000 and becomes 702; a left
        // of 800 is kept.
        if (left + redPacketWidth > measuredWidth) {//超出右侧边界
            left = left - redPacketWidth;
        }
        L.e("layoutRedPacket==left=" + left);
        L.e("layoutRedPacket==top=" + top);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        // Tracking the view lets the next refresh remove it before rebuilding.
        redViewList.add(redPacketView);
        rlPlantRedPacket.addView(redPacketView, layoutParams);
    }

    /**
     * The timer ticks once per second and is handed the milliseconds left, which are converted to
     * whole seconds before formatting. If countDown is zero or less, the timer finishes at once
     * and the time label is hidden.
     */
    public void initCountDown(Long countDown, final TextView tvTime) {
        final CountDownTimer countDownTimer = new CountDownTimer(countDown, 1000L) {//倒计时回调
            @Override
            public void onTick(long millisUntilFinished) {
                String countDownTime = BaseTimesUtils.getCountDownTime(millisUntilFinished / 1000);

                tvTime.setText(countDownTime);

            }

            @Override
            public void onFinish() {
                tvTime.setVisibility(View.GONE);
            }
        };
        // Registering the timer before starting it makes sure every running timer can be
        // cancelled.
        countDownTimers.add(countDownTimer);
        countDownTimer.start();
    }

    /**
     * Shows the amount with a "元" suffix. Tapping ivReceive asks the service to draw this packet
     * by id and closes the dialog. The packet view itself stays until the service calls
     * onReciveRedParket.
     */
    public void showReceiveDialog(final RedPacketInfoResult itemResult) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_receive_red_packet_dialog, null);
        ImageView ivReceive = dialogView.findViewById(R.id.ivReceive);
        TextView tvMoney = dialogView.findViewById(R.id.tvMoney);
        tvMoney.setText(itemResult.getAmount() + "元");

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();
        ivReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redPacketService.drawRedEnvelope(itemResult.getId());
                dialog.dismiss();
            }
        });

        // The dialog must already be shown for its window attributes to apply. The layout params
        // are written back unchanged; only the transparent background and the centered gravity
        // change.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers are cancelled after super.onDestroy. The list holds the timers of the packets
        // shown now.
        if (countDownTimers != null && countDownTimers.size() > 0) {
            for (CountDownTimer countDownTimer : countDownTimers) {
                countDownTimer.cancel();
            }
        }
    }
}
