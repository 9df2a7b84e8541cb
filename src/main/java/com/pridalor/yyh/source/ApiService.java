/*
 * Declares the app's server endpoints as a Retrofit service interface, grouped by path prefix:
 * profile and wallet calls under mobile/, red packets under redEnvelope/, U-coins under
 * baseCurrency/, upload tokens under qiniuapi/, and group chat under rongCloud/. Every method is a
 * POST, and its arguments travel as URL query parameters named by @Query, so no request body is
 * built. Each method returns a Call wrapping HttpResult of the expected payload. Nothing is sent
 * until the caller executes or enqueues that Call, and a single Call can run only once. The Source
 * interfaces that follow declare void operations that take an HttpCallBack, and many of their
 * parameter lists match methods here one for one.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.model.AlipayWxBindResult;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.CityResult;
import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.EditGroupInfo;
import com.pridalor.yyh.model.EquityResult;
import com.pridalor.yyh.model.GoodsResult;
import com.pridalor.yyh.model.GroupResult;
import com.pridalor.yyh.model.HotelDeviceResult;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.JoinGroupResult;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.NeedConfigResult;
import com.pridalor.yyh.model.NeedDetailResult;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.model.RedPacketInfoResult;
import com.pridalor.yyh.model.RoomInfoResult;
import com.pridalor.yyh.model.ShopDetailResult;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.ShopTypeResult;
import com.pridalor.yyh.model.UCoinDetailResult;
import com.pridalor.yyh.model.UCoinResult;
import com.pridalor.yyh.model.WalletDetailResult;
import com.pridalor.yyh.model.WalletResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Ends with a slash so that relative endpoint paths are appended after bbx/. Under standard
     * URL resolution, dropping that slash would replace the bbx segment: mobile/area/getCityPage
     * would resolve to host/mobile/area/getCityPage instead of host/bbx/mobile/area/getCityPage.
     * Retrofit's builder also rejects a base URL that does not end in a slash. As an interface
     * field it is implicitly public, static and final.
     */
    String BASE_URL = "https://www.app-host.example/bbx/";
    /**
     * Holds the same scheme and host as BASE_URL, but with neither the bbx/ segment nor a trailing
     * slash. Any path joined to it by string concatenation must therefore start with a slash:
     * /a.png gives host/a.png, while a.png would run straight into the host name. It is implicitly
     * public, static and final.
     */
    String BASE_IMG_URL = "https://www.app-host.example";

    //首页banner
    @POST("mobile/baseBanner/getLits")
    Call<HttpResult<List<BannerResult>>> getBanner(@Query("type") String type);

    //权益说明
    @POST("mobile/baseBanner/getBenefits")
    Call<HttpResult<List<EquityResult>>> getEquity();

    //首页城市列表
    @POST("mobile/area/getCityPage")
    Call<HttpResult<List<CityResult>>> cityList();

    //根据城市名称获取对应城市信息
    @POST("mobile/area/getInfoByName")
    Call<HttpResult<CityResult>> getCityId(@Query("name") String name);

    //登录
    @POST("mobile/auth/login")
    Call<HttpResult<String>> login(@Query("username") String username);

    //微信/qq登录->第三方是否绑定
    @POST("mobile/auth/verifyOpenId")
    Call<HttpResult<String>> verifyOpenId(@Query("type") int type, @Query("openId") String openId);

    //设置登录密码
    @POST("mobile/auth/setPassword")
    Call<HttpResult<String>> setPassword(@Query("password") String password);

    //获取用户信息
    @POST("mobile/auth/info")
    Call<HttpResult<MyUserInfo>> getUserInfo();

    //修改用户信息
    @POST("mobile/auth/edit")
    Call<HttpResult<MyUserInfo>> changeUserInfo(@Query("pictureAddress") String pictureAddress,//头像
                                                // 昵称
                                                @Query("nickName") String nickName,
                                                //姓名
                                                @Query("username") String username,
                                                //性别  M：男 F：女
                                                @Query("sex") String sex,
                                                //生日
                                                @Query("brithday") String brithday,
                                                //手机
                                                @Query("phone") String phone,
                                                //邮箱
                                                @Query("email") String email,
                                                //省
                                                @Query("provinceId") String provinceId,
                                                //市
                                                @Query("cityId")String cityId);


    //参与者信息列表
    @POST("mobile/contacts/getListPage")
    Call<HttpResult<List<MyUserInfo>>> getPeopleList(@Query("offset") String offset, @Query("limit") String limit);

    //参与者信息新增
    @POST("mobile/contacts/add")
    Call<HttpResult<MyUserInfo>> addPerson(@Query("name") String name,//参与人姓名
                                  @Query("certificateNo") String certificateNo,//证件号
                                  @Query("passengerType") String passengerType,//客户类型 客户类型 1：成人票  2：儿童票  3：学生票  4：残军票
                                  @Query("phone") String phone);//手机号

    //参与者信息修改
    @POST("mobile/contacts/edit")
    Call<HttpResult<MyUserInfo>> editPerson(@Query("id") String id,//参与者id
                                   @Query("name") String name,//参与人姓名
                                   @Query("certificateNo") String certificateNo,//证件号
                                   @Query("passengerType") String passengerType,//客户类型 客户类型 1：成人票  2：儿童票  3：学生票  4：残军票
                                   @Query("phone") String phone);//手机号

    //删除参与者
    @POST("mobile/contacts/del")
    Call<HttpResult<String>> deletePerson(@Query("id") String id);//参与者id

    //地址列表
    @POST("mobile/userAddress/getListPage")
    Call<HttpResult<List<AddressResult>>> getAddressList(@Query("offset") String offset, @Query("limit") String limit);

    //地址新增
    @POST("mobile/userAddress/add")
    Call<HttpResult<AddressResult>> addAddress(@Query("name") String name,//收货人姓名
                                      @Query("phone") String phone,//手机号
                                      @Query("isDefault") String isDefault,//是否选中为默认地址 默认地址是1
                                      @Query("province") String province,//省
                                      @Query("city") String city,//城市
                                      @Query("area") String area,//地区
                                      @Query("address") String address);//详细地址

    //地址修改
    @POST("mobile/userAddress/edit")
    Call<HttpResult<AddressResult>>  editAddress(@Query("id") String id,//数据id
                                        @Query("name")String name,//收货人姓名
                                        @Query("phone")String phone,//手机号
                                        @Query("isDefault")String isDefault,//是否选中为默认地址 默认地址是1
                                        @Query("province")String province,//省
                                        @Query("city")String city,//城市
                                        @Query("area")String area,//地区
                                        @Query("address")String address);//详细地址


    //删除地址
    @POST("mobile/userAddress/del")
    Call<HttpResult<String>> deleteAddress(@Query("id") String id);//id

    //意见反馈
    @POST("mobile/baseFeedback/add")
    Call<HttpResult<String>> feedback(@Query("content") String content);

    //查看用户认证状态
    @POST("mobile/auth/getUserProving")
    Call<HttpResult<String>> getVerifyStatus();

    //零钱余额变动明细
    @POST("mobile/userAward/getAwardPage")
    Call<HttpResult<List<WalletDetailResult>>> getWalletDetail(@Query("offset") int offset, @Query("limit") int limit, @Query("type")int type);

    //零钱汇总信息
    @POST("mobile/userAward/getSummary")
    Call<HttpResult<WalletResult>> getWalletInfo();

    //零钱提现(微信)
    @POST("mobile/userAward/wechatWithdraw")
    Call<HttpResult<String>> tiXianWechat(@Query("amount")String amount,@Query("type")String type);
    //零钱提现(支付宝)
    @POST("mobile/userAward/alipayWithdraw")
    Call<HttpResult<String>> tiXianAliPay(@Query("amount")String amount,@Query("type")String type);
    //零钱余额支付
    @POST("mobile/pay/payment")
    Call<HttpResult<String>> yuEPayment(@Query("amount")String amount,@Query("theirId")String theirId,@Query("theirMould")String theirMould,@Query("shareCode")String shareCode);
   //零钱充值
    @POST("mobile/pay/recharge")
    Call<HttpResult<Object>> payment(@Query("amount")String amount, @Query("channel")String channel, @Query("theirId")String theirId, @Query("theirMould")String theirMould, @Query("shareCode")String shareCode);

    //实名认证
    @POST("mobile/auth/authentication")
    Call<HttpResult<String>> authentication(@Query("certificatesPicPositive") String certificatesPicPositive,
                                            @Query("certificatesPicOther") String certificatesPicOther,
                                            @Query("name") String name,
                                            @Query("certificates") String certificates);

    //绑定微信
    @POST("mobile/auth/bindWeChat")
    Call<HttpResult<String>> bindWeChat(@Query("openId") String openId,@Query("nickName") String nickName
    ,@Query("photo") String photo);
    //绑定手机号
    @POST("mobile/auth/thirdPartyBinding")
    Call<HttpResult<String>> bindPhone(@Query("type") int type,@Query("openId") String openId,@Query("phone") String phone);

    //获取微信/支付宝 绑定信息
    @POST("mobile/auth/showBindInfo")
    Call<HttpResult<AlipayWxBindResult>> getAlipayWxBindStatus();
    //获取用户是否设置密码
    @POST("mobile/auth/getUserState")
    Call<HttpResult<Boolean>> getPasswordState();
    //绑定支付宝
    @POST("mobile/auth/bindAlipay")
    Call<HttpResult<String>> alipayBind(@Query("realName") String realName,@Query("alipayNumber") String alipayNumber);

    //生成支付宝授权信息
    @POST("mobile/alipay/getUserAuth")
    Call<HttpResult> getAliAutoInfo();

    //酒店入住
    @POST("mobile/baseHotel/add")
    Call<HttpResult<HotelResult>> hotelInto(@Query("hotelName") String hotelName, @Query("address") String address,@Query("lat") String lat
    ,@Query("lng") String lng,@Query("phone") String phone,@Query("facilities") String facilities,@Query("startDate") String startDate,@Query("endDate") String endDate
    ,@Query("licenseIds") String licenseIds,@Query("pictureIds") String pictureIds,@Query("indexImg") String indexImg,@Query("remark") String remark);


    /*
     * 需求相关
     * */

    //2.订单列表(我受邀的)
    @POST("mobile/baseDemand/getListPage")
    Call<HttpResult<List<NeedListResult>>> getNeedList(@Query("offset") int offset, @Query("limit") int limit, @Query("sort") String sort,@Query("type")String type,@Query("mouldName")String mouldName);
    //3.订单详情
    @POST("mobile/baseDemand/getInfo")
    Call<HttpResult<NeedDetailResult>> getNeedDetail(@Query("id") String id);
    //4.提交订单（发布需求）

    @POST("mobile/baseDemand/addTicket")
    Call<HttpResult<String>> sendTrainNeed(@Query("mouldName") String mouldName,
                                           @Query("startingStation") String startingStation,
                                           @Query("endStation") String endStation,
                                           @Query("goTime") String goTime,
                                           @Query("shift") String shift,
                                           @Query("contacaIds") String contacaIds,
                                           @Query("phone") String phone,
                                           @Query("platformType") String platformType,
                                           @Query("originalPrice") String originalPrice,
                                           @Query("purchasePrice") String purchasePrice,
                                           @Query("discount") String discount,
                                           @Query("remark")  String remark,
                                           @Query("pictures") String pictures,
                                           @Query("takeType")  int takeType,
                                           @Query("addressId") String addressId);
    //6.我发布的订单
    @POST("mobile/baseDemand/getMyPage")
    Call<HttpResult<List<NeedListResult>>> mySendOrder(@Query("offset") int offset, @Query("limit") int limit, @Query("state") String state);
    //7.我受邀的订单
    @POST("mobile/baseDemand/getMyReceiptPage")
    Call<HttpResult<List<NeedListResult>>> myTakeOrder(@Query("offset") int offset, @Query("limit") int limit,@Query("state")String state);

    //接需求
    @POST("mobile/baseDemand/accept")
    Call<HttpResult<String>> takeNeedOrder(@Query("id") String id);
    //取消需求
    @POST("mobile/baseDemand/cancel")
    Call<HttpResult<String>> cancelSendNeed(@Query("id") String id);
    //投诉需求
    @POST("mobile/baseDemand/appeal")
    Call<HttpResult<String>> complaintNeedOrder(@Query("id") String id, @Query("appealRemark")String appealRemark, @Query("pics")String pics);

    //取消接需求
    @POST("mobile/baseDemand/cancelOrder")
    Call<HttpResult<String>> cancelTakeNeedOrder(@Query("id") String id);

    //提交凭证
    @POST("mobile/baseDemand/uploadVoucher")
    Call<HttpResult<String>> uploadVoucher(@Query("id") String id, @Query("ids")String ids, @Query("receiptRemark")String receiptRemark);

    //确认收货
    @POST("mobile/baseDemand/confirmationOfReceipt")
    Call<HttpResult<String>> sureMySendNeed(@Query("id") String id);

    //发布酒店需求
    @POST("mobile/baseDemand/addHotel")
    Call<HttpResult<String>> sendHotelNeed(@Query("name")String name,
                                           @Query("liveTime")String liveTime,
                                           @Query("leaveTime")String leaveTime,
                                           @Query("classroomType")String classroomType,
                                           @Query("number")String number,
                                           @Query("address")String address,
                                           @Query("contacaIds")String contacaIds,

                                           @Query("phone")String phone,
                                           @Query("platformType")String platformType,
                                           @Query("originalPrice")String originalPrice,
                                           @Query("purchasePrice")String purchasePrice,
                                           @Query("discount")String discount,
                                           @Query("remark")String remark,
                                           @Query("pictures")String pictures);


    //需求相关配置
    @POST("mobile/baseDemand/getDiscountConfig")
    Call<HttpResult<NeedConfigResult>>getSendNeedConfig();


    //添加分享记录
    @POST("mobile/shareCash/addShareRecord")
    Call<HttpResult<String>>addShareRecord(@Query("shareType")String shareType);

    //分享红包活动是否正在进行
    @POST("mobile/shareCash/getActivity")
    Call<HttpResult<Boolean>>getActivityStatus();

    //领红包相关

    //1.领红包
    @POST("redEnvelope/drawRedEnvelope")
    Call<HttpResult>drawRedEnvelope(@Query("id")String id);


    /**
     * Sends no query parameters, so the request identifies nothing beyond the caller's session.
     * The path starts with redEnvelope/ rather than mobile/, so it resolves directly beneath the
     * base path, like the other red-packet calls. It yields a single RedPacketInfoResult, whereas
     * plantingRedPacket returns a list of the same type. drawRedEnvelope, by contrast, takes an id
     * and returns an untyped HttpResult.
     */
    @POST("redEnvelope/getActivityInfo")
    Call<HttpResult<RedPacketInfoResult>>getRedPacketInfo();

    //一起种发财树
    @POST("redEnvelope/partInRedEnvelope")
    Call<HttpResult<String>>plantRedPacket();
    //正在种的发财数
    @POST("redEnvelope/getRedEnvelopeList")
    Call<HttpResult<List<RedPacketInfoResult>>>plantingRedPacket();
    //商城相关
    //商城分类
    @POST("mobile/baseStore/getStoreType")
    Call<HttpResult<List<ShopTypeResult>>>getShopType();


    //商城批量上架商家
     @POST("mobile/baseStore/getQualityStorePage")
    Call<HttpResult<List<ShopResult>>> getGoodShop(@Query("offset") int offset, @Query("limit") int limit);

    //根据分页获取商铺
    @POST("mobile/baseStore/getPage")
    Call<HttpResult<List<ShopResult>>> getNearbyShop(@Query("offset") int offset,
                                                             @Query("limit") int limit,
                                                             @Query("type") int type,
                                                             @Query("name") String name,
                                                             @Query("storeType") String storeType,
                                                             @Query("radius") String radius);


    //根据分页获取商铺
    @POST("mobile/baseStore/getPage")
    Call<HttpResult<List<ShopResult>>>  getDiscountShop(@Query("limit") int limit,
                                                        @Query("offset") int offset,
                                                        @Query("lat") String lat,
                                                        @Query("lng") String lng,
                                                        @Query("type") int type);

    //根据分页获取酒店
    @POST("mobile/baseHotel/getListPage")
    Call<HttpResult<List<HotelResult>>>  getDiscountHotel(@Query("limit") int limit,
                                                          @Query("offset") int offset,
                                                          @Query("lat") String lat,
                                                          @Query("lng") String lng,
                                                          @Query("type") int type,
                                                          @Query("name") String name);



    //商铺详情
    @POST("mobile/baseStore/getStoreDetails")
    Call<HttpResult<ShopDetailResult>> getShopDetail(@Query("id") String id);

    //商品详情
    @POST("mobile/baseStore/getCommodityInfo")
    Call<HttpResult<GoodsResult>> goodsDetail(@Query("id") String id, @Query("storeId") String storeId);

    //商品下单
    @POST("mobile/baseOrder/add")
    Call<HttpResult<String>> addGoodsOrder(@Query("mouldName") String mouldName,//商城名称
                                          @Query("storeId") String storeId,//商铺id
                                          @Query("commodityId") String commodityId,//商品id
                                          @Query("number") String number,//件数
                                          @Query("price") String price,//单价
                                          @Query("originalPrice") String originalPrice,//总价
                                          @Query("phone") String phone);//手机号
    //酒店下单
    @POST("mobile/baseOrder/add")
    Call<HttpResult<String>> addHotelOrder(@Query("mouldName") String mouldName,//酒店名称
                                          @Query("hotelId") String hotelId,//酒店id
                                          @Query("hotelLayoutId") String hotelLayoutId,//房型Id
                                          @Query("number") String number,//数量
                                           @Query("price") String price,//单价
                                           @Query("originalPrice") String originalPrice,//总价
                                          @Query("contacaIds") String contacaIds,//参与者id
                                          @Query("phone") String phone,//手机号
                                          @Query("days") String days ,   //入住时长
                                          @Query("liveTime") String liveTime,     //入住时间
                                          @Query("leaveTime") String leaveTime);       //离开时间

    //添加商铺
    @POST("mobile/baseStore/add")
    Call<HttpResult<ShopResult>> shopInto(@Query("name") String name,
                                               @Query("address") String address,
                                               @Query("lat") String lat
            , @Query("lng") String lng,
                                               @Query("businessStart") String businessStart,
                                               @Query("businessEnd") String businessEnd,
                                               @Query("phone") String phone,
                                               @Query("attIds") String attIds,
                                               @Query("licenseIds") String licenseIds,
                                               @Query("storeType") String storeType);

    //分类，获取酒店房型列表
    @POST("mobile/baseHotel/getHotelLayoutList")
    Call<HttpResult<List<LayoutsResult>>>  getHotelLayouts(@Query("offset") int offset,
                                                           @Query("limit") int limit,
                                                           @Query("id") String id,
                                                           @Query("badType") String badType);

    //酒店设施列表
    @POST("mobile/baseHotel/getHotelFacilities")
    Call<HttpResult<List<HotelDeviceResult>>>  getHotelDevice();

    //酒店详情
    @POST("mobile/baseHotel/getHotelInfo")
    Call<HttpResult<HotelResult>>  getHotelDetail(@Query("id") String id);

    //房型详情
    @POST("mobile/baseHotel/getLayoutInfo")
    Call<HttpResult<RoomInfoResult>>  getRoomInfo(@Query("id") String id,
                                                  @Query("hotelId") String hotelId);

    //我的订单列表
    @POST("mobile/baseOrder/getOrderPage")
    Call<HttpResult<List<HotelShopOrderResult>>> getShopOrderList(@Query("mouldName") String mouldName,//商城名称
                                           @Query("offset") String offset,//页码
                                           @Query("limit") String limit,//每页数量
                                           @Query("state") String state);//状态
    //获取三方列表 （酒店）
    @POST("mobile/baseOrder/getThirdPartyPage")
    Call<HttpResult<List<HotelShopOrderResult>>> getHotelOrderList(@Query("offset") String offset,//页码
                                                            @Query("limit") String limit,//每页数量
                                                            @Query("state") String state);//状态
    //获取三方详情
    @POST("mobile/baseOrder/getHotelInfo")
    Call<HttpResult<DiscountOrderDetailResult>> getHotelOrderDetail(@Query("id") String id);//订单id

    //获取商铺详情
    @POST("mobile/baseOrder/getStoreInfo")
    Call<HttpResult<DiscountOrderDetailResult>> getShopOrderDetail(@Query("id") String id);//订单id
    //取消订单
    @POST("mobile/baseOrder/cancel")
    Call<HttpResult<String>> cancelDiscountOrder(@Query("id") String id);
    //获取七牛上传token
    @POST("qiniuapi/getQiniuUpToken")
    Call<HttpResult<QiNiuResult>> getQiNiuUpToken();



    // 获取当前用户余U币
    @POST("baseCurrency/getSummary")
    Call<HttpResult<UCoinResult>> getUCoinInfo();



    // 获取当前用户余U币收支明细
    @POST("baseCurrency/getListPage")
    Call<HttpResult<List<UCoinDetailResult>>> getUCoinDetail(@Query("offset") int offset,
                                                             @Query("limit")int limit,
                                                             @Query("type") int type);
    //获取用户是否有用银行卡 /mobile/auth/getMyCardState
    @POST("mobile/auth/getMyCardState")
    Call<HttpResult> getMyCardState();

    //获取群聊列表
    @POST("rongCloud/getMyGroupListPage")
    Call<HttpResult<List<GroupResult>>>getGroupList(@Query("offset") int offset,
                                                    @Query("limit")int limit);

    /**
     * Takes no arguments, so the request has no query string and names no group; the
     * JoinGroupResult payload is what tells the caller the outcome. Like every rongCloud/ path it
     * resolves beneath the base path, not under mobile/. The member lookup and editGroup calls
     * that follow do take a groupId.
     */
    @POST("rongCloud/joinGroup")
    Call<HttpResult<JoinGroupResult>>joinGroup();

    //群成员头像数据接口
    @POST("rongCloud/queryGroupMembers")
    Call<HttpResult<List<GroupResult>>>getGroupMembers(@Query("groupId") String groupId);

    //群聊操作  群主解散是0，  被群主移除是6  用户主动退出是1
    @POST("rongCloud/quitGroupMembers")
    Call<HttpResult<EditGroupInfo>>editGroup(@Query("groupId") String groupId,@Query("type") String type);

}
