/*
 * Implements the user-account data source as thin wrappers over a Retrofit service. Each method
 * asks the inherited apiService for a Call typed by the expected HttpResult payload, then hands
 * that Call and the caller's HttpCallBack to the inherited doRequestData. No state is kept here
 * and every method builds a fresh Call, so the methods can be invoked repeatedly and in any order.
 * They cover login and phone binding, profile and identity checks, shipping addresses, traveller
 * records, payments, the UCoin and wallet balances with their paged histories, Alipay and WeChat
 * binding and withdrawal, password state and share records.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.model.AlipayWxBindResult;
import com.pridalor.yyh.model.EquityResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.UCoinDetailResult;
import com.pridalor.yyh.model.UCoinResult;
import com.pridalor.yyh.model.WalletDetailResult;
import com.pridalor.yyh.model.WalletResult;
import com.pridalor.yyh.source.UserInfoSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

/**
 * Gets apiService and doRequestData from RequestSource, so every method here follows the same
 * two-step pattern: create the Call, then pass it on.
 */
public class UserInfoSourceImpl extends RequestSource implements UserInfoSource {

    @Override
    public void getMyCardState(HttpCallBack httpCallBack) {
        // Creating a Retrofit Call sends nothing; the request goes out only when the Call is
        // executed or enqueued, which is left to doRequestData. The raw HttpResult type means the
        // payload arrives unchecked.
        Call<HttpResult> call = apiService.getMyCardState();
        doRequestData(httpCallBack, call);
    }

    @Override
    public void userLogin(HttpCallBack httpCallBack, String account) {
        Call<HttpResult<String>> call = apiService.login(account);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void wxQQLogin(HttpCallBack httpCallBack, int type, String openId) {
        // bindPhone below takes the same type and openId pair plus a phone number, so callers pass
        // it the values they used here.
        Call<HttpResult<String>> call = apiService.verifyOpenId(type, openId);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void bindPhone(HttpCallBack httpCallBack, int type, String openId, String phone) {
        Call<HttpResult<String>> call = apiService.bindPhone(type, openId, phone);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void getUserInfo(HttpCallBack httpCallBack) {
        Call<HttpResult<MyUserInfo>> call = apiService.getUserInfo();
        doRequestData(httpCallBack, call);
    }

    @Override
    public void authentication(HttpCallBack httpCallBack, String idUp, String idDown, String name, String idNumber) {
        // Both ID-image values and the personal details are forwarded as plain strings in the
        // order given.
        Call<HttpResult<String>> call = apiService.authentication(idUp, idDown, name, idNumber);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void verifyStatus(HttpCallBack httpCallBack) {
        Call<HttpResult<String>> call = apiService.getVerifyStatus();
        doRequestData(httpCallBack, call);
    }

    // 地址相关接口
    @Override
    public void addAddress(HttpCallBack httpCallBack, String name, String phone, String isDefault, String province, String city, String area, String address) {
        // isDefault travels as a string, and AddAddressActivity always sends "1".
        Call<HttpResult<AddressResult>> call = apiService.addAddress(name, phone, isDefault, province, city, area, address);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void addressList(HttpCallBack httpCallBack, String offset, String limit) {
        // Paging values are strings here, unlike the int paging of the UCoin and wallet detail
        // calls.
        Call<HttpResult<List<AddressResult>>> call = apiService.getAddressList(offset, limit);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void editAddress(HttpCallBack httpCallBack, String addressId, String name, String phone, String isDefault, String province, String city, String area, String address) {
        // Takes the same fields as addAddress with addressId placed first.
        Call<HttpResult<AddressResult>> call = apiService.editAddress(addressId, name, phone, isDefault, province, city, area, address);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void deleteAddress(HttpCallBack httpCallBack, String addressId) {
        Call<HttpResult<String>> call = apiService.deleteAddress(addressId);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void feedback(HttpCallBack httpCallBack, String content) {
        Call<HttpResult<String>> call = apiService.feedback(content);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void addPeople(HttpCallBack httpCallBack, String name, String certificateNo, String passengerType, String phone) {
        // The reply is typed as MyUserInfo, the same model used for the profile and for
        // getPeopleList.
        Call<HttpResult<MyUserInfo>> call = apiService.addPerson(name, certificateNo, passengerType, phone);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void editPeople(HttpCallBack httpCallBack, String userId, String name, String certificateNo, String passengerType, String phone) {
        // Same fields as addPeople, with userId first to pick the record being changed.
        Call<HttpResult<MyUserInfo>> call = apiService.editPerson(userId, name, certificateNo, passengerType, phone);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void deletePeople(HttpCallBack httpCallBack, String id) {
        Call<HttpResult<String>> call = apiService.deletePerson(id);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void getPeopleList(HttpCallBack httpCallBack, String pageNo, String pageSize) {
        Call<HttpResult<List<MyUserInfo>>> call = apiService.getPeopleList(pageNo, pageSize);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void changeUserinfo(HttpCallBack httpCallBack, String userHead, String nickName, String name, String sex, String birthday, String phone, String email, String provinceId, String cityId) {
        Call<HttpResult<MyUserInfo>> call = apiService.changeUserInfo(userHead, nickName, name, sex, birthday, phone, email, provinceId, cityId);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void payment(HttpCallBack httpCallBack, String amount, String channel, String theirId, String theirMould, String shareCode) {
        // HttpResult<Object> leaves the payload untyped, so the receiving callback has to cast it.
        // channel is the only argument that yuEPayment lacks.
        Call<HttpResult<Object>> call = apiService.payment(amount, channel, theirId, theirMould, shareCode);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void yuEPayment(HttpCallBack httpCallBack, String amount, String theirId, String theirMould, String shareCode) {
        // Same argument order as payment without the channel.
        Call<HttpResult<String>> call = apiService.yuEPayment(amount, theirId, theirMould, shareCode);
        doRequestData(httpCallBack, call);
    }


    /**
     * UCoin信息
     */
    @Override
    public void getUCoinInfo(HttpCallBack httpCallBack) {
        Call<HttpResult<UCoinResult>> call = apiService.getUCoinInfo();
        doRequestData(httpCallBack, call);
    }

    /**
     * UCoin详情
     */
    @Override
    public void getUCoinDetail(HttpCallBack httpCallBack, int pageNo, int pageSize, int type) {
        // pageNo, pageSize and type are forwarded unchanged as ints.
        Call<HttpResult<List<UCoinDetailResult>>> call = apiService.getUCoinDetail(pageNo, pageSize, type);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void getAlipayWxStatus(HttpCallBack httpCallBack) {
        Call<HttpResult<AlipayWxBindResult>> call = apiService.getAlipayWxBindStatus();
        doRequestData(httpCallBack, call);
    }

    @Override
    public void getAliAutoInfo(HttpCallBack httpCallBack) {
        // Uses the raw HttpResult, like getMyCardState, so no payload type is enforced.
        Call<HttpResult> call = apiService.getAliAutoInfo();
        doRequestData(httpCallBack, call);
    }

    /**
     * 绑定支付宝
     */
    @Override
    public void bindAlipay(HttpCallBack httpCallBack, String realName, String alipayNumber) {
        Call<HttpResult<String>> call = apiService.alipayBind(realName, alipayNumber);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void bindWeiXin(HttpCallBack httpCallBack, String openId, String nickName, String photo) {
        Call<HttpResult<String>> call = apiService.bindWeChat(openId, nickName, photo);
        doRequestData(httpCallBack, call);
    }

    //钱包信息
    @Override
    public void walletInfo(HttpCallBack httpCallBack) {
        Call<HttpResult<WalletResult>> call = apiService.getWalletInfo();
        doRequestData(httpCallBack, call);
    }

    @Override
    public void walletDetail(HttpCallBack httpCallBack, int pageNo, int pageSize, int type) {
        // Mirrors the getUCoinDetail signature, with the same three int arguments in the same
        // order.
        Call<HttpResult<List<WalletDetailResult>>> call = apiService.getWalletDetail(pageNo, pageSize, type);
        doRequestData(httpCallBack, call);
    }
    //获取密码状态
    @Override
    public void getPasswordStatus(HttpCallBack httpCallBack) {
        // The payload is a Boolean flag rather than a message string.
        Call<HttpResult<Boolean>> call = apiService.getPasswordState();
        doRequestData(httpCallBack, call);
    }
    //设置密码
    @Override
    public void setPassword(HttpCallBack httpCallBack, String pwd) {
        Call<HttpResult<String>> call = apiService.setPassword(pwd);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void tiXianAlipay(HttpCallBack httpCallBack, String amount, String type) {
        // tiXianWechat below takes identical arguments, so only the endpoint picks the withdrawal
        // channel.
        Call<HttpResult<String>> call = apiService.tiXianAliPay(amount, type);
        doRequestData(httpCallBack, call);
    }
    @Override
    public void tiXianWechat(HttpCallBack httpCallBack, String amount, String type) {
        Call<HttpResult<String>> call = apiService.tiXianWechat(amount, type);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void getActivityStatus(HttpCallBack httpCallBack) {
        // Like getPasswordStatus, this expects a Boolean payload.
        Call<HttpResult<Boolean>> call = apiService.getActivityStatus();
        doRequestData(httpCallBack, call);
    }

    @Override
    public void addShareRecord(HttpCallBack httpCallBack, String shareType) {
        Call<HttpResult<String>> call = apiService.addShareRecord(shareType);
        doRequestData(httpCallBack, call);
    }

    @Override
    public void getEquity(HttpCallBack httpCallBack) {
        // The payload is a list of EquityResult; no paging arguments are sent.
        Call<HttpResult<List<EquityResult>>> call = apiService.getEquity();
        doRequestData(httpCallBack, call);
    }
}
