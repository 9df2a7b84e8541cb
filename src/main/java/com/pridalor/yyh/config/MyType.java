package com.pridalor.yyh.config;

/**
 * Type constants. Callers use ordinal() or name(), so the order and the names of the constants
 * matter.
 */
public class MyType {

    /*轮播图类型，ordinal() + 1 发给服务器*/
    public enum BannerType {
        /**
         * ordinal() + 1 is the wire value: HOME_BANNER sends 1, COMMUNITY_BANNER sends 4. Add new
         * types only at the end.
         */
        HOME_BANNER, SHOP_BANNER, NEED_BANNER, COMMUNITY_BANNER
    }

    /*需求列表、我的发布、我的接单*/
    public enum NEED_ABOUT {
        NEED_LIST, NEED_SEND, NEED_TAKE_ORDER
    }

    /*支付页面来源*/
    public enum PAYMENT {
        HOTEL_NEED, TRAIN_NEED, HOTEL_ORDER, SHOP_ORDER, HUI_YUAN
    }

    /*支付类型，name() 发给服务器*/
    public enum PAYMENT_TYPE {
        /**
         * name() is sent as is, mixed case included, so renaming a constant changes the request.
         */
        DEPOSIT, GoldCard, HOTELDEMAND, ORDERHOTEL, ORDERSTORE, TICKETEDEMAND
    }

    /*修改昵称、手机、邮箱*/
    public enum UserInfoAbout {
        SET_NICK, SET_PHONE, SET_EMAIL
    }
}
