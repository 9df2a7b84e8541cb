/*
 * Wraps the shop requests of ShopSourceImpl and hands their results to screen listeners. Each
 * request method builds an anonymous HttpCallBack typed for the expected result, then passes it
 * with the arguments to one ShopSourceImpl method. The callback forwards start, success and
 * completion to a listener held in a public field, one field per request kind, set through a
 * setter or assigned directly. The field is read when a callback fires, not when the request
 * starts, so replacing or clearing a listener while a request is in flight changes who receives
 * the result. discountShopList and nearbyShopList share one listener, and only shopInto overrides
 * onError.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.GoodsResult;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.model.ShopDetailResult;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.ShopTypeResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.ShopSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.dorvafen.android.commonlib.utils.T;

import java.util.List;

public class ShopService {

    /**
     * Created with the service, so every request from this instance goes through the same
     * ShopSourceImpl.
     */
    private ShopSourceImpl shopSourceImpl = new ShopSourceImpl();

    /**
     * Shared by discountShopList and nearbyShopList, so a screen that starts both receives both
     * lists through the same methods.
     */
    public OnDiscountShopCallback onDiscountShopCallback;

    public void discountShopList(int limit, int offset, String lat, String lng, int type) {
        // The variable has the raw HttpCallBack type, but the anonymous class's type argument
        // fixes the data type that onSuccess receives.
        HttpCallBack callBack = new HttpCallBack<List<ShopResult>>() {

            @Override
            public void onStart() {
                // The null check lets a request run with no listener set, in which case the event
                // is dropped.
                if (onDiscountShopCallback != null)
                    onDiscountShopCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, List<ShopResult> data) {
                if (onDiscountShopCallback != null)
                    onDiscountShopCallback.onDiscountShopSuccess(data);
            }

            @Override
            protected void oncomplete() {
                if (onDiscountShopCallback != null)
                    onDiscountShopCallback.complete();
            }
        };
        shopSourceImpl.discountShopList(callBack, limit, offset, lat, lng, type);
    }

    /**
     * Works like discountShopList and reports to the same listener. onDiscountShopSuccess receives
     * only the list, so it cannot show which of the two requests produced it.
     */
    public void nearbyShopList(int pageNo,int pageSize, int type, String name,String storeType, String radius) {
        HttpCallBack callBack = new HttpCallBack<List<ShopResult>>() {

            @Override
            public void onStart() {
                if (onDiscountShopCallback != null)
                    onDiscountShopCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, List<ShopResult> data) {
                if (onDiscountShopCallback != null)
                    onDiscountShopCallback.onDiscountShopSuccess(data);
            }

            @Override
            protected void oncomplete() {
                if (onDiscountShopCallback != null)
                    onDiscountShopCallback.complete();
            }
        };
        // The callback goes first, then the remaining arguments in the order of this method's
        // parameters.
        shopSourceImpl.getNearbyShop(callBack,pageNo,pageSize, type, name, storeType, radius);
    }

    public void setOnDiscountShopCallback(OnDiscountShopCallback onDiscountShopCallback) {
        this.onDiscountShopCallback = onDiscountShopCallback;
    }

    /**
     * The loading() and complete() calls made on this listener come from ServiceCallback. This
     * interface adds only the success method.
     */
    public interface OnDiscountShopCallback extends ServiceCallback {
        void onDiscountShopSuccess(List<ShopResult> data);
    }

    public OnShopTypeCallback onShopTypeCallback;

    /**
     * Has no onStart override, so no loading event is sent for this request. The listener receives
     * the server message along with the list.
     */
    public void getShopType() {
        HttpCallBack callBack = new HttpCallBack<List<ShopTypeResult>>() {

            @Override
            protected void onSuccess(String msg, List<ShopTypeResult> data) {
                if (onShopTypeCallback != null)
                    onShopTypeCallback.onShopTypeSuccess(msg, data);
            }

            // Empty, so the end of the request is not reported to any listener.
            @Override
            protected void oncomplete() {

            }
        };
        shopSourceImpl.getShopType(callBack);
    }

    public void setOnShopTypeCallback(OnShopTypeCallback onShopTypeCallback) {
        this.onShopTypeCallback = onShopTypeCallback;
    }

    /**
     * A plain interface rather than a ServiceCallback, because this request reports only success.
     */
    public interface OnShopTypeCallback {
        void onShopTypeSuccess(String msg, List<ShopTypeResult> data);
    }

    public OnGoodShopCallback onGoodShopCallback;

    /**
     * A paged request with the same success-only shape as getShopType. pageNo and pageSize are
     * forwarded unchanged.
     */
    public void getGoodShop(int pageNo, int pageSize) {
        HttpCallBack callBack = new HttpCallBack<List<ShopResult>>() {

            @Override
            protected void onSuccess(String msg, List<ShopResult> data) {
                if (onGoodShopCallback != null) {
                    onGoodShopCallback.onGoodShopSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        shopSourceImpl.getGoodShop(callBack, pageNo, pageSize);
    }

    public void setOnGoodShopCallback(OnGoodShopCallback onGoodShopCallback) {
        this.onGoodShopCallback = onGoodShopCallback;
    }

    public interface OnGoodShopCallback {
        void onGoodShopSuccess(String msg, List<ShopResult> data);
    }

    public OnShopDetailCallback onShopDetailCallback;


    /**
     * Reports loading, success and completion, so a screen can show and hide a progress state
     * around the detail request.
     */
    public void getShopDetail(String shopId) {
        HttpCallBack callBack = new HttpCallBack<ShopDetailResult>() {

            @Override
            public void onStart() {
                if (onShopDetailCallback != null)
                    onShopDetailCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, ShopDetailResult data) {
                if (onShopDetailCallback != null)
                    onShopDetailCallback.onShopDetailSuccess(msg, data);
            }

            @Override
            protected void oncomplete() {
                if (onShopDetailCallback != null)
                    onShopDetailCallback.complete();
            }
        };
        shopSourceImpl.shopDetail(callBack,shopId);
    }

    public void setOnShopDetailCallback(OnShopDetailCallback onShopDetailCallback) {
        this.onShopDetailCallback = onShopDetailCallback;
    }

    public interface OnShopDetailCallback extends ServiceCallback {
        void onShopDetailSuccess(String msg, ShopDetailResult data);
    }

    public OnShopOrderCallback onShopOrderCallback;

    /**
     * The paging values arrive as Strings here, unlike the ints in getGoodShop, and are forwarded
     * without conversion.
     */
    public void getDiscountOrder(String mouldName, String pageNo, String pageSize, String state) {
        HttpCallBack callBack = new HttpCallBack<List<HotelShopOrderResult>>() {
            @Override
            public void onStart() {
                if (onShopOrderCallback != null)
                    onShopOrderCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, List<HotelShopOrderResult> data) {
                if (onShopOrderCallback != null)
                    onShopOrderCallback.onShopOrderSuccess(msg,data);
            }

            @Override
            protected void oncomplete() {
                if (onShopOrderCallback != null)
                    onShopOrderCallback.complete();
            }
        };
        shopSourceImpl.shopOrder(callBack,mouldName,pageNo,pageSize,state);
    }

    public void setOnShopOrderCallback(OnShopOrderCallback onShopOrderCallback) {
        this.onShopOrderCallback = onShopOrderCallback;
    }

    public interface OnShopOrderCallback extends ServiceCallback {
        void onShopOrderSuccess(String msg, List<HotelShopOrderResult> data);
    }

    public OnShopIntoCallback onShopIntoCallback;

    /**
     * The only request that handles failures itself. The error is passed to T.show and also
     * forwarded to the listener.
     */
    public void shopInto(
            String name,String address,String lat,String lng,
            String businessStart,String businessEnd,String phone,
            String attIds,String licenseIds,String storeType
    ) {
        HttpCallBack callBack = new HttpCallBack<ShopResult>() {
            @Override
            public void onStart() {
                if (onShopIntoCallback != null)
                    onShopIntoCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, ShopResult data) {
                if (onShopIntoCallback != null)
                    onShopIntoCallback.onShopIntoSuccess(msg, data);
            }

            @Override
            protected void oncomplete() {
                if (onShopIntoCallback != null)
                    onShopIntoCallback.complete();
            }

            @Override
            public void onError(int errCode, String errMsg, boolean showMsg) {
                // Runs before the listener check, so it happens even when no listener is set. The
                // showMsg flag is not consulted.
                T.show(errMsg);
                if (onShopIntoCallback != null)
                    onShopIntoCallback.onError(errCode,errMsg);
            }
        };
        // All ten values are Strings, so passing them in the wrong order would still compile. The
        // order must match the parameters of ShopSourceImpl.shopInto.
        shopSourceImpl.shopInto(callBack,name,address,lat,lng,businessStart,businessEnd,phone,attIds,licenseIds,storeType);
    }

    public void setOnShopIntoCallback(OnShopIntoCallback onShopIntoCallback) {
        this.onShopIntoCallback = onShopIntoCallback;
    }

    /**
     * Adds an error method to ServiceCallback's methods. It receives errCode and errMsg, and
     * showMsg is not passed on.
     */
    public interface OnShopIntoCallback extends ServiceCallback{
        void onShopIntoSuccess(String msg, ShopResult data);
        void onError(int code,String msg);
    }

    public OnGetGoodsDetailCallback onGetGoodsDetailCallback;

    /**
     * Looks up goods by id within the store given by storeId. It reports success only, with no
     * loading or completion events.
     */
    public void getGoodsDetail(String id,String storeId) {
        HttpCallBack callBack = new HttpCallBack<GoodsResult>() {
            @Override
            protected void onSuccess(String msg, GoodsResult data) {
                if (onGetGoodsDetailCallback != null)
                    onGetGoodsDetailCallback.onGetGoodsDetailSuccess(msg,data);
            }

            // Empty, so only success reaches the listener.
            @Override
            protected void oncomplete() {

            }
        };
        shopSourceImpl.goodsDetail(callBack,id,storeId);
    }

    public void setOnGetGoodsDetailCallback(OnGetGoodsDetailCallback onGetGoodsDetailCallback) {
        this.onGetGoodsDetailCallback = onGetGoodsDetailCallback;
    }

    public interface OnGetGoodsDetailCallback {
        void onGetGoodsDetailSuccess(String msg,GoodsResult data);
    }

    public OnAddGoodsOrderCallback onAddGoodsOrderCallback;

    /**
     * Quantity and both prices are passed as Strings and are not parsed or checked here.
     */
    public void addGoodsOrder(
            String mouldName,String storeId,String commodityId,
            String number,String price,String originalPrice,String phone
    ) {
        // The success data for a new order is a plain String, handed to the listener as received.
        HttpCallBack callBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onAddGoodsOrderCallback != null)
                    onAddGoodsOrderCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onAddGoodsOrderCallback != null)
                    onAddGoodsOrderCallback.onAddGoodsOrderSuccess(msg,data);
            }

            @Override
            protected void oncomplete() {
                if (onAddGoodsOrderCallback != null)
                    onAddGoodsOrderCallback.complete();
            }
        };
        // Every argument is a String, so swapping values such as price and originalPrice would
        // compile without error. The order must follow ShopSourceImpl.addGoodsOrder.
        shopSourceImpl.addGoodsOrder(
                callBack, mouldName, storeId,
                commodityId, number, price,
                originalPrice, phone);
    }

    public void setOnAddGoodsOrderCallback(OnAddGoodsOrderCallback onAddGoodsOrderCallback) {
        this.onAddGoodsOrderCallback = onAddGoodsOrderCallback;
    }

    public interface OnAddGoodsOrderCallback extends ServiceCallback{
        void onAddGoodsOrderSuccess(String msg,String data);
    }

    public OnShopOrderDetailCallback onShopOrderDetailCallback;

    /**
     * Fetches one order by id and reports only success, without loading or completion events.
     */
    public void getShopOrderDetail(String id) {
        HttpCallBack callBack = new HttpCallBack<DiscountOrderDetailResult>() {
            @Override
            protected void onSuccess(String msg, DiscountOrderDetailResult data) {
                if (onShopOrderDetailCallback != null)
                    onShopOrderDetailCallback.onShopOrderDetailSuccess(msg,data);
            }

            // Empty, so the end of the detail request is not reported.
            @Override
            protected void oncomplete() {

            }
        };
        shopSourceImpl.getShopOrderDetail(callBack,id);
    }

    public void setOnShopOrderDetailCallback(OnShopOrderDetailCallback onShopOrderDetailCallback) {
        this.onShopOrderDetailCallback = onShopOrderDetailCallback;
    }

    /**
     * Not a ServiceCallback, since getShopOrderDetail sends neither loading nor completion events.
     */
    public interface OnShopOrderDetailCallback{
        void onShopOrderDetailSuccess(String msg,DiscountOrderDetailResult data);
    }
}
