/*
 * Screen for adding or editing a traveller or hotel guest, chosen by the int "type" extra (1 means
 * traveller, anything else means guest). A MyUserInfo in the "data" extra pre-fills the form and
 * supplies the id used for editing. An OptionPicker sets passengerType, the form is validated, the
 * data is sent through UserInfoService, and the screen closes on success.
 */
package com.pridalor.yyh.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.T;

/**
 * 添加乘车人或入住人
 */
public class AddPeopleActivity extends BaseUiActivity implements UserInfoService.OnAddPeopleCallback{
    @BindView(R.id.tvTypeTitle)
    TextView tvTypeTitle;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etId)
    EditText etId;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvType)
    TextView tvType;
    private int type;//1乘车人  其他 入住人
    private OptionPicker pickerType;
    private String title;
    private UserInfoService userInfoService;

    private String passengerType;//1成人 2儿童
    private String userId;//修改时传的

    private MyUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_people;
    }

    @Override
    protected void initDataAndView() {
        // A missing extra gives 0, which falls into the guest branch.
        type=getIntent().getIntExtra("type",0);
        userInfo= (MyUserInfo) getIntent().getSerializableExtra("data");
        title=type==1?"添加乘车人":"添加入住人";
        setToolbarCenterTitle(title);
        tvTypeTitle.setText(type==1?"旅客类型":"住客类型");
        initChooseType();
        userInfoService=new UserInfoService();
        userInfoService.setOnAddPeopleCallback(this);
        setData();
    }

    public void setData(){
        if (userInfo!=null){
            userId=userInfo.getId();
            etName.setText(userInfo.getName());
            etId.setText(userInfo.getCertificateNo());
            etPhone.setText(userInfo.getPhone());
            // A stored "1" is shown as adult; any other value is shown as child.
            passengerType=userInfo.getPassengerType();
            tvType.setText(passengerType.equals("1")?"成人":"儿童");
        }
    }

    @OnClick({R.id.tvType,R.id.btnSave})
    public void click(View view){
        switch (view.getId()){
            case R.id.tvType:
                pickerType.show();
                break;
            case R.id.btnSave:
                addPeople();
                break;
        }
    }

    /**
     * 初始化旅客类型选择器
     */
    public void initChooseType() {
        pickerType = new OptionPicker(this, new String[]{
                "成人","儿童"
        });
        pickerType.setTitleText(R.string.choose_sex);
        pickerType.setTitleTextColor(Color.BLACK);
        pickerType.setCancelTextColor(Color.BLACK);
        pickerType.setSubmitTextColor(getResources().getColor(R.color.colorAccent));
        pickerType.setTopLineColor(getResources().getColor(R.color.colorDivider));
        pickerType.setTextColor(getResources().getColor(R.color.colorAccent));
        pickerType.setDividerColor(getResources().getColor(R.color.colorDivider));
        pickerType.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The option index is mapped to a 1-based code, so index 0 ("成人") gives "1" and
                // index 1 ("儿童") gives "2".
                passengerType = String.valueOf(index + 1);
                tvType.setText(item);
                pickerType.dismiss();
            }
        });

    }

    private void addPeople(){
       String name= etName.getText().toString().trim();
       String id=etId.getText().toString().trim();
       String phone=etPhone.getText().toString().trim();
       if (TextUtils.isEmpty(name)){
           T.show("请输入姓名");
           return;
       }
        if (TextUtils.isEmpty(id)){
            T.show("请输入身份证号码");
            return;
        }
        // In add mode passengerType stays null until the picker is used, so this check forces a
        // choice.
        if (TextUtils.isEmpty(passengerType)){
            T.show("请选择旅客类型");
            return;
        }
        if (TextUtils.isEmpty(phone)){
            T.show("请输入手机号码");
            return;
        }
        // userId is null when adding and set from the passed record when editing.
        userInfoService.addPeople(userId,name,id,passengerType,phone);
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
    public void onAddPeopleSuccess(String msg, MyUserInfo data) {
        T.show("保存成功");
        // Closes without setting a result, unlike AddAddressActivity.
        finish();
    }
}
