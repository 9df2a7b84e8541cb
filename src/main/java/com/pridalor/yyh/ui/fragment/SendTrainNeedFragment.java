/*
 * Collects a train ticket request (route, date and time, train number, reference channel,
 * passengers, phone, original price, discount, optional pictures and delivery method), sends it
 * through NeedService and then opens the payment screen. On setup it asks NeedService for
 * configuration, and that answer sets the earliest selectable date and the lowest discount
 * offered. Tapping send runs verification. If pictures were picked, it fetches a QiNiu token,
 * uploads every picture and sends the need once each key has come back; otherwise it sends at
 * once. Picked pictures are held both in the grid's dataList and in upDataPic, and upDataPic
 * entries are swapped for compressed files as compression finishes.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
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
import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.NeedConfigResult;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.ui.activity.AddressManageActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
import com.pridalor.yyh.ui.adapter.GridAddPicAdapter;
import com.pridalor.yyh.ui.adapter.SendNeedAddPeopleAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.ui.widget.dialog.ChoosePeopleDialog;
import com.pridalor.yyh.ui.widget.viewimage.ViewImagesActivity;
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
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is itself the listener for NeedService, QiNiuService and ChoosePeopleDialog, so
 * their results come back to the methods of this class.
 */
public class SendTrainNeedFragment extends BaseFragment implements NeedService.OnNeedConfigCallback
        , ChoosePeopleDialog.OnGetChoosePeopleCallback, NeedService.UpNeedCallback, QiNiuService.OnQiNiuTokenCallback, QiNiuService.OnQiNiuUpPicCallback {

    @BindView(R.id.etInputRemark)
    EditText etInputRemark;
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.etTrainNumber)
    EditText etTrainNumber;
    @BindView(R.id.gvPic)
    MyGridView gvPic;
    @BindView(R.id.tvChooseService)
    TextView tvChooseService;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvChooseTime)
    TextView tvChooseTime;
    @BindView(R.id.tvChooseDiscount)
    TextView tvChooseDiscount;
    @BindView(R.id.rvPassenger)
    RecyclerView rvPassenger;
    @BindView(R.id.tvChooseChannel)
    TextView tvChooseChannel;
    @BindView(R.id.tvServiceHint)
    TextView tvServiceHint;
    @BindView(R.id.viewReceiveInfo)
    ConstraintLayout viewReceiveInfo;
    @BindView(R.id.tvReceivePeople)
    TextView tvReceivePeople;
    @BindView(R.id.tvReceivePhone)
    TextView tvReceivePhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.etStartAddress)
    EditText etStartAddress;
    @BindView(R.id.etEndAddress)
    EditText etEndAddress;

    private PermissionsUtils permissionsUtils;
    private ChoosePeopleDialog choosePeopleDialog;
    private NeedService needService;

    /**
     * Set once in timeChooseSet. onNeedConfigSuccess adds the configured day limit to this value,
     * so the earliest date counts from setup time, not from when the config arrives.
     */
    private long currentTimeMillis;
    private long oneDayMillis;

    /**
     * Earliest selectable date in epoch milliseconds, handed to the date picker. It and the year,
     * month and day below stay 0 until onNeedConfigSuccess fills them.
     */
    private long miniTime;
    private int year;
    private int month;
    private int day;

    private QiNiuService qiNiuService;

    private int takeType;
    private Calendar calendar;
    private StringBuffer sbUserIds;
    /**
     * Full picture URLs (domain, slash, key) of the running send. It is replaced with a new list
     * whenever a token is used, so keys from an earlier send are not counted again.
     */
    private List<String> picKeyList = new ArrayList<>();
    // Uploads of the running send not yet answered.
    private int upPicCount;
    private StringBuffer sbPicKey = new StringBuffer();

    private List<MyUserInfo> peopleList = new ArrayList<>();
    /**
     * Whole-number column of the discount picker. It runs from the configured lowest discount up
     * to 9 and stays empty until the config arrives.
     */
    private List<String> discountList = new ArrayList<>();
    /**
     * Tenths column of the discount picker, the digits 0 to 9.
     */
    private List<String> discountSecondList = new ArrayList<>();

    /**
     * Snapshot of the passenger list taken by verification. sendNeed reads the ids from it.
     */
    private List<MyUserInfo> datas;
    private String startAddress;
    private String endAddress;
    private String trainNumber;
    /**
     * One-based channel index as text, "1" to "4". It is null until a channel is picked, and
     * verification refuses that.
     */
    private String channelType;
    private String discount;
    private String remark;
    private String time;
    private String phone;
    private String price;
    /**
     * Discounted price worked out in sendNeed. upNeedSuccess reuses it to get the payable amount.
     */
    private String purchasePrice;
    private String picBaseUrl;

    private OptionPicker pickerChannel;
    private String[] serviceType;
    private SendNeedAddPeopleAdapter sendNeedAddPeopleAdapter;

    /**
     * Paths from the most recent picker result only. The grid gets them as one batch.
     */
    private ArrayList addPath = new ArrayList<>();
    /**
     * Paths to upload, in the same order as the grid pictures. A path is replaced by its
     * compressed file once compression succeeds.
     */
    private List<String> upDataPic = new ArrayList<>();
    private GridAddPicAdapter gridAddPicAdapter;
    /**
     * Backing list of the grid: picture paths followed by the "addPic" placeholder while fewer
     * than 9 pictures are shown.
     */
    private List<String> dataList = new ArrayList<>();
    private MyUserInfo userInfo;
    private String paymentMoney;
    /**
     * Set from the AddressManageActivity result. Verification requires it only when takeType is 2
     * (mail).
     */
    private String addressId;
    /**
     * Day limit from the config. The earliest date lies this many days after currentTimeMillis.
     */
    private long timeLater;
    /**
     * Rebuilt on each opening of the time picker: the date part is appended first, then the time
     * part.
     */
    private StringBuffer sbTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_train_need;
    }

    public static SendTrainNeedFragment newInstance(int type) {
        SendTrainNeedFragment sendTrainNeedFragment = new SendTrainNeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        sendTrainNeedFragment.setArguments(bundle);
        return sendTrainNeedFragment;
    }

    /**
     * The config request goes out first, since its answer fills the date limits and the discount
     * list. Then the picture grid, passenger list, channel picker and tenths column are set up.
     */
    @Override
    protected void initDataAndView() {
        needService = new NeedService();
        needService.setOnNeedConfigCallback(this);
        needService.getNeedConfig();
        needService.setUpNeedCallback(this);
        qiNiuService = new QiNiuService();
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);
        initAddPic();
        timeChooseSet();
        rvPassenger.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sendNeedAddPeopleAdapter = new SendNeedAddPeopleAdapter(getContext(), peopleList, R.layout.item_send_need_add_people);
        sendNeedAddPeopleAdapter.setOnDeletePeopleCallback(new SendNeedAddPeopleAdapter.OnDeletePeopleCallback() {
            @Override
            public void onDeletePeopleSuccess(MyUserInfo userInfo) {
                // Removal works on the adapter's own list. verification reads that list, so a
                // deleted passenger is not sent.
                sendNeedAddPeopleAdapter.removeData(userInfo);
            }
        });
        rvPassenger.setAdapter(sendNeedAddPeopleAdapter);

        initChannel();
        // Index 0 (self pickup) and index 1 (mail) turn into takeType 1 and 2 in the service
        // dialog.
        serviceType = new String[]{"自取", "邮寄"};
        permissionsUtils = new PermissionsUtils(getContext());
        calendar = Calendar.getInstance();
        userInfo = SP.getObj("userInfo", MyUserInfo.class);

        for (int i = 0; i < 10; i++) {
            discountSecondList.add(String.valueOf(i));
        }
    }

    public void timeChooseSet() {
        //1天 = 24小时 * 60分钟 * 60秒 * 1000毫秒 86400000
        currentTimeMillis = System.currentTimeMillis();
        // 24 × 60 × 60 × 1000 = 86,400,000 fits in an int, so the int multiplication does not
        // overflow before it widens to long.
        oneDayMillis = 24 * 60 * 60 * 1000;
    }

    /**
     * The grid holds at most 9 pictures. The placeholder is added first, so an empty grid shows
     * only the add tile.
     */
    public void initAddPic() {
        gridAddPicAdapter = new GridAddPicAdapter(getContext(), dataList, 9);
        gridAddPicAdapter.addData("addPic");
        gridAddPicAdapter.setOnRemoveImgListener(new GridAddPicAdapter.OnRemoveImgListener() {
            @Override
            public void remove(int position) {
                // Removes by grid position. upDataPic entries line up with the grid pictures: each
                // is added when picked, and its compressed file replaces it later.
                upDataPic.remove(position);
            }
        });
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the placeholder asks for permission before it opens the picker. Any
                // other tap opens the viewer.
                if (dataList.get(position).equals("addPic")) {
                    permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(getActivity()) {
                        @Override
                        public void allAllow() {
                            int size = dataList.size();
                            // Passes the number of free slots. Example: 3 pictures plus the
                            // placeholder give size 4, and 9 − 4 + 1 = 6.
                            chooseTakePhoto(1, 9 - size+1);
                        }
                    });

                } else {
                    Intent intent = new Intent(getContext(), ViewImagesActivity.class);
                    int size = dataList.size();
                    String[] paths;
                    // When the last entry is the placeholder, it is left out of the viewer paths.
                    // Only 9 pictures leave no placeholder.
                    if (dataList.get(size - 1).equals("addPic")) {
                        size = size - 1;
                    }
                    paths = new String[size];
                    for (int i = 0; i < size; i++) {
                        paths[i] = dataList.get(i);
                    }
                    intent.putExtra("images", paths);
                    // The placeholder is always last, so the tapped position is also the picture's
                    // index in paths.
                    intent.putExtra("showIndex", position);
                    startActivity(intent);
                }
            }
        });
        gvPic.setAdapter(gridAddPicAdapter);
    }

    @OnClick({R.id.tvReceivePhone, R.id.ivRightChannel, R.id.tvChooseChannel, R.id.ivRightDiscount, R.id.tvChooseDiscount
            , R.id.ivRightService, R.id.tvServiceHint, R.id.tvAddPassenger, R.id.tvChooseTime, R.id.ivRightTime, R.id.btnSend, R.id.tvChooseService, R.id.viewReceiveInfo})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivRightChannel:
            case R.id.tvChooseChannel:
                pickerChannel.show();
                break;
            case R.id.ivRightDiscount:
            case R.id.tvChooseDiscount:
                PickerUtils.doublePickerList(getActivity(), "请选择折扣", discountList, discountSecondList, new PickerUtils.OnDoublePickerCallback() {
                    @Override
                    public void onDoublePickerSuccess(String one, String two) {
                        // Example: columns "8" and "5" give 8 + 0.5 = 8.5. Dividing by 10 always
                        // terminates, so BigDecimal.divide does not throw here. The text shown is
                        // what verification later reads back as discount.
                        BigDecimal tenths = new BigDecimal(two).divide(new BigDecimal("10"));
                        BigDecimal chosenDiscount = new BigDecimal(one).add(tenths);
                        tvChooseDiscount.setText(BigDecimalUtils.getString(chosenDiscount,""));
                    }
                });
                break;
            case R.id.ivRightService:
            case R.id.tvChooseService:
            case R.id.tvServiceHint:
                new AlertDialog.Builder(getContext())
                        .setItems(serviceType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the choice as 1 for self pickup and 2 for mail.
                                // upNeedSuccess relies on takeType == 1 meaning no postage.
                                // takeType stays 0 until the user picks, and verification refuses
                                // that.
                                takeType = which + 1;
                                tvChooseService.setText(serviceType[which]);
                                tvServiceHint.setText(which == 0 ? "半小时内完成取票" : "邮寄费20元");
                                // The address row is shown only for mail. A mail request can't
                                // pass verification until an address has been picked from it.
                                viewReceiveInfo.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.ivRightTime:
            case R.id.tvChooseTime:
                // A new buffer on each opening keeps an earlier choice from being appended to. The
                // text is built as year-month-day hour:minute with no zero padding, so five past
                // nine reads 9:5.
                sbTime = new StringBuffer();
                // miniTime keeps dates before the configured limit from being picked. year, month
                // and day give the starting date.
                BaseTimesUtils.showDatePickerDialog(getContext(), year, month, day,miniTime, new BaseTimesUtils.OnDatePickerCallback() {
                    @Override
                    public void onSuccess(int year, int month, int dayOfMonth) {
                        sbTime.append(year+"-"+month+"-"+dayOfMonth);
                        BaseTimesUtils.showTimePickerDialog(getContext(),  calendar,new BaseTimesUtils.OnTimePickerCallback() {
                            @Override
                            public void onTimePickerSuccess(int hourOfDay, int minute) {
                                sbTime.append(" "+hourOfDay+":"+minute);
                                tvChooseTime.setText(sbTime.toString());
                            }
                        });
                    }
                });
                break;
            case R.id.tvAddPassenger:
                // A fresh dialog is made each time. Its picks come back one person at a time
                // through onGetChoosePeopleSuccess.
                choosePeopleDialog = new ChoosePeopleDialog(sendNeedAddPeopleAdapter.getDatas(), 5);
                choosePeopleDialog.setOnGetChoosePeopleCallback(this);
                choosePeopleDialog.setType(1);
                choosePeopleDialog.show(getActivity().getSupportFragmentManager(), "choosePeopleDialog");
                break;
            case R.id.viewReceiveInfo:
                Intent intent = new Intent(getContext(), AddressManageActivity.class);
                // Request code 2 is the one onActivityResult reads the chosen AddressResult from.
                startActivityForResult(intent, 2);
                break;
            case R.id.btnSend:
                // The send button goes through getToken, which validates the input and uploads
                // pictures before anything is sent.
                getToken();
                break;
            default:
                break;
        }
    }

    /**
     * The picked index becomes channelType as a one-based string. The fourth entry gives "4".
     */
    public void initChannel() {
        pickerChannel = new OptionPicker(getActivity(), new String[]{
                "携程", "去哪儿", "飞猪", "其他"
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


    // validate input, then upload pictures (if any) before sending the need
    public void getToken() {
        // The loading indicator shown here is hidden in complete(). Pictures go through the upload
        // path only when at least one was picked (one still being compressed is uploaded as
        // picked). Otherwise the need is sent straight away.
        if (verification()) {
            // A tap while the uploads still run would add a second set of keys to the same list.
            if (upPicCount > 0) {
                return;
            }
            showLoading();
            if (upDataPic.size() != 0) {
                qiNiuService.getQiNiuToken();
            } else {
                sendNeed();
            }

        }
    }

    /**
     * Needs verification to have run, since it reads the fields verification filled. Ids are
     * joined with a trailing comma: passengers 3 and 7 give "3,7,". The picture key string is
     * empty when no picture was uploaded.
     */
    public void sendNeed() {
        sbUserIds = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            sbUserIds.append(datas.get(i).getId()).append(",");
        }
        //发送需求
        //乘以折扣
        purchasePrice = new BigDecimal(price).multiply(new BigDecimal(discount).divide(new BigDecimal("10"))).toPlainString();
        sbPicKey = new StringBuffer();
        for (String key : picKeyList) {
            sbPicKey.append(key).append(",");
        }
        needService.sendTrainNeed("trainTicket", startAddress, endAddress, time, trainNumber, sbUserIds.toString()
                , phone, channelType, price, purchasePrice, discount, remark, sbPicKey.toString(), takeType,addressId);
    }


    /**
     * Reads every input into its field, then checks them in a fixed order. Only the first failing
     * check's message is passed to T.show, and the method returns false. The checks test only for
     * presence, not format.
     */
    public boolean verification() {
        boolean isValid = false;
        startAddress = etStartAddress.getText().toString().trim();
        endAddress = etEndAddress.getText().toString().trim();
        time = tvChooseTime.getText().toString().trim();
        trainNumber = etTrainNumber.getText().toString().trim();
        datas = sendNeedAddPeopleAdapter.getDatas();
        phone = etPhone.getText().toString().trim();
        price = etPrice.getText().toString().trim();
        discount = tvChooseDiscount.getText().toString().trim();
        remark = etInputRemark.getText().toString().trim();
        if (isEmpty(startAddress)) {
            T.show("请输入出发地");
        } else if (isEmpty(endAddress)) {
            T.show("请输入目的地");
        } else if (isEmpty(time)) {
            T.show("请选择时间");
        } else if (isEmpty(trainNumber)) {
            T.show("请输入列车号");
        } else if (isEmpty(channelType)) {
            T.show("请选择参考渠道");
        } else if (datas == null || datas.size() == 0) {
            T.show("请添加乘客");
        } else if (isEmpty(phone)) {
            T.show("请输入手机号");
        } else if (isEmpty(price)) {
            T.show("请输入产品原价");
        } else if (isEmpty(discount)) {
            T.show("请选择折扣");
        } else if (takeType == 0) {
            T.show("请选择取票方式");
        } else if (takeType == 2 && isEmpty(addressId)) {
            T.show("请选择收货地址");
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    addPath = new ArrayList<>();
                    List<String> list = Matisse.obtainPathResult(data);
                    L.e("list == " + list.get(0));
                    for (int i = 0; i < list.size(); i++) {
                        addPath.add(list.get(i));
                        upDataPic.add(list.get(i));
                        compressions(list.get(i));
                    }
                    gridAddPicAdapter.addDatas(addPath);
                    break;
                case 2:
                    AddressResult addressResult = (AddressResult) data.getSerializableExtra("data");
                    addressId = addressResult.getId();
                    tvReceivePeople.setText(addressResult.getName());
                    tvReceivePhone.setText(addressResult.getPhone());
                    tvAddress.setText(addressResult.getAddress());
                    break;
            }
        }
    }

    // 压缩图片
    public void compressions(final String path) {
        // Compression runs asynchronously. The picked path already stands in upDataPic, so a send
        // started before all compressions finish uploads those pictures as picked.
        CompressionUtils.compressionPic(getContext(), path, new CompressionUtils.CompressionSuccess() {
            @Override
            public void compressSuccess(String compressedPath, File file) {
                // In the picked path's place, unless that picture was removed meanwhile.
                if (upDataPic.contains(path)) {
                    upDataPic.set(upDataPic.indexOf(path), file.getAbsolutePath());
                }
            }

            @Override
            public void loading() {

            }

            @Override
            public void complete() {

            }
        });
    }

    @Override
    public void onNeedConfigSuccess(String msg, NeedConfigResult needConfigResult) {
        if (needConfigResult != null) {
            timeLater = needConfigResult.getTimeLimit();
            BigDecimal timeDayLater = new BigDecimal(timeLater).multiply(new BigDecimal(oneDayMillis));
            //加上出发时间一天时 起始时间毫秒
            String willTime = new BigDecimal(currentTimeMillis).add(timeDayLater).toPlainString();
            miniTime= Long.valueOf(willTime);
            String stringTimeOfYMD = BaseTimesUtils.getStringTimeOfYMD(willTime);

            L.e("time later = " + stringTimeOfYMD);

            String[] split = stringTimeOfYMD.split("-");
            year = Integer.valueOf(split[0]);
            month = Integer.valueOf(split[1]);
            day = Integer.valueOf(split[2]);

            // The discount level is scaled by 10 to a whole number. A level of 0.7 gives "7", so
            // discountList becomes 7, 8, 9.
            String discount = BigDecimalUtils.getString(needConfigResult.getDiscountLevel().multiply(new BigDecimal("10")), "");
            Integer lowestDiscount = Integer.valueOf(discount);
            for (int i = lowestDiscount; i < 10; i++) {
                discountList.add(String.valueOf(i));
            }
        }
    }

    @Override
    public void onGetChoosePeopleSuccess(MyUserInfo userInfo) {
        if (userInfo != null) {
            List<MyUserInfo> datas = sendNeedAddPeopleAdapter.getDatas();
            peopleList = new ArrayList<>();
            peopleList.add(userInfo);
            if (datas.size() == 0) {
                sendNeedAddPeopleAdapter.setDatas(peopleList);
            } else {
                if (userInfo.isCheck()) {
                    sendNeedAddPeopleAdapter.addDatas(peopleList);
                } else {
                    datas.remove(userInfo);
                    sendNeedAddPeopleAdapter.setDatas(datas);
                }
            }

        }
    }

    @Override
    public void loading() {

    }

    /**
     * Hides the loading shown in getToken.
     */
    @Override
    public void complete() {
        // A failed upload answers here too.
        upPicCount--;
        hideLoading();
    }

    @Override
    public void onQiNiuTokenSuccess(QiNiuResult qiNiuResult) {
        // The token of a second tap that came before the first one's token is not used.
        if (upPicCount > 0) {
            return;
        }
        String token = qiNiuResult.getToken();
        picBaseUrl = qiNiuResult.getDomain() + "/";
        picKeyList = new ArrayList<>();
        upPicCount = upDataPic.size();
        for (int i = 0; i < upDataPic.size(); i++) {
            qiNiuService.upPicToQiNiu(upDataPic.get(i), token);
        }
    }

    /**
     * The need is sent only once every picture has a key. The key list is compared by size
     * against upDataPic. A callback with an empty key can never complete that count, so it ends
     * the send with a message.
     */
    @Override
    public void onQiNiuUpPicSuccess(String key) {
        upPicCount--;
        if (!isEmpty(key)) {
            picKeyList.add(picBaseUrl + key);
            if (upDataPic.size() == picKeyList.size()) {
                sendNeed();
            }
        } else {
            hideLoading();
            T.show("图片上传失败");
        }
    }

    @Override
    public void upNeedSuccess(String msg, String data) {
        T.show(msg);
        if (!userInfo.getLevel().equals("0")) {
            BigDecimal withPostage = new BigDecimal(purchasePrice).add(new BigDecimal("20"));
            paymentMoney = takeType == 1 ? purchasePrice : BigDecimalUtils.getString(withPostage, "");
        } else {
            BigDecimal withPostage = new BigDecimal(price).add(new BigDecimal("20"));
            paymentMoney = takeType == 1 ? price : BigDecimalUtils.getString(withPostage,"");
        }
        Intent intent = new Intent(getContext(), PaymentTypeActivity.class);
        intent.putExtra("type", MyType.PAYMENT.TRAIN_NEED.ordinal());
        intent.putExtra("title", "火车票购买");
        intent.putExtra("address", startAddress + "-" + endAddress);
        intent.putExtra("time", time);
        intent.putExtra("trainNumber", trainNumber);
        intent.putExtra("payMoney", paymentMoney);
        intent.putExtra("id", data);
        startActivity(intent);
    }
}
