/*
 * Sends the signed-in user's account, profile, address, passenger, payment, coin, wallet and
 * withdrawal requests through one UserInfoSourceImpl, building a new anonymous HttpCallBack for
 * each call. Each callback passes its result to a listener kept in a public field of this object.
 * The field is read when the answer arrives, so a listener should be set before the request and
 * may be swapped or cleared while the request runs. Login and phone binding store the returned
 * token and a login flag in SP, then getUserInfo fetches the profile and caches it in SP as
 * "userInfo". Some methods pick an add or an edit endpoint by whether an id is empty, and payment
 * and withdrawal pick an endpoint by a channel string.
 */
package com.pridalor.yyh.service;

import android.text.TextUtils;

import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.model.AlipayWxBindResult;
import com.pridalor.yyh.model.EquityResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.UCoinDetailResult;
import com.pridalor.yyh.model.UCoinResult;
import com.pridalor.yyh.model.WalletDetailResult;
import com.pridalor.yyh.model.WalletResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.UserInfoSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.List;

/**
 * Each instance has its own source and its own listener slots, so a listener set on one instance
 * is not told about requests sent through another. Only SP is shared between instances.
 */
public class UserInfoService {

    /**
     * Each listener field holds one listener for one kind of request, and its setter or a direct
     * assignment replaces the previous one. Setting null makes the guarded calls below skip it.
     * The anonymous callbacks read the field when the answer comes, not when the request is sent,
     * so a listener set after sending still gets the result.
     */
    public OnLoginCallback onLoginCallback;

    public OnBindPhoneCallback onBindPhoneCallback;

    public OnUserInfoCallback onUserInfoCallback;

    public OnAuthenticationCallback onAuthenticationCallback;

    public OnAddAddressCallback onAddAddressCallback;

    public OnAddressListCallback onAddressListCallback;

    public OnDeleteAddressCallback onDeleteAddressCallback;

    public OnFeedbackCallback onFeedbackCallback;

    public OnAddPeopleCallback onAddPeopleCallback;

    public OnDeletePeopleCallback onDeletePeopleCallback;

    public OnPeopleListCallback onPeopleListCallback;

    public OnPaymentCallback onPaymentCallback;

    public OnUCoinCallback onUCoinCallback;

    public OnGetUCoinBillCallback onGetUCoinBillCallback;

    public OnAlipayWxBindStatusCallback onAlipayWxBindStatusCallback;

    public OnAliAutoInfoCallback onAliAutoInfoCallback;

    public OnBindAlipayWxCallback onBindAlipayWxCallback;

    public OnBindWeChatCallback onBindWeChatCallback;

    public OnGetWalletInfoCallback onGetWalletInfoCallback;

    public OnWalletDetailCallback onWalletDetailCallback;

    public OnGetPwdStatusCallback onGetPwdStatusCallback;

    public OnSetPwdCallback onSetPwdCallback;

    public OnTiXianCallback onTiXianCallback;

    public OnGetActivityStatusCallback onGetActivityStatusCallback;

    public OnGetEquityCallback onGetEquityCallback;

    /**
     * Created once in the constructor and used by every request method; each request goes out
     * through it with its own callback.
     */
    private UserInfoSourceImpl userInfoSourceImpl;

    /**
     * Only builds the source; no request is sent and no listener is set until a method is called.
     */
    public UserInfoService() {
        userInfoSourceImpl = new UserInfoSourceImpl();
    }

    /**
     * The token and login flag are stored before getUserInfo runs, so the profile request can use
     * the new token. If data is empty, nothing is stored, but the profile is still requested and
     * the login listener is still told of success. Errors are left to HttpCallBack's default
     * handling; complete() ends the listener's loading whatever the answer.
     */
    public void login(final String account) {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    SP.put("token", data);
                    SP.put("isLogin", true);
                }
                // Its answer goes to onUserInfoCallback and the SP cache, not to onLoginCallback,
                // so the login listener cannot read the profile from this call.
                getUserInfo();
                if (onLoginCallback != null) {
                    onLoginCallback.onLoginSuccess(msg);
                }
            }

            @Override
            protected void oncomplete() {
                if (onLoginCallback != null) {
                    onLoginCallback.complete();
                }
            }
        };
        userInfoSourceImpl.userLogin(httpCallBack, account);
    }

    /**
     * Third-party login by openId, with type passed unchanged to the source. Success follows the
     * same steps as login: a non-empty token and the login flag go to SP, the profile is
     * requested, then onLoginSuccess gets msg. Errors reach the listener as onError(msg, code),
     * and oncomplete does nothing, so a screen using this path ends its loading in onLoginSuccess
     * or onError.
     */
    public void wxQQLogin(int type, final String openId) {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String msg, String data) {
                if (!TextUtils.isEmpty(data)) {
                    SP.put("token", data);
                    SP.put("isLogin", true);
                }
                getUserInfo();
                if (onLoginCallback != null) {
                    onLoginCallback.onLoginSuccess(msg);
                }
            }

            // No super call, so the base onError body does not run for this request. showMsg is
            // dropped, and code and message reach the listener in swapped order, msg first.
            @Override
            public void onError(int code, String msg, boolean showMsg) {
                if (onLoginCallback != null) {
                    onLoginCallback.onError(msg, code);
                }
            }

            // Left empty, so onLoginCallback.complete() is not called for this login.
            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.wxQQLogin(httpCallBack, type, openId);
    }

    /**
     * One slot serves both login and wxQQLogin; setting null makes both report nothing.
     */
    public void setOnLoginCallback(OnLoginCallback onLoginCallback) {
        this.onLoginCallback = onLoginCallback;
    }

    /**
     * Binds a phone to the third-party account given by type and openId. The listener gets loading
     * at start, then onBindPhoneSuccess or onError, and complete when oncomplete runs.
     */
    public void bindPhone(int type, String openId, String phone) {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onBindPhoneCallback != null) {
                    onBindPhoneCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                // Unlike login, getUserInfo sits inside this check, so a reply with empty data
                // stores nothing and does not refresh the profile.
                if (!TextUtils.isEmpty(data)) {
                    SP.put("token", data);
                    SP.put("isLogin", true);
                    getUserInfo();
                }
                // The listener receives data as it came, which may be empty or null when no token
                // was returned.
                if (onBindPhoneCallback != null) {
                    onBindPhoneCallback.onBindPhoneSuccess(msg, data);
                }
            }

            // Overrides the base error handling without calling super; msg and code go to the
            // listener in swapped order.
            @Override
            public void onError(int code, String msg, boolean showMsg) {
                if (onBindPhoneCallback != null) {
                    onBindPhoneCallback.onError(msg, code);
                }
            }

            @Override
            protected void oncomplete() {
                if (onBindPhoneCallback != null) {
                    onBindPhoneCallback.complete();
                }
            }
        };
        userInfoSourceImpl.bindPhone(httpCallBack, type, openId, phone);
    }

    public void setOnBindPhoneCallback(OnBindPhoneCallback onBindPhoneCallback) {
        this.onBindPhoneCallback = onBindPhoneCallback;
    }

    /**
     * Fetches the current profile with no loading or complete hooks, so it can run quietly after
     * login or phone binding. A non-null profile replaces the SP "userInfo" entry, and the
     * listener gets data either way, null included.
     */
    public void getUserInfo() {
        HttpCallBack<MyUserInfo>httpCallBack = new HttpCallBack<MyUserInfo>() {
            @Override
            protected void onSuccess(String msg, MyUserInfo data) {
                // A null profile leaves the cached "userInfo" in place rather than clearing it.
                if (data != null) {
                    SP.putObj("userInfo", data);
                }
                if (onUserInfoCallback != null) {
                    onUserInfoCallback.onUserInfoSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getUserInfo(httpCallBack);
    }

    /**
     * Sends the edited profile and reports through the same onUserInfoCallback as getUserInfo.
     * Only this request fires loading and complete, but both requests fire onUserInfoSuccess. From
     * that call alone, a listener cannot tell whether a profile came from an edit or from the
     * refresh after login.
     */
    public void changeUserInfo(String userHead, String nickName, String name, String sex,
                               String birthday, String phone, String email, String address,
                               String provinceId, String cityId) {
        HttpCallBack<MyUserInfo>httpCallBack = new HttpCallBack<MyUserInfo>() {

            @Override
            public void onStart() {
                if (onUserInfoCallback != null) {
                    onUserInfoCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, MyUserInfo data) {
                // The profile the server returns after the change replaces the cached "userInfo",
                // so later reads of SP see the edit.
                if (data != null) {
                    SP.putObj("userInfo", data);
                }
                if (onUserInfoCallback != null) {
                    onUserInfoCallback.onUserInfoSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onUserInfoCallback != null) {
                    onUserInfoCallback.complete();
                }
            }
        };
        userInfoSourceImpl.changeUserinfo(httpCallBack, userHead, nickName, name, sex, birthday, phone,
                email, provinceId, cityId);
    }

    public void setOnUserInfoCallback(OnUserInfoCallback onUserInfoCallback) {
        this.onUserInfoCallback = onUserInfoCallback;
    }

    /**
     * Submits identity data (idUp, idDown, name and idNumber, passed unchanged) and shares
     * onAuthenticationCallback with getVerifyStatus. There is no loading hook here, but complete
     * is called. Success passes only data, and msg is dropped.
     */
    public void authentication(String idUp, String idDown, String name, String idNumber) {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String msg, String data) {
                if (onAuthenticationCallback != null) {
                    onAuthenticationCallback.onAuthenticationSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onAuthenticationCallback != null) {
                    onAuthenticationCallback.complete();
                }
            }
        };
        userInfoSourceImpl.authentication(httpCallBack, idUp, idDown, name, idNumber);
    }

    /**
     * Queries the verification status and reports it through the same onAuthenticationSuccess as
     * authentication, so the listener handles a submit result and a status answer alike. This
     * request also shows loading.
     */
    public void getVerifyStatus() {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                onAuthenticationCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onAuthenticationCallback != null) {
                    onAuthenticationCallback.onAuthenticationSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {
                onAuthenticationCallback.complete();
            }
        };
        userInfoSourceImpl.verifyStatus(httpCallBack);
    }

    public void setOnAuthenticationCallback(OnAuthenticationCallback onAuthenticationCallback) {
        this.onAuthenticationCallback = onAuthenticationCallback;
    }

    /**
     * One entry point for both creating and editing an address; the listener sees the same
     * loading, onAddAddressSuccess and complete either way.
     */
    public void addAddress(String addressId, String name, String phone, String isDefault,
                           String province, String city, String area, String address) {
        HttpCallBack<AddressResult>httpCallBack = new HttpCallBack<AddressResult>() {
            @Override
            public void onStart() {
                if (onAddAddressCallback != null) {
                    onAddAddressCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, AddressResult data) {
                if (onAddAddressCallback != null) {
                    onAddAddressCallback.onAddAddressSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onAddAddressCallback != null) {
                    onAddAddressCallback.complete();
                }
            }
        };
        // An empty or null addressId creates a new address, and any other value edits that
        // address. For example, addressId "" calls addAddress with the seven fields, while "12"
        // calls editAddress with "12" first. isDefault and the region fields are passed as strings
        // unchanged.
        if (TextUtils.isEmpty(addressId)) {
            userInfoSourceImpl.addAddress(httpCallBack, name, phone, isDefault, province, city, area, address);
        } else {
            userInfoSourceImpl.editAddress(httpCallBack, addressId, name, phone, isDefault, province, city, area, address);
        }
    }

    public void setOnAddAddressCallback(OnAddAddressCallback onAddAddressCallback) {
        this.onAddAddressCallback = onAddAddressCallback;
    }

    /**
     * pageNo and pageSize are strings passed unchanged to the source; the list goes to the
     * listener and msg is dropped.
     */
    public void getAddressList(String pageNo, String pageSize) {
        HttpCallBack<List<AddressResult>>httpCallBack = new HttpCallBack<List<AddressResult>>() {
            @Override
            public void onStart() {
                if (onAddressListCallback != null) {
                    onAddressListCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<AddressResult> data) {
                if (onAddressListCallback != null) {
                    onAddressListCallback.onAddressListSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onAddressListCallback != null) {
                    onAddressListCallback.complete();
                }
            }
        };
        userInfoSourceImpl.addressList(httpCallBack, pageNo, pageSize);
    }

    public void setOnAddressListCallback(OnAddressListCallback onAddressListCallback) {
        this.onAddressListCallback = onAddressListCallback;
    }

    /**
     * Only msg reaches onDeleteAddressSuccess; any data the server sends is ignored.
     */
    public void deleteAddress(String addressId) {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onDeleteAddressCallback != null) {
                    onDeleteAddressCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onDeleteAddressCallback != null) {
                    onDeleteAddressCallback.onDeleteAddressSuccess(msg);
                }
            }

            @Override
            protected void oncomplete() {
                if (onDeleteAddressCallback != null) {
                    onDeleteAddressCallback.complete();
                }
            }
        };
        userInfoSourceImpl.deleteAddress(httpCallBack, addressId);
    }

    public void setOnDeleteAddressCallback(OnDeleteAddressCallback onDeleteAddressCallback) {
        this.onDeleteAddressCallback = onDeleteAddressCallback;
    }

    /**
     * content is sent unchanged, and success passes only msg.
     */
    public void feedback(String content) {
        HttpCallBack<String>httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onFeedbackCallback != null) {
                    onFeedbackCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onFeedbackCallback != null) {
                    onFeedbackCallback.onFeedbackSuccess(msg);
                }
            }

            @Override
            protected void oncomplete() {
                if (onFeedbackCallback != null) {
                    onFeedbackCallback.complete();
                }
            }
        };
        userInfoSourceImpl.feedback(httpCallBack, content);
    }

    public void setOnFeedbackCallback(OnFeedbackCallback onFeedbackCallback) {
        this.onFeedbackCallback = onFeedbackCallback;
    }

    /**
     * Same add-or-edit choice as addAddress, keyed by userId: "" or null calls addPeople, and any
     * other value calls editPeople with that id. Both paths report the returned MyUserInfo through
     * onAddPeopleSuccess.
     */
    public void addPeople(String userId, String name, String certificateNo,
                          String passengerType, String phone) {
        HttpCallBack<MyUserInfo>httpCallBack = new HttpCallBack<MyUserInfo>() {
            @Override
            public void onStart() {
                if (onAddPeopleCallback != null) {
                    onAddPeopleCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, MyUserInfo data) {
                if (onAddPeopleCallback != null) {
                    onAddPeopleCallback.onAddPeopleSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onAddPeopleCallback != null) {
                    onAddPeopleCallback.complete();
                }
            }
        };
        if (TextUtils.isEmpty(userId)) {
            userInfoSourceImpl.addPeople(httpCallBack, name, certificateNo, passengerType, phone);
        } else {
            userInfoSourceImpl.editPeople(httpCallBack, userId, name, certificateNo, passengerType, phone);
        }
    }

    public void setOnAddPeopleCallback(OnAddPeopleCallback onAddPeopleCallback) {
        this.onAddPeopleCallback = onAddPeopleCallback;
    }

    public void deletePeople(String id) {
        // The raw HttpCallBack type makes data arrive as Object; it is ignored and only msg
        // reaches the listener.
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onStart() {
                if (onDeletePeopleCallback != null) {
                    onDeletePeopleCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, Object data) {
                if (onDeletePeopleCallback != null) {
                    onDeletePeopleCallback.onDeletePeopleSuccess(msg);
                }
            }

            @Override
            protected void oncomplete() {
                if (onDeletePeopleCallback != null) {
                    onDeletePeopleCallback.complete();
                }
            }
        };
        userInfoSourceImpl.deletePeople(httpCallBack, id);
    }

    public void setOnDeletePeopleCallback(OnDeletePeopleCallback onDeletePeopleCallback) {
        this.onDeletePeopleCallback = onDeletePeopleCallback;
    }

    /**
     * Same paging as getAddressList: the strings are passed through, the list is forwarded and msg
     * is dropped.
     */
    public void getPeopleList(String pageNo, String pageSize) {
        HttpCallBack<List<MyUserInfo>>httpCallBack = new HttpCallBack<List<MyUserInfo>>() {
            @Override
            public void onStart() {
                if (onPeopleListCallback != null) {
                    onPeopleListCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<MyUserInfo> data) {
                if (onPeopleListCallback != null) {
                    onPeopleListCallback.onPeopleListSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onPeopleListCallback != null) {
                    onPeopleListCallback.complete();
                }
            }
        };
        userInfoSourceImpl.getPeopleList(httpCallBack, pageNo, pageSize);
    }

    public void setOnPeopleListCallback(OnPeopleListCallback onPeopleListCallback) {
        this.onPeopleListCallback = onPeopleListCallback;
    }

    /**
     * Pays amount through channel, with theirId, theirMould and shareCode passed unchanged. The
     * listener gets loading, then onPaymentSuccess with the untyped data, then complete.
     */
    public void payment(String amount, String channel, String theirId, String theirMould, String shareCode) {
        HttpCallBack<Object> httpCallBack = new HttpCallBack<Object>() {
            @Override
            public void onStart() {
                if (onPaymentCallback != null) {
                    onPaymentCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, Object data) {
                if (onPaymentCallback != null) {
                    onPaymentCallback.onPaymentSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onPaymentCallback != null) {
                    onPaymentCallback.complete();
                }
            }
        };
        // The match is exact and case-sensitive. "yuE" goes to yuEPayment, which takes no channel,
        // while "YUE" or any other value goes to payment with channel passed on. channel must not
        // be null, since equals is called on it.
        if (channel.equals("yuE")) {
            userInfoSourceImpl.yuEPayment(httpCallBack, amount, theirId, theirMould, shareCode);
        } else {
            userInfoSourceImpl.payment(httpCallBack, amount, channel, theirId, theirMould, shareCode);
        }
    }

    public void setOnPaymentCallback(OnPaymentCallback onPaymentCallback) {
        this.onPaymentCallback = onPaymentCallback;
    }

    public void getMyCardState() {
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            protected void onSuccess(String msg, Object data) {

            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getMyCardState(httpCallBack);
    }

    /**
     * Coin balance request with no loading or complete, since OnUCoinCallback has only the success
     * method.
     */
    public void getUCoinInfo() {
        HttpCallBack<UCoinResult> httpCallBack = new HttpCallBack<UCoinResult>() {
            @Override
            protected void onSuccess(String msg, UCoinResult data) {
                if (onUCoinCallback != null) {
                    onUCoinCallback.onUCoinSuccess(msg, data);
                }
            }
            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getUCoinInfo(httpCallBack);
    }

    public void setOnUCoinCallback(OnUCoinCallback onUCoinCallback) {
        this.onUCoinCallback = onUCoinCallback;
    }

    /**
     * Unlike the string-paged lists, pageNo, pageSize and type are ints here, passed unchanged to
     * the source.
     */
    public void getUCoinBillDetail(int pageNo, int pageSize, int type) {
        HttpCallBack<List<UCoinDetailResult>> httpCallBack = new HttpCallBack<List<UCoinDetailResult>>() {
            @Override
            public void onStart() {
                if (onGetUCoinBillCallback != null) {
                    onGetUCoinBillCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<UCoinDetailResult> data) {
                if (onGetUCoinBillCallback != null) {
                    onGetUCoinBillCallback.onGetUCoinBillSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onGetUCoinBillCallback != null) {
                    onGetUCoinBillCallback.complete();
                }
            }
        };
        userInfoSourceImpl.getUCoinDetail(httpCallBack, pageNo, pageSize, type);
    }

    public void setOnGetUCoinBillCallback(OnGetUCoinBillCallback onGetUCoinBillCallback) {
        this.onGetUCoinBillCallback = onGetUCoinBillCallback;
    }

    /**
     * Reports the bind status with msg and data; there are no loading or complete hooks.
     */
    public void getAlipayWxBindStatus() {
        HttpCallBack<AlipayWxBindResult> httpCallBack = new HttpCallBack<AlipayWxBindResult>() {
            @Override
            protected void onSuccess(String msg, AlipayWxBindResult data) {
                if (onAlipayWxBindStatusCallback != null) {
                    onAlipayWxBindStatusCallback.onAlipayWxBindStatusSuccess(msg, data);
                }
            }
            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getAlipayWxStatus(httpCallBack);
    }

    public void setOnAlipayWxBindStatusCallback(OnAlipayWxBindStatusCallback onAlipayWxBindStatusCallback) {
        this.onAlipayWxBindStatusCallback = onAlipayWxBindStatusCallback;
    }

    /**
     * Only data reaches aliAutoInfoSuccess; msg is dropped and there are no loading or complete
     * hooks.
     */
    public void getAliAutoInfo() {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String msg, String data) {
                onAliAutoInfoCallback.aliAutoInfoSuccess(data);
            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getAliAutoInfo(httpCallBack);
    }

    public void setOnAliAutoInfoCallback(OnAliAutoInfoCallback onAliAutoInfoCallback) {
        this.onAliAutoInfoCallback = onAliAutoInfoCallback;
    }

    /**
     * Shows loading at start and ends it when the answer comes. Success forwards only msg to
     * onBindAlipayWxSuccess.
     */
    public void bindAlipay(String realName, String alipayNumber) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onBindAlipayWxCallback != null) {
                    onBindAlipayWxCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onBindAlipayWxCallback != null) {
                    onBindAlipayWxCallback.onBindAlipayWxSuccess(msg);
                }
            }

            @Override
            protected void oncomplete() {
                if (onBindAlipayWxCallback != null) {
                    onBindAlipayWxCallback.complete();
                }
            }
        };
        userInfoSourceImpl.bindAlipay(httpCallBack, realName, alipayNumber);
    }

    public void setOnBindAlipayWxCallback(OnBindAlipayWxCallback onBindAlipayWxCallback) {
        this.onBindAlipayWxCallback = onBindAlipayWxCallback;
    }

    /**
     * Unlike bindAlipay, success passes both msg and data.
     */
    public void bindWeiXin(String openId, String nickName, String photo) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onBindWeChatCallback != null) {
                    onBindWeChatCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onBindWeChatCallback != null) {
                    onBindWeChatCallback.onBindWeChatSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onBindWeChatCallback != null) {
                    onBindWeChatCallback.complete();
                }
            }
        };
        userInfoSourceImpl.bindWeiXin(httpCallBack, openId, nickName, photo);
    }

    public void setOnBindWeChatCallback(OnBindWeChatCallback onBindWeChatCallback) {
        this.onBindWeChatCallback = onBindWeChatCallback;
    }

    /**
     * Wallet summary with no loading hooks; msg and the WalletResult go to the listener.
     */
    public void getWalletInfo() {
        HttpCallBack<WalletResult>httpCallBack = new HttpCallBack<WalletResult>() {
            @Override
            protected void onSuccess(String msg, WalletResult data) {
                if (onGetWalletInfoCallback != null) {
                    onGetWalletInfoCallback.onGetWalletInfoSuccess(msg, data);
                }
            }
            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.walletInfo(httpCallBack);
    }

    public void setOnGetWalletInfoCallback(OnGetWalletInfoCallback onGetWalletInfoCallback) {
        this.onGetWalletInfoCallback = onGetWalletInfoCallback;
    }

    /**
     * Same int paging as getUCoinBillDetail, with loading and complete around it.
     */
    public void getWalletDetail(int pageNo, int pageSize, int type) {
        HttpCallBack<List<WalletDetailResult>>httpCallBack = new HttpCallBack<List<WalletDetailResult>>() {
            @Override
            public void onStart() {
                if (onWalletDetailCallback != null) {
                    onWalletDetailCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<WalletDetailResult> data) {
                if (onWalletDetailCallback != null) {
                    onWalletDetailCallback.onWalletDetailSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onWalletDetailCallback != null) {
                    onWalletDetailCallback.complete();
                }
            }
        };
        userInfoSourceImpl.walletDetail(httpCallBack, pageNo, pageSize, type);
    }

    public void setOnWalletDetailCallback(OnWalletDetailCallback onWalletDetailCallback) {
        this.onWalletDetailCallback = onWalletDetailCallback;
    }

    /**
     * data is a boxed Boolean passed on as it is, so a null reply reaches the listener as null and
     * unboxing it there throws.
     */
    public void getPwdStatus() {
        HttpCallBack<Boolean> httpCallBack = new HttpCallBack<Boolean>() {
            @Override
            protected void onSuccess(String msg, Boolean data) {
                if (onGetPwdStatusCallback != null) {
                    onGetPwdStatusCallback.onGetPwdStatusSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getPasswordStatus(httpCallBack);
    }

    public void setOnGetPwdStatusCallback(OnGetPwdStatusCallback onGetPwdStatusCallback) {
        this.onGetPwdStatusCallback = onGetPwdStatusCallback;
    }

    /**
     * pwd is sent unchanged. There are no loading or complete hooks, so the caller handles its own
     * progress display.
     */
    public void setPwd(String pwd) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String msg, String data) {
                if (onSetPwdCallback != null) {
                    onSetPwdCallback.onSetPwdSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.setPassword(httpCallBack, pwd);
    }

    public void setOnSetPwdCallback(OnSetPwdCallback onSetPwdCallback) {
        this.onSetPwdCallback = onSetPwdCallback;
    }

    /**
     * Withdraws amount to the account chosen by tiXianType, with loading at start and complete at
     * the end.
     */
    public void tiXian(String tiXianType, String amount, String type) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onTiXianCallback != null) {
                    onTiXianCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onTiXianCallback != null) {
                    onTiXianCallback.onTiXianSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onTiXianCallback != null) {
                    onTiXianCallback.complete();
                }
            }
        };
        // The match is exact and case-sensitive. "alipay" uses tiXianAlipay, while "Alipay",
        // "wechat" or any other value uses tiXianWechat. tiXianType must not be null, since equals
        // is called on it.
        if (tiXianType.equals("alipay")) {
            userInfoSourceImpl.tiXianAlipay(httpCallBack, amount, String.valueOf(type));
        } else {
            userInfoSourceImpl.tiXianWechat(httpCallBack, amount, String.valueOf(type));
        }
    }

    public void setOnTiXianCallback(OnTiXianCallback onTiXianCallback) {
        this.onTiXianCallback = onTiXianCallback;
    }

    /**
     * The boxed Boolean is forwarded without msg; there are no loading hooks.
     */
    public void getActivityStatus() {
        HttpCallBack<Boolean> httpCallBack = new HttpCallBack<Boolean>() {
            @Override
            protected void onSuccess(String msg, Boolean data) {
                if (onGetActivityStatusCallback != null) {
                    onGetActivityStatusCallback.onGetActivityStatusSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getActivityStatus(httpCallBack);
    }

    public void setOnGetActivityStatusCallback(OnGetActivityStatusCallback onGetActivityStatusCallback) {
        this.onGetActivityStatusCallback = onGetActivityStatusCallback;
    }

    /**
     * Sends a share record for shareType and ignores the answer; no listener slot exists for it.
     */
    public void addShareRecord(String shareType) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String msg, String data) {

            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.addShareRecord(httpCallBack, shareType);
    }

    /**
     * The equity list is forwarded with msg; there are no loading hooks.
     */
    public void getEquity() {
        HttpCallBack<List<EquityResult>> httpCallBack = new HttpCallBack<List<EquityResult>>() {
            @Override
            protected void onSuccess(String msg, List<EquityResult> data) {
                if (onGetEquityCallback != null) {
                    onGetEquityCallback.onGetEquitySuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        userInfoSourceImpl.getEquity(httpCallBack);
    }

    public void setOnGetEquityCallback(OnGetEquityCallback onGetEquityCallback) {
        this.onGetEquityCallback = onGetEquityCallback;
    }

    /**
     * Not a ServiceCallback: there is no loading hook, and only the phone login calls complete(),
     * on every answer or failure.
     */
    public interface OnLoginCallback {
        void onLoginSuccess(String msg);
        void onError(String msg, int code);
        void complete();
    }

    /**
     * loading and complete come from ServiceCallback, since this class calls them on this type.
     * onError is added so failed bindings reach the screen with msg first and code second.
     */
    public interface OnBindPhoneCallback extends ServiceCallback {
        void onBindPhoneSuccess(String msg, String data);
        void onError(String msg, int code);
    }

    /**
     * Shared by getUserInfo and changeUserInfo; loading and complete fire only for changeUserInfo.
     */
    public interface OnUserInfoCallback extends ServiceCallback {
        void onUserInfoSuccess(String msg, MyUserInfo data);
    }

    /**
     * Shared by authentication and getVerifyStatus; both results arrive as the data string alone.
     */
    public interface OnAuthenticationCallback extends ServiceCallback {
        void onAuthenticationSuccess(String data);
    }

    /**
     * Reports both new and edited addresses, since addAddress routes both through one callback.
     */
    public interface OnAddAddressCallback extends ServiceCallback {
        void onAddAddressSuccess(String msg, AddressResult data);
    }

    public interface OnAddressListCallback extends ServiceCallback {
        void onAddressListSuccess(List<AddressResult> data);
    }

    public interface OnDeleteAddressCallback extends ServiceCallback {
        void onDeleteAddressSuccess(String msg);
    }

    public interface OnFeedbackCallback extends ServiceCallback {
        void onFeedbackSuccess(String msg);
    }

    /**
     * Reports both new and edited passengers, since addPeople routes both through one callback.
     */
    public interface OnAddPeopleCallback extends ServiceCallback {
        void onAddPeopleSuccess(String msg, MyUserInfo data);
    }

    /**
     * Gets only msg, because deletePeople ignores the untyped data.
     */
    public interface OnDeletePeopleCallback extends ServiceCallback {
        void onDeletePeopleSuccess(String msg);
    }

    public interface OnPeopleListCallback extends ServiceCallback {
        void onPeopleListSuccess(List<MyUserInfo> data);
    }

    /**
     * data stays an Object on both the balance path and the channel payment path.
     */
    public interface OnPaymentCallback extends ServiceCallback {
        void onPaymentSuccess(String msg, Object data);
    }

    /**
     * Has no loading or complete, matching getUCoinInfo, which calls only the success method.
     */
    public interface OnUCoinCallback {
        void onUCoinSuccess(String msg, UCoinResult data);
    }

    public interface OnGetUCoinBillCallback extends ServiceCallback {
        void onGetUCoinBillSuccess(String msg, List<UCoinDetailResult> data);
    }

    public interface OnAlipayWxBindStatusCallback {
        void onAlipayWxBindStatusSuccess(String msg, AlipayWxBindResult data);
    }

    public interface OnAliAutoInfoCallback {
        void aliAutoInfoSuccess(String data);
    }

    /**
     * Only bindAlipay reports through this type, and success carries msg alone.
     */
    public interface OnBindAlipayWxCallback extends ServiceCallback {
        void onBindAlipayWxSuccess(String msg);
    }

    public interface OnBindWeChatCallback extends ServiceCallback {
        void onBindWeChatSuccess(String msg, String data);
    }

    public interface OnGetWalletInfoCallback {
        void onGetWalletInfoSuccess(String msg, WalletResult data);
    }

    public interface OnWalletDetailCallback extends ServiceCallback {
        void onWalletDetailSuccess(String msg, List<WalletDetailResult> data);
    }

    public interface OnGetPwdStatusCallback {
        void onGetPwdStatusSuccess(String msg, Boolean data);
    }

    public interface OnSetPwdCallback {
        void onSetPwdSuccess(String msg, String data);
    }

    public interface OnTiXianCallback extends ServiceCallback {
        void onTiXianSuccess(String msg, String data);
    }

    /**
     * data may be null, as getActivityStatus passes the boxed value unchanged.
     */
    public interface OnGetActivityStatusCallback {
        void onGetActivityStatusSuccess(Boolean data);
    }

    public interface OnGetEquityCallback {
        void onGetEquitySuccess(String msg, List<EquityResult> data);
    }
}
