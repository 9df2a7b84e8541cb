/*
 * Profile editing screen. It loads the user info stored under "userInfo" and shows it, and keeps
 * every edit in its own field. Sex, birthday and address are edited with pickers built once at
 * startup. Nickname, phone, email and real name are edited in sub-activities whose results come
 * back through onActivityResult. A new avatar is compressed locally as soon as it is picked.
 * Saving first uploads that avatar to QiNiu when there is one and turns the key into a URL, then
 * sends all the fields in one changeUserInfo call. Success posts an EventBus event and closes the
 * screen.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.UserInfoEvent;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.AddressPickTask;
import com.pridalor.yyh.utils.BaseTimesUtils;
import com.pridalor.yyh.utils.CompressionUtils;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseUiActivity implements UserInfoService.OnUserInfoCallback, QiNiuService.OnQiNiuTokenCallback, QiNiuService.OnQiNiuUpPicCallback {
    @BindView(R.id.ivUserHead)
    ImageView ivUserHead;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    /**
     * Stored copy used to fill the views. When it is null the views keep their layout text.
     */
    private MyUserInfo userInfo;
    private String type;
    private PermissionsUtils permissionsUtils;
    private AddressPickTask liveAddPick;
    private OptionPicker sexPicker;
    private DatePicker datePicker;
    /**
     * Today's date with a 1-based month, used as the date picker's upper bound and default
     * selection.
     */
    private int year, month, day;
    private UserInfoService userInfoService;
    /**
     * Edited values. Each stays null until its editor returns and is passed to changeUserInfo as
     * it is. userHead is the compressed local file; userHeadUrl is its remote URL after upload.
     */
    private String nickName, name, sex, birthday, phone, email, address, provinceId, cityId, userHead, userHeadUrl;
    private QiNiuService qiNiuService;
    /**
     * Domain of the token result plus "/", prefixed to the uploaded avatar key.
     */
    private String picBaseUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.user_info);
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        permissionsUtils = new PermissionsUtils(this);

        //获取日历的一个实例,里面包含了当前的年月日
        Calendar calendar = Calendar.getInstance();
        //获取年月日
        year = calendar.get(Calendar.YEAR);
        //获取到的月份是从0开始计数
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        initChooseSex();
        // initBirthday reads year, month and day, so it must run after the calendar read above.
        initBirthday();
        initLiveAdd();
        initData();

        userInfoService = new UserInfoService();
        userInfoService.setOnUserInfoCallback(this);
        // Both services send their callbacks to this activity; the token and upload callbacks
        // drive the save chain.
        qiNiuService = new QiNiuService();
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);
    }

    public void initData() {
        if (userInfo != null) {
            DCImageLoader.loadRound(this, userInfo.getPictureAddress(), ivUserHead);
            tvNick.setText(userInfo.getNickName());
            tvName.setText(userInfo.getName());
            // "0" shows as 男 and any other non-empty value as 女. This is the same coding the sex
            // picker writes, where index 0 is 男.
            tvSex.setText(isEmpty(userInfo.getSex()) ? "--" : userInfo.getSex().equals("0") ? "男" : "女");
            // A missing birthday leaves the view as laid out.
            if (userInfo.getBrithday() != null) {
                tvBirthday.setText(BaseTimesUtils.getStringTimeOfYMD(userInfo.getBrithday()));
            }
            tvPhone.setText(userInfo.getPhone());
            tvEmail.setText(userInfo.getEmail());
            tvAddress.setText(userInfo.getArea());
        }
    }

    @OnClick({R.id.viewHead, R.id.viewNick, R.id.viewName, R.id.viewSex, R.id.viewBirthday, R.id.viewPhone, R.id.viewEmail, R.id.viewAddress, R.id.btnSave})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.viewHead:
                permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                    @Override
                    public void allAllow() {
                        // Uses request code 1 and allows one picture; the result is handled in
                        // case 1 of onActivityResult.
                        chooseTakePhoto(1, 1);
                    }
                });
                break;
            case R.id.viewNick:
                Intent setNickIntent = new Intent(UserInfoActivity.this, SetNickPhoneEmailActivity.class);
                setNickIntent.putExtra("type", MyType.UserInfoAbout.SET_NICK.name());
                // Request codes 3, 4, 5 and 8 come back in onActivityResult, each with the new
                // value in the "data" extra.
                startActivityForResult(setNickIntent, 3);
                break;
            case R.id.viewName:
                Intent authenticationIntent = new Intent(this, AuthenticationActivity.class);
                startActivityForResult(authenticationIntent, 8);
                break;
            case R.id.viewSex:
                sexPicker.show();
                break;
            case R.id.viewBirthday:
                datePicker.show();
                break;
            case R.id.viewPhone:
                Intent setPhoneIntent = new Intent(UserInfoActivity.this, SetNickPhoneEmailActivity.class);
                setPhoneIntent.putExtra("type", MyType.UserInfoAbout.SET_PHONE.name());
                startActivityForResult(setPhoneIntent, 4);
                break;
            case R.id.viewEmail:
                Intent setEmailIntent = new Intent(UserInfoActivity.this, SetNickPhoneEmailActivity.class);
                setEmailIntent.putExtra("type", MyType.UserInfoAbout.SET_EMAIL.name());
                startActivityForResult(setEmailIntent, 5);
                break;
            case R.id.viewAddress:
                liveAddPick.show();
                break;
            case R.id.btnSave:
                // With a new avatar, saving runs token, then upload, then changeUserInfo through
                // the callbacks. Otherwise it saves at once with whatever userHeadUrl holds.
                if (!isEmpty(userHead)) {
                    showLoading();
                    qiNiuService.getQiNiuToken();
                } else {
                    changeUserInfo();
                }
                break;
        }
    }

    public void initChooseSex() {
        sexPicker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        sexPicker.setTitleText(R.string.choose_sex);
        sexPicker.setTitleTextColor(Color.BLACK);
        sexPicker.setCancelTextColor(Color.BLACK);
        sexPicker.setSubmitTextColor(getResources().getColor(R.color.colorAccent));
        sexPicker.setTopLineColor(getResources().getColor(R.color.colorDivider));
        sexPicker.setTextColor(getResources().getColor(R.color.colorAccent));
        sexPicker.setDividerColor(getResources().getColor(R.color.colorDivider));
        sexPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Stores the option index as text: "0" for 男 and "1" for 女.
                sex = String.valueOf(index);
                tvSex.setText(item);
                sexPicker.dismiss();
            }
        });
    }

    public void initBirthday() {
        datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ConvertUtils.toPx(this, 10));
        // Selectable dates run from 1960-01-01 to today.
        datePicker.setRangeStart(1960, 1, 1);
        datePicker.setRangeEnd(year, month, day);
        datePicker.setSelectedItem(year, month, day);
        datePicker.setResetWhileWheel(false);
        datePicker.setTitleText(R.string.choose_birthday);
        datePicker.setTitleTextColor(Color.BLACK);
        datePicker.setTextColor(getResources().getColor(R.color.colorAccent));
        datePicker.setCancelTextColor(Color.BLACK);
        datePicker.setTopLineColor(getResources().getColor(R.color.colorDivider));
        datePicker.setDividerColor(getResources().getColor(R.color.colorDivider));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.colorAccent));
        datePicker.setLabelTextColor(getResources().getColor(R.color.colorAccent));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // birthday copies the displayed text, so it holds the same year-month-day string
                // the picker gave.
                tvBirthday.setText(year + "-" + month + "-" + day);
                birthday = tvBirthday.getText().toString();
                datePicker.dismiss();
            }
        });
    }

    public void initLiveAdd() {
        liveAddPick = new AddressPickTask(this, R.string.live_address);
        // Only province and city are picked; the county argument of the callback is not read.
        liveAddPick.setHideCounty(true);
        liveAddPick.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                provinceId = province.getAreaId();
                cityId = city.getAreaId();
                // The province name is followed directly by the city name, with no separator.
                tvAddress.setText(String.valueOf(province.getAreaName() + city.getAreaName()));
                address = tvAddress.getText().toString();
            }
        });
        // Starts the address task with a province name and a city name.
        liveAddPick.execute("江苏省", "徐州市");
    }

    public void changeUserInfo() {
        // Unedited fields go as null.
        userInfoService.changeUserInfo(userHeadUrl, nickName, name, sex, birthday, phone, email, address, provinceId, cityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    List<Uri> uris = Matisse.obtainResult(data);
                    // Only the first picked path is used, which matches the single-picture limit.
                    if (uris != null && uris.size() > 0) {
                        CompressionUtils.compressionPic(this, Matisse.obtainPathResult(data).get(0), new CompressionUtils.CompressionSuccess() {
                            @Override
                            public void loading() {
                            }

                            @Override
                            public void complete() {
                            }

                            @Override
                            public void compressSuccess(String path, File file) {
                                // Holds a local file path; the upload's remote URL goes to
                                // userHeadUrl.
                                userHead = file.getAbsolutePath();
                                // The avatar preview shows the compressed local file straight
                                // away; nothing is uploaded until save.
                                DCImageLoader.loadRound(UserInfoActivity.this, userHead, ivUserHead);
                            }
                        });
                    }
                    break;
                case 3:
                    nickName = data.getStringExtra("data");
                    tvNick.setText(nickName);
                    break;
                case 4:
                    phone = data.getStringExtra("data");
                    tvPhone.setText(phone);
                    break;
                case 5:
                    email = data.getStringExtra("data");
                    tvEmail.setText(email);
                    break;
                case 8:
                    // Replaces the stored copy with the returned object, and only the name view is
                    // refreshed from it.
                    userInfo = (MyUserInfo) data.getSerializableExtra("data");
                    tvName.setText(userInfo.getName());
                    break;
            }
        }
    }

    @Override
    public void loading() {
        // Shared by the service callbacks to show the loading dialog while a request runs.
        showLoading();
    }

    @Override
    public void complete() {
        // Hides the dialog shown by loading() or by the save path.
        hideLoading();
    }

    @Override
    public void onQiNiuTokenSuccess(QiNiuResult qiNiuResult) {
        String token = qiNiuResult.getToken();
        picBaseUrl = qiNiuResult.getDomain() + "/";
        // Uploads the compressed local avatar with the token just received.
        qiNiuService.upPicToQiNiu(userHead, token);
    }

    @Override
    public void onQiNiuUpPicSuccess(String key) {
        // Example: domain "d" and key "k" give "d/k", which is then sent with the other fields.
        userHeadUrl = picBaseUrl + key;
        changeUserInfo();
    }

    @Override
    public void onUserInfoSuccess(String msg, MyUserInfo userInfo) {
        // The screen closes only when a user object comes back; otherwise no message is shown and
        // it stays open.
        if (userInfo != null) {
            T.show(msg);
            EventBus.getDefault().post(new UserInfoEvent());
            finish();
        }
    }
}
