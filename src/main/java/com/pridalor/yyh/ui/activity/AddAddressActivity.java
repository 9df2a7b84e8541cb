/*
 * Screen for creating or editing a shipping address. An AddressResult in the "addressData" extra
 * switches it to edit mode and pre-fills the fields. The province, city and area strings are kept
 * in fields that seed an AddressPickTask and are overwritten when the user picks a new area. Save
 * validates the inputs, sends them through UserInfoService, and on success returns result code 2
 * and closes.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.AddressPickTask;
import com.dorvafen.android.commonlib.utils.T;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseUiActivity implements UserInfoService.OnAddAddressCallback {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvCityValue)
    TextView tvCityValue;
    @BindView(R.id.etAddress)
    EditText etAddress;
    private AddressPickTask task;
    /**
     * These defaults are the picker's initial selection when no address is being edited.
     */
    private String sheng="江苏省";
    private String shi="徐州市";
    private String qu="云龙区";
    private UserInfoService userInfoService;
    private AddressResult addressResult;
    private String addressId;//修改地址时需要

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initDataAndView() {
        // A null extra means add mode; this null check drives both the title and initView.
        addressResult= (AddressResult) getIntent().getSerializableExtra("addressData");
        setToolbarCenterTitle(addressResult==null?R.string.add_address:R.string.edit_address);
        userInfoService=new UserInfoService();
        userInfoService.setOnAddAddressCallback(this);
        // initView must run before initLiveAdd so the picker is started with the edited address's
        // province, city and area instead of the defaults.
        initView();
        initLiveAdd();
    }

    public void initView(){
        if (addressResult!=null){
            addressId=addressResult.getId();
            etName.setText(addressResult.getName());
            etPhone.setText(addressResult.getPhone());
            etAddress.setText(addressResult.getAddress());
            sheng=addressResult.getProvince();
            shi=addressResult.getCity();
            qu=addressResult.getArea();
            tvCityValue.setText(String.valueOf(sheng+shi+qu));
            // Moves the cursor to the end of the pre-filled name.
            etName.setSelection(addressResult.getName().length());
        }
    }

    @OnClick({R.id.ivRight, R.id.tvCity, R.id.tvCityValue,R.id.btnSave})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivRight:
            case R.id.tvCity:
            case R.id.tvCityValue:
                // task exists only after initLiveAdd has run in initDataAndView.
                task.show();
                break;
            case R.id.btnSave:
                saveAddress();
                break;
        }
    }

    public void initLiveAdd() {
        task = new AddressPickTask(this, R.string.in_area);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                T.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                sheng=province.getAreaName();
                shi=city.getAreaName();
                qu=county.getAreaName();
                tvCityValue.setText(String.valueOf(sheng+shi+qu));
            }
        });
        // Passes the current three names as the picker's starting selection.
        task.execute(sheng,shi,qu);
    }

    public void saveAddress(){
        String name=etName.getText().toString().trim();
        String phone=etPhone.getText().toString().trim();
        // This is the area label text, which is already filled after initView or a pick.
        String addressDetail=tvCityValue.getText().toString();
        String address=etAddress.getText().toString().trim();
        // Checks run in on-screen order, and only the first empty field is reported.
        if (isEmpty(name)){
            T.show("请输入收货人");
        }else if (isEmpty(phone)){
            T.show("请输入手机号码");
        }else if (isEmpty(addressDetail)){
            T.show("请选择所在区域");
        }else if (isEmpty(address)){
            T.show("请输入详细地址");
        }else userInfoService.addAddress(addressId,name,phone,"1",sheng,shi,qu,address);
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
    public void onAddAddressSuccess(String msg, AddressResult data) {
        T.show("新增地址成功");
        Intent intent=getIntent();
        // Result code 2 with the launching intent tells the caller that the list changed.
        setResult(2, intent);
        finish();
    }
}
