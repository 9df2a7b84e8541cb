/*
 * Callback-style operations for the signed-in user's account, each taking an HttpCallBack first
 * and returning void, with results reported through that callback. They cover login and password,
 * profile edits, participant and address books, feedback and verification status, the wallet,
 * real-name checks, and account binding. They also cover share records, card state, equity and
 * U-coins. Names do not always match the ApiService methods they mirror: wxQQLogin lines up with
 * verifyOpenId, addPeople with addPerson, bindWeiXin with bindWeChat, and bindAlipay with
 * alipayBind. Parameter order does match, so positional Strings must be passed in the same
 * sequence.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

/**
 * editPeople is addPeople with an id in front, and editAddress is addAddress with an id in front.
 * Paging is typed inconsistently: getPeopleList and addressList take String offset and limit,
 * while walletDetail and getUCoinDetail take ints plus an int type. Amounts in the wallet
 * operations are passed as Strings.
 */
public interface UserInfoSource {
    /*用户登录*/
    void userLogin(HttpCallBack httpCallBack, String phone);
    /*设置密码*/
    void setPassword(HttpCallBack httpCallBack,String password);

    /*获取个人信息*/
    void getUserInfo(HttpCallBack httpCallBack);
    /*提交修改个人信息*/
    void changeUserinfo(HttpCallBack httpCallBack, String pictureAddress, String nickName, String username, String sex,
                               String brithday , String phone , String email, String provinceId,String cityId);
    //微信/qq登录
    void wxQQLogin( HttpCallBack httpCallBack,int type,String openID);
    //参与者信息列表
    void getPeopleList( HttpCallBack httpCallBack,String offset,String limit);
    //参与者信息新增
    void addPeople( HttpCallBack httpCallBack, String name, String certificateNo, String passengerType, String phone);
    //参与者信息修改
    void editPeople( HttpCallBack httpCallBack,String id, String name, String certificateNo, String passengerType, String phone);
    //参与者删除
    void deletePeople(HttpCallBack httpCallBack,String id);

    //地址列表
    void addressList(HttpCallBack httpCallBack,String offset,String limit);
    //地址新增
    void addAddress(HttpCallBack httpCallBack, String name, String phone, String isDefault, String province,
                    String city, String area,
                    String address);
    //地址修改
    void editAddress(HttpCallBack httpCallBack, String id, String name, String phone, String isDefault, String province, String city, String area, String address);
    //删除地址
    void deleteAddress(HttpCallBack httpCallBack, String id);


    //反馈意见
    void feedback(HttpCallBack httpCallBack, String content);

    //用户认证状态
    void verifyStatus(HttpCallBack httpCallBack);

    //零钱余额变化明细
    void walletDetail(HttpCallBack httpCallBack,int offset,int limit,int type);
    //零钱汇总信息
    void walletInfo(HttpCallBack httpCallBack);

    //零钱提现-微信
    void tiXianWechat(HttpCallBack httpCallBack,String amount,String type);
    //零钱提现-支付宝
    void tiXianAlipay(HttpCallBack httpCallBack,String amount,String type);
    //零钱余额支付
    void yuEPayment(HttpCallBack httpCallBack,String amount,String theirId,String theirMould,String shareCode);
    //零钱充值
    void payment(HttpCallBack httpCallBack,String amount,String channel, String theirId, String theirMould, String shareCode);

    //实名认证
    void authentication(HttpCallBack httpCallBack,
                        String certificatesPicPositive, String certificatesPicOther,
                        String name, String certificates);
    //绑定手机号
    void bindPhone(HttpCallBack httpCallBack,int type,String openId,String phone);
    //绑定微信
    void bindWeiXin(HttpCallBack httpCallBack,String openId,String nickName,String photo);

    //获取微信/支付宝绑定信息
    void getAlipayWxStatus(HttpCallBack httpCallBack);
    //获取用户密码状态
    void getPasswordStatus(HttpCallBack httpCallBack);
    //绑定支付宝
    void bindAlipay(HttpCallBack httpCallBack,String realName,String alipayNumber);

    //生成支付宝授权信息
    void getAliAutoInfo(HttpCallBack httpCallBack);

    //添加分享记录
    void addShareRecord(HttpCallBack httpCallBack,String shareType);

    //分享红包活动是否正在进行
    void getActivityStatus(HttpCallBack httpCallBack);

    //获取用户是否有用银行卡 /mobile/auth/getMyCardState
    void getMyCardState(HttpCallBack httpCallBack);

    //获得权益
    void getEquity(HttpCallBack httpCallBack);

    //获得当前用户余U币
    void getUCoinInfo(HttpCallBack httpCallBack);
    //获得当前用户余U币收支明细
    void getUCoinDetail( HttpCallBack httpCallBack,int offset,int limit,int type);

}
