/*
 * Collects a hotel booking request from a form, checks it, uploads any chosen pictures and posts
 * it, then opens the payment screen. Pressing send runs verification, which copies every field
 * into members. With pictures, a token is requested, each file in upDataPic is uploaded, and
 * sendNeed runs once the returned keys match the picture count. Without pictures, sendNeed runs at
 * once. upPicCount, picKeyList and sbPicKey are shared by the upload callbacks and are reset
 * before each round. The date and discount pickers depend on the config answer from NeedService,
 * which sets the earliest date and the lowest discount.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.NeedConfigResult;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.adapter.GridAddPicAdapter;
import com.pridalor.yyh.ui.adapter.SendNeedAddPeopleAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.ui.widget.dialog.ChoosePeopleDialog;
import com.pridalor.yyh.utils.BaseTimesUtils;
import com.pridalor.yyh.utils.CompressionUtils;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.PickerUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives NeedService config and posting results, the people dialog's picks, and QiNiuService
 * token and upload results, so all of them update the same member fields.
 */
public class SendHotelNeedFragment extends BaseFragment implements
        NeedService.OnNeedConfigCallback, ChoosePeopleDialog.OnGetChoosePeopleCallback,
        NeedService.UpNeedCallback, QiNiuService.OnQiNiuTokenCallback, QiNiuService.OnQiNiuUpPicCallback {

    @BindView(R.id.rvIntoPeople)
    RecyclerView rvIntoPeople;
    @BindView(R.id.tvChooseTime)
    TextView tvChooseTime;
    @BindView(R.id.tvChooseChannel)
    TextView tvChooseChannel;
    @BindView(R.id.tvChooseDiscount)
    TextView tvChooseDiscount;
    @BindView(R.id.etHotelName)
    EditText etHotelName;
    @BindView(R.id.etRoomType)
    EditText etRoomType;
    @BindView(R.id.etRoomNumber)
    EditText etRoomNumber;
    @BindView(R.id.etHotelAddress)
    EditText etHotelAddress;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.etInputRemark)
    EditText etInputRemark;
    @BindView(R.id.gvPic)
    MyGridView gvPic;


    private ChoosePeopleDialog choosePeopleDialog;
    private SendNeedAddPeopleAdapter sendNeedAddPeopleAdapter;
    /**
     * Given to the adapter at setup; onGetChoosePeopleSuccess replaces it with a one-item list
     * holding the person just returned.
     */
    private List<MyUserInfo> peopleList=new ArrayList<>();
    private NeedService needService;
    private OptionPicker pickerChannel;
    /**
     * The picked channel's position plus one, as text, so the first of the six options is "1" and
     * the last is "6"; null until a channel is picked, and verification requires it to be
     * non-empty.
     */
    private String channelType;
    /**
     * Loaded from SP under "userInfo" during setup; upNeedSuccess reads its level to choose the
     * amount to pay.
     */
    private MyUserInfo userInfo;

    /**
     * Whole-number part of the discount, from the configured lowest level up to 9; filled by
     * onNeedConfigSuccess, so it is empty until that answer arrives.
     */
    private List<String> discountList = new ArrayList<>();
    /**
     * Tenths digit of the discount, "0" to "9", filled during setup.
     */
    private List<String> discountSecondList = new ArrayList<>();

    /**
     * discount is the text shown in tvChooseDiscount, such as "8.5"; purchasePrice is the original
     * price scaled by it and is set in sendNeed.
     */
    private String discount, purchasePrice;

    /**
     * Minimum lead time in days, taken from the config.
     */
    private long timeLater;
    /**
     * Earliest selectable check-in in milliseconds, now plus timeLater days; 0 until the config
     * answer arrives.
     */
    private long miniTime;


    private PermissionsUtils permissionsUtils;


    /**
     * 图片信息
     */
    private GridAddPicAdapter gridAddPicAdapter;
    /**
     * Entries handed to the grid adapter; the click handler reads them as grid cells, where
     * "addPic" marks the add button.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Paths from the latest pick only, appended to the grid in one call.
     */
    private ArrayList addPath = new ArrayList<>();
    private QiNiuService qiNiuService;
    /**
     * Files to upload, in grid order; each starts as the picked path and becomes the compressed
     * file's path once its compression ends.
     */
    private List<String> upDataPic = new ArrayList<>();
    /**
     * Comma-ended list of full picture URLs, domain plus key, sent with the need.
     */
    private StringBuffer sbPicKey = new StringBuffer();
    /**
     * Keys received in the current round; its size is compared with upDataPic to detect the last
     * upload.
     */
    private List<String> picKeyList = new ArrayList<>();
    // Uploads of the running send not yet answered.
    private int upPicCount;
    /**
     * Domain from the token answer, prefixed to each returned key.
     */
    private String picBaseUrl;


    /**
     * Snapshot of the form taken by verification and reused later by sendNeed and upNeedSuccess.
     */
    private String hotelName, intoTime, roomType, roomNumber, hotelAddress, phone, price, remark;
    private List<MyUserInfo> datas;
    private StringBuffer sbUserIds;

    //==============获取当前时间并自定义一个 miniTime 最小时间========
    private int year;
    private int month;
    private int day;
    /**
     * Captured once at setup, so the earliest date is counted from when the form opened, not from
     * when the config answer arrives.
     */
    private long currentTimeMillis;
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int because it is below 2^31.
     */
    private long oneDayMillis;


    /**
     * Check-in and check-out text is built from the picker's numbers without padding; paymentMoney
     * is the amount handed to the payment screen.
     */
    private String liveTime, leaveTime, paymentMoney;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_hotel_need;
    }


    public static SendHotelNeedFragment newInstance(int categoryId) {
        return new SendHotelNeedFragment();
    }

    @Override
    protected void initDataAndView() {
        // The config request fires at once; its answer fills the date minimum and discount range
        // used by the pickers.
        needService = new NeedService();
        needService.setOnNeedConfigCallback(this);
        needService.getNeedConfig();
        needService.setUpNeedCallback(this);

        qiNiuService = new QiNiuService();
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);

        initAddPic();

        //===时间相关===
        timeChooseSet();


        rvIntoPeople.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sendNeedAddPeopleAdapter = new SendNeedAddPeopleAdapter(getContext(), peopleList, R.layout.item_send_need_add_people);
        sendNeedAddPeopleAdapter.setOnDeletePeopleCallback(new SendNeedAddPeopleAdapter.OnDeletePeopleCallback() {
            @Override
            public void onDeletePeopleSuccess(MyUserInfo userInfo) {
                // Removes the person whose delete button was tapped; verification reads the
                // adapter's list, so the removal also drops them from the request.
                sendNeedAddPeopleAdapter.removeData(userInfo);
            }
        });
        rvIntoPeople.setAdapter(sendNeedAddPeopleAdapter);

        //====渠道的初始化====
        initChannel();

        //===权限相关===
        permissionsUtils = new PermissionsUtils(getContext());

        userInfo = SP.getObj("userInfo", MyUserInfo.class);


        // The ten tenths digits for the second column of the discount picker, so 0 gives x.0 and 9
        // gives x.9.
        for (int i = 0; i < 10; i++) {
            discountSecondList.add(String.valueOf(i));
        }

    }


    /*
    * 时间相关的初始化
    * */
    public void timeChooseSet() {
        currentTimeMillis = System.currentTimeMillis();
        oneDayMillis = (1000 * 60 * 60 * 24);

    }

    /**
     * 添加图片的初始化
     */
    public void initAddPic() {
        gridAddPicAdapter = new GridAddPicAdapter(getContext(), dataList, 9);
        // Adds the "addPic" placeholder cell that opens the picture picker when tapped.
        gridAddPicAdapter.addData("addPic");
        gridAddPicAdapter.setOnRemoveImgListener(new GridAddPicAdapter.OnRemoveImgListener() {
            @Override
            public void remove(int position) {
                // The grid position is used to remove from upDataPic. Both lists keep the same
                // order: a picture enters upDataPic when it is picked, its compressed file replaces
                // it later.
                upDataPic.remove(position);
            }
        });
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList.get(position).equals("addPic")) {
                    // The picker opens only after the picture permissions are granted.
                    permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(getActivity()) {
                        @Override
                        public void allAllow() {
                            // picCount includes the "addPic" cell, hence the +1: with the
                            // placeholder and three pictures there are 4 entries, so up to 9 - 4 +
                            // 1 = 6 more may be chosen.
                            int picCount = dataList.size();
                            chooseTakePhoto(1, 9 - picCount + 1);
                        }
                    });
                }
            }
        });
        gvPic.setAdapter(gridAddPicAdapter);
    }


    @OnClick({R.id.ivRightChannel, R.id.tvChooseChannel, R.id.ivRightDiscount, R.id.tvChooseDiscount, R.id.ivRightTime, R.id.tvChooseTime, R.id.tvAddPeople, R.id.btnSend, R.id.tvPeopleHint})
    public void click(View v) {
        switch (v.getId()) {

            case R.id.ivRightTime:
            case R.id.tvChooseTime:
                // Starts the two-step date choice at the configured earliest day; before the
                // config answer, these values are still 0.
                chooseTime(1,year, month, day, miniTime);
                break;
            case R.id.ivRightChannel:
            case R.id.tvChooseChannel:
                // The channel picker is built once in initChannel.
                pickerChannel.show();
                break;
            case R.id.ivRightDiscount:
            case R.id.tvChooseDiscount:
                PickerUtils.doublePickerList(getActivity(), "请选择折扣", discountList, discountSecondList, new PickerUtils.OnDoublePickerCallback() {
                    @Override
                    public void onDoublePickerSuccess(String one, String two) {
                        // Builds the discount from the two columns: picking "8" and "5" gives 8 +
                        // 0.5 = 8.5. Dividing one digit by 10 is always exact, so no rounding mode
                        // is needed.
                        BigDecimal tenths = new BigDecimal(two).divide(new BigDecimal("10"));
                        BigDecimal chosenDiscount = new BigDecimal(one).add(tenths);
                        tvChooseDiscount.setText(BigDecimalUtils.getString(chosenDiscount, ""));
                    }
                });
                break;
            case R.id.tvAddPeople:
                choosePeopleDialog = new ChoosePeopleDialog(sendNeedAddPeopleAdapter.getDatas(), 5);
                choosePeopleDialog.setOnGetChoosePeopleCallback(this);
                choosePeopleDialog.show(getActivity().getSupportFragmentManager(), "choosePeopleDialog");
                break;
            case R.id.btnSend:
                // Sending starts with validation and, when there are pictures, with the token
                // request.
                getToken();
                break;
            default:
                break;
        }
    }


    /*
    * 选择房间入住时间
    * */

    public void chooseTime(final int type, int year, int month, int day, long miniTime) {
        BaseTimesUtils.showDatePickerDialog(getContext(), year, month, day, miniTime, new BaseTimesUtils.OnDatePickerCallback() {
            @Override
            public void onSuccess(int year, int month, int dayOfMonth) {
                // Type 1 picks check-in and then reopens the picker as type 2 for check-out, whose
                // earliest day is check-in plus one day; type 2 only stores its result and shows
                // both dates.
                if (type == 1) {
                    liveTime = year + "-" + month + "-" + dayOfMonth;
                    Long liveMillis = BaseTimesUtils.getLongTimeOfYMD(year + "-" + month + "-" + dayOfMonth);
                    // Adds one day: a check-in at millisecond value M gives a check-out minimum of
                    // M + 86,400,000.
                    BigDecimal leaveMiniTime = new BigDecimal(liveMillis).add(new BigDecimal(oneDayMillis));
                    String secondWillTime = leaveMiniTime.toPlainString();
                    Long leaveMiniTiem = Long.valueOf(leaveMiniTime.toPlainString());
                    // The next day's text is split on "-" to seed the picker's starting year,
                    // month and day.
                    String[] split = BaseTimesUtils.getStringTimeOfYMD(secondWillTime).split("-");
                    int leaveYear = Integer.valueOf(split[0]);
                    int leaveMonth = Integer.valueOf(split[1]);
                    int leaveDay = Integer.valueOf(split[2]);
                    chooseTime(2, leaveYear, leaveMonth, leaveDay, leaveMiniTiem);
                } else {
                    leaveTime = year + "-" + month + "-" + dayOfMonth;
                    tvChooseTime.setText(liveTime + "入驻 " + leaveTime + "离店");
                }
            }
        });
    }


    public void initChannel() {
        pickerChannel = new OptionPicker(getActivity(), new String[]{
                "携程", "去哪儿", "飞猪", "京东", "淘宝", "其他"
        });
        pickerChannel.setTitleText(R.string.please_choose_channel);
        pickerChannel.setTitleTextColor(Color.BLACK);
        pickerChannel.setCancelTextColor(Color.BLACK);
        pickerChannel.setSubmitTextColor(getResources().getColor(R.color.colorAccent));
        pickerChannel.setTopLineColor(getResources().getColor(R.color.colorDivider));
        pickerChannel.setTextColor(getResources().getColor(R.color.colorAccent));
        pickerChannel.setDividerColor(getResources().getColor(R.color.colorDivider));
        pickerChannel.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

                channelType = String.valueOf(index + 1);
                tvChooseChannel.setText(item);
                pickerChannel.dismiss();
            }
        });
    }


    /**
     * 获取七牛token
     */
    public void getToken() {
        // verification also fills the members that sendNeed and upNeedSuccess read, so it must run
        // before either of them.
        if (verification()) {
            // A tap while the uploads still run would add a second set of keys to the same list.
            if (upPicCount > 0) {
                return;
            }
            // The loading view is hidden again in complete() or when an upload returns no key.
            showLoading();
            // With no pictures, the token request is skipped and the need is sent directly, so
            // sbPicKey stays empty. A picture still being compressed is uploaded as picked.
            if (upDataPic.size() != 0)
                qiNiuService.getQiNiuToken();
            else
                sendNeed();
        }
    }

    public void sendNeed() {
        // Rebuilt on each send; ids are joined with a trailing comma, so ids 3 and 8 give "3,8,".
        sbUserIds = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            sbUserIds.append(datas.get(i).getId()).append(",");
        }

        // The purchase price is price times discount/10: a price of 200 with a discount of 8.5
        // gives 200 × 0.85 = 170.00. Both strings must parse as numbers, or the BigDecimal
        // constructor throws NumberFormatException.
        purchasePrice = new BigDecimal(price).multiply(new BigDecimal(discount).divide(new BigDecimal("10"))).toPlainString();

        // The posting result arrives in upNeedSuccess.
        needService.sendHotelNeed(hotelName, liveTime, leaveTime, roomType, roomNumber, hotelAddress, sbUserIds.toString(), phone, channelType, price, purchasePrice, discount, remark, sbPicKey.toString());
    }

    public boolean verification() {

        hotelName = etHotelName.getText().toString().trim();
        intoTime = tvChooseTime.getText().toString();
        roomType = etRoomType.getText().toString().trim();
        roomNumber = etRoomNumber.getText().toString().trim();
        hotelAddress = etHotelAddress.getText().toString().trim();
        datas = sendNeedAddPeopleAdapter.getDatas();

        phone = etPhone.getText().toString().trim();
        price = etPrice.getText().toString().trim();
        discount = tvChooseDiscount.getText().toString().trim();
        remark = etInputRemark.getText().toString().trim();

        // Checks run in form order and stop at the first empty field, showing one toast for it;
        // the method returns true only when every check passes.
        if (isEmpty(hotelName)) {
            T.show(R.string.please_input_hotel_name);
        } else if (isEmpty(intoTime)) {
            T.show(R.string.into_time);
        } else if (isEmpty(roomType)) {
            T.show(R.string.please_input_room_type);
        } else if (isEmpty(roomNumber)) {
            T.show(R.string.please_input_room_number);
        } else if (isEmpty(hotelAddress)) {
            T.show(R.string.please_input_hotel_address);
        } else if (datas == null || datas.size() == 0) {
            T.show("请添加乘客");
        } else if (isEmpty(phone)) {
            T.show("请输入手机号");
        } else if (isEmpty(channelType)) {
            T.show("请选择参考渠道");
        } else if (isEmpty(price)) {
            T.show("请输入产品原价");
        } else if (isEmpty(discount)) {
            T.show("请选择折扣");
        } else {
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // A fresh list for each result, so only the newly picked paths are appended to
                    // the grid.
                    addPath = new ArrayList<>();
                    List<String> list = Matisse.obtainPathResult(data);
                    L.e("list == " + list.get(0));
                    for (int i = 0; i < list.size(); i++) {
                        addPath.add(list.get(i));
                        upDataPic.add(list.get(i));
                        // Each path is compressed on its own, and its callback swaps that path in
                        // upDataPic for the compressed file.
                        compressions(list.get(i));
                    }
                    gridAddPicAdapter.addDatas(addPath);
                    break;
            }
        }
    }

    public void compressions(final String path) {
        CompressionUtils.compressionPic(getContext(), path, new CompressionUtils.CompressionSuccess() {
            @Override
            public void loading() {

            }

            @Override
            public void compressSuccess(String compressedPath, File file) {
                // The compressed file takes the picked one's place, unless that picture was
                // removed meanwhile. The grid shows the original paths from addPath instead.
                if (upDataPic.contains(path))
                    upDataPic.set(upDataPic.indexOf(path), file.getAbsolutePath());
            }

            @Override
            public void complete() {

            }
        });
    }

    /**
     * -----------------------------------------------------------------
     * 获取配置信息
     */
    @Override
    public void onNeedConfigSuccess(String msg, NeedConfigResult needConfigResult) {
        if (needConfigResult != null) {

            // The earliest check-in is now plus timeLimit days: a limit of 2 gives
            // currentTimeMillis + 2 × 86,400,000 = currentTimeMillis + 172,800,000.
            timeLater = needConfigResult.getTimeLimit();
            BigDecimal timeDayLater = new BigDecimal(timeLater).multiply(new BigDecimal(oneDayMillis));
            String willTime = new BigDecimal(currentTimeMillis).add(timeDayLater).toPlainString();
            miniTime = Long.valueOf(willTime);
            String stringTimeOfYMD = BaseTimesUtils.getStringTimeOfYMD(willTime);
            L.e("time later = "+stringTimeOfYMD);
            String[] split = stringTimeOfYMD.split("-");


            // The day's text is split on "-" into the picker's starting year, month and day.
            year = Integer.valueOf(split[0]);
            month = Integer.valueOf(split[1]);
            day = Integer.valueOf(split[2]);


            // The lowest level times ten is parsed as a whole number; if that gives 7, the whole
            // part offers 7, 8 and 9.
            String discount = BigDecimalUtils.getString(needConfigResult.getDiscountLevel().multiply(new BigDecimal("10")), "");
            int lowestDiscount = Integer.valueOf(discount);
            for (int i = lowestDiscount; i < 10; i++) {
                discountList.add(String.valueOf(i));
            }
        }
    }


    /**
     * -----------------------------------------------------------------
     * 获取 乘客信息
     */
    @Override
    public void onGetChoosePeopleSuccess(MyUserInfo userInfo) {
        // The dialog returns one person at a time, together with that person's check state.
        if (userInfo != null) {
            List<MyUserInfo> datas = sendNeedAddPeopleAdapter.getDatas();
            peopleList = new ArrayList<>();
            peopleList.add(userInfo);
            // An empty list takes the returned person directly.
            if (datas.size() == 0)
                sendNeedAddPeopleAdapter.setDatas(peopleList);
            else {
                // A checked person is appended. An unchecked one is removed from the adapter's
                // list, which relies on MyUserInfo equality through List.remove, and then the list
                // is set back.
                if (userInfo.isCheck()) {
                    sendNeedAddPeopleAdapter.addDatas(peopleList);
                } else {
                    datas.remove(userInfo);
                    sendNeedAddPeopleAdapter.setDatas(datas);
                }
            }


        }
    }


    /**
     * -----------------------------------------------------------------
     * 发布需求
     */
    @Override
    public void loading() {

    }

    @Override
    public void complete() {
        // A failed upload answers here too.
        upPicCount--;
        hideLoading();
    }

    @Override
    public void upNeedSuccess(String msg, String data) {
        T.show(msg);
        // A user whose level is "0" pays the original price; any other level pays the discounted
        // purchasePrice, such as 200 versus 170.00.
        paymentMoney = userInfo.getLevel().equals("0") ? price : purchasePrice;
        Intent intent = new Intent(getContext(), PaymentTypeActivity.class);
        intent.putExtra("type", MyType.PAYMENT.HOTEL_NEED.ordinal());
        intent.putExtra("title", "酒店预订");
        intent.putExtra("hotel_name", hotelName);
        intent.putExtra("liveTime", liveTime);
        intent.putExtra("leaveTime", leaveTime);
        intent.putExtra("payMoney", paymentMoney);
        // data is passed on as the id of the posted need.
        intent.putExtra("id", data);
        startActivity(intent);
    }


    /**
     * -----------------------------------------------------------------
     * 获取七牛token
     */
    @Override
    public void onQiNiuTokenSuccess(QiNiuResult qiNiuResult) {
        // The token of a second tap that came before the first one's token is not used.
        if (upPicCount > 0) {
            return;
        }
        String token = qiNiuResult.getToken();
        picBaseUrl = qiNiuResult.getDomain();
        // Reset before each upload round, so keys from an earlier attempt are neither counted nor
        // sent again.
        picKeyList = new ArrayList<>();
        // The count starts at the number of files and falls by one with each upload answer.
        upPicCount = upDataPic.size();
        sbPicKey = new StringBuffer();
        // Starts one upload per file in upDataPic, all with the same token. Completion is counted in
        // onQiNiuUpPicSuccess rather than here.
        for (int i = 0; i < upDataPic.size(); i++) {
            qiNiuService.upPicToQiNiu(upDataPic.get(i), token);
        }
    }


    @Override
    public void onQiNiuUpPicSuccess(String key) {
        // Counts down on every answer, whether or not it carries a key.
        upPicCount--;
        if (!isEmpty(key)) {
            picKeyList.add(picBaseUrl + key);
            sbPicKey.append(picBaseUrl + key).append(",");
            // Sends the need only after every picture has produced a key, so the upload
            // count must equal the count of paths in upDataPic.
            if (upDataPic.size() == picKeyList.size()) {
                sendNeed();
            }
        } else {
            // An upload without a key can never complete the count: the send ends here.
            hideLoading();
            T.show("图片上传失败");
        }
    }
}
