/*
 * Sends each need request to NeedSourceImpl through an HttpCallBack and forwards its outcome to a
 * listener field that the caller sets with a setter. Each request method builds a fresh anonymous
 * callback. Its hooks read the listener field when they fire, not when the request starts, so a
 * listener set or replaced before the response arrives receives it, and a null listener drops the
 * event. Listeners that extend ServiceCallback get loading() from onStart, the success call, then
 * complete() from oncomplete; the config and detail listeners get only the success call. Three
 * list requests share one listener and both submit requests share another.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.NeedConfigResult;
import com.pridalor.yyh.model.NeedDetailResult;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.NeedSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;

import java.util.List;

public class NeedService {

    /**
     * Each NeedService owns its own source and listener fields, so the listener for a request must
     * be set on the same instance that sends it.
     */
    private NeedSourceImpl needSourceImpl = new NeedSourceImpl();

    /**
     * Fetches the need configuration. onStart is not overridden and oncomplete is empty, so only
     * onSuccess ever reaches the listener; it has no hook for start or finish.
     */
    public void getNeedConfig() {
        HttpCallBack<NeedConfigResult> httpCallBack = new HttpCallBack<NeedConfigResult>() {
            @Override
            protected void onSuccess(String msg, NeedConfigResult data) {
                // The field is read when the response arrives; if no listener is set by then, the
                // result is dropped.
                if (onNeedConfigCallback != null) {
                    onNeedConfigCallback.onNeedConfigSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        needSourceImpl.needConfig(httpCallBack);
    }

    /**
     * Public, so it can also be assigned directly; the setter below does the same single
     * assignment.
     */
    public OnNeedConfigCallback onNeedConfigCallback;

    public interface OnNeedConfigCallback {

        void onNeedConfigSuccess(String msg, NeedConfigResult data);
    }

    public void setOnNeedConfigCallback(OnNeedConfigCallback onNeedConfigCallback) {
        this.onNeedConfigCallback = onNeedConfigCallback;
    }

    /**
     * Submits a travel-type need. All fifteen values go to the source unchanged and in the same
     * order, after the callback; takeType is the only int and the prices stay strings, with no
     * parsing here. This shares upNeedCallback with sendHotelNeed, so upNeedSuccess alone cannot
     * tell which form was sent.
     */
    public void sendTrainNeed(String mouldName, String startAddress, String endAddress, String goTime, String shift,
                              String contacaIds, String phone, String platformType, String originalPrice, String
                                      purchasePrice, String discount, String remark,
                              String pictures, int takeType, String addressId) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                // Lets the listener show its loading state before the response, through loading()
                // from ServiceCallback.
                if (upNeedCallback != null) {
                    upNeedCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (upNeedCallback != null) {
                    upNeedCallback.upNeedSuccess(msg, data);

                }
            }

            @Override
            protected void oncomplete() {

                // Forwarded as complete() so the listener can end the loading state begun in
                // onStart.
                if (upNeedCallback != null) {
                    upNeedCallback.complete();
                }
            }
        };

        needSourceImpl.sendTrainNeed(httpCallBack
                , mouldName, startAddress, endAddress, goTime, shift,
                contacaIds, phone, platformType, originalPrice, purchasePrice, discount, remark,
                pictures, takeType, addressId);
    }

    /**
     * Submits a hotel-type need with fourteen strings passed unchanged. Unlike sendTrainNeed there
     * is no takeType or addressId. The same three hooks drive the shared upNeedCallback.
     */
    public void sendHotelNeed(String name, String liveTime,
                              String leaveTime, String classroomType, String number, String address, String contacaIds,
                              String phone, String platformType, String originalPrice, String
                                      purchasePrice, String discount, String remark,
                              String pictures) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (upNeedCallback != null) {
                    upNeedCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (upNeedCallback != null) {
                    upNeedCallback.upNeedSuccess(msg, data);

                }
            }

            @Override
            protected void oncomplete() {

                if (upNeedCallback != null) {
                    upNeedCallback.complete();
                }
            }
        };
        needSourceImpl.sendHotelNeed(httpCallBack, name, liveTime, leaveTime, classroomType, number, address, contacaIds,
                phone, platformType, originalPrice, purchasePrice, discount, remark, pictures);
    }

    /**
     * Listener for both submit methods; data is the String payload the source delivers, passed on
     * without change.
     */
    public interface UpNeedCallback extends ServiceCallback {

        void upNeedSuccess(String msg, String data);
    }

    /**
     * Shared by sendTrainNeed and sendHotelNeed; whichever response arrives is delivered here.
     */
    public UpNeedCallback upNeedCallback;

    public void setUpNeedCallback(NeedService.UpNeedCallback upNeedCallback) {
        this.upNeedCallback = upNeedCallback;
    }

    /**
     * Loads one page of needs filtered by sortType, type and mouldName, all passed unchanged. It
     * reports through onNeedListCallback, which myTakeOrder and getMySendNeed also use, so if two
     * of these run at once both pages reach the same listener in arrival order.
     */
    public void getNeedList(int pageNo, int pageSize, String sortType, String type, String mouldName) {
        HttpCallBack<List<NeedListResult>> httpCallBack = new HttpCallBack<List<NeedListResult>>() {
            @Override
            public void onStart() {
                if (onNeedListCallback != null) {
                    onNeedListCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<NeedListResult> data) {
                if (onNeedListCallback != null) {
                    onNeedListCallback.onNeedListSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onNeedListCallback != null) {
                    onNeedListCallback.complete();
                }
            }
        };
        needSourceImpl.getNeedList(httpCallBack, pageNo, pageSize, sortType, type, mouldName);
    }

    /**
     * Loads the needs the user has taken, filtered by state. The source takes state as a String,
     * so the int is turned into its decimal text, e.g. 3 becomes "3" and -1 becomes "-1".
     */
    public void myTakeOrder(int pageNo, int pageSize, int state) {
        HttpCallBack<List<NeedListResult>> httpCallBack = new HttpCallBack<List<NeedListResult>>() {
            @Override
            public void onStart() {
                if (onNeedListCallback != null) {
                    onNeedListCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<NeedListResult> data) {
                if (onNeedListCallback != null) {
                    onNeedListCallback.onNeedListSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onNeedListCallback != null) {
                    onNeedListCallback.complete();
                }
            }
        };
        // The int-to-text conversion happens here; the source receives a String.
        needSourceImpl.myTakeOrder(httpCallBack, pageNo, pageSize, "" + state);
    }

    /**
     * Loads the needs the user has sent, through the source's mySendOrder, with the same decimal
     * conversion of state and the same shared list listener.
     */
    public void getMySendNeed(int pageNo, int pageSize, int state) {
        HttpCallBack<List<NeedListResult>> httpCallBack = new HttpCallBack<List<NeedListResult>>() {
            @Override
            public void onStart() {
                if (onNeedListCallback != null) {
                    onNeedListCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<NeedListResult> data) {
                if (onNeedListCallback != null) {
                    onNeedListCallback.onNeedListSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onNeedListCallback != null) {
                    onNeedListCallback.complete();
                }
            }
        };
        needSourceImpl.mySendOrder(httpCallBack, pageNo, pageSize, "" + state);
    }

    /**
     * The one listener behind all three list requests; replacing it while a request is in flight
     * sends that response to the new listener.
     */
    public OnNeedListCallback onNeedListCallback;

    /**
     * loading() and complete() come from ServiceCallback and bracket onNeedListSuccess.
     */
    public interface OnNeedListCallback extends ServiceCallback {

        void onNeedListSuccess(String msg, List<NeedListResult> data);
    }

    public void setOnNeedListCallback(OnNeedListCallback onNeedListCallback) {
        this.onNeedListCallback = onNeedListCallback;
    }

    /**
     * Fetches one need by id, passed unchanged. As with getNeedConfig, only onSuccess reaches the
     * listener and oncomplete does nothing.
     */
    public void getNeedDetail(String id) {
        HttpCallBack<NeedDetailResult> httpCallBack = new HttpCallBack<NeedDetailResult>() {
            @Override
            protected void onSuccess(String msg, NeedDetailResult data) {
                if (onNeedDetailCallback != null) {
                    onNeedDetailCallback.onNeedDetailSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        needSourceImpl.getNeedDetail(httpCallBack, id);
    }

    public OnNeedDetailCallback onNeedDetailCallback;

    /**
     * Does not extend ServiceCallback, so it has no loading() or complete().
     */
    public interface OnNeedDetailCallback {

        void onNeedDetailSuccess(String msg, NeedDetailResult data);
    }

    public void setOnNeedDetailCallback(OnNeedDetailCallback onNeedDetailCallback) {
        this.onNeedDetailCallback = onNeedDetailCallback;
    }

    /**
     * Takes the need with this id through the source's takeOrder. The listener gets loading(),
     * then onTakeNeedOrderSuccess with the raw String payload, then complete().
     */
    public void takeNeedOrder(String id) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onTakeNeedOrderCallback != null) {
                    onTakeNeedOrderCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onTakeNeedOrderCallback != null) {
                    onTakeNeedOrderCallback.onTakeNeedOrderSuccess(msg, data);

                }
            }

            @Override
            protected void oncomplete() {

                if (onTakeNeedOrderCallback != null) {
                    onTakeNeedOrderCallback.complete();
                }
            }
        };
        needSourceImpl.takeOrder(httpCallBack, id);
    }

    public OnTakeNeedOrderCallback onTakeNeedOrderCallback;

    public interface OnTakeNeedOrderCallback extends ServiceCallback {

        void onTakeNeedOrderSuccess(String msg, String data);
    }

    public void setOnTakeNeedOrderCallback(OnTakeNeedOrderCallback onTakeNeedOrderCallback) {
        this.onTakeNeedOrderCallback = onTakeNeedOrderCallback;
    }

    /**
     * Sends a voucher for the need with this id. urls and receiptRemark are single strings passed
     * as they are, not split or checked here.
     */
    public void uploadVoucher(String id, String urls, String receiptRemark) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onUploadVoucherCallback != null) {
                    onUploadVoucherCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onUploadVoucherCallback != null) {
                    onUploadVoucherCallback.onUploadVoucherSuccess(msg, data);

                }
            }

            @Override
            protected void oncomplete() {

                if (onUploadVoucherCallback != null) {
                    onUploadVoucherCallback.complete();
                }
            }
        };
        needSourceImpl.uploadVoucher(httpCallBack, id, urls, receiptRemark);
    }

    public OnUploadVoucherCallback onUploadVoucherCallback;

    public interface OnUploadVoucherCallback extends ServiceCallback {

        void onUploadVoucherSuccess(String msg, String data);
    }

    public void setOnUploadVoucherCallback(OnUploadVoucherCallback onUploadVoucherCallback) {
        this.onUploadVoucherCallback = onUploadVoucherCallback;
    }

    /**
     * Files a complaint on the need with this id; appealRemark and pics pass unchanged to the
     * source.
     */
    public void complaintNeedOrder(String id, String appealRemark, String pics) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onComplaintNeedOrderCallback != null) {
                    onComplaintNeedOrderCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onComplaintNeedOrderCallback != null) {
                    onComplaintNeedOrderCallback.onComplaintNeedOrderSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onComplaintNeedOrderCallback != null) {
                    onComplaintNeedOrderCallback.complete();
                }
            }
        };
        needSourceImpl.complaintNeedOrder(httpCallBack, id, appealRemark, pics);
    }

    public OnComplaintNeedOrderCallback onComplaintNeedOrderCallback;

    public interface OnComplaintNeedOrderCallback extends ServiceCallback {

        void onComplaintNeedOrderSuccess(String msg, String data);
    }

    public void setOnComplaintNeedOrderCallback(OnComplaintNeedOrderCallback callback) {
        this.onComplaintNeedOrderCallback = callback;
    }

    /**
     * Confirms a need the user sent, through the source's sureMySendNeed; same loading, success,
     * complete sequence.
     */
    public void sureMySendNeed(String id) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onMySureSendNeedCallback != null) {
                    onMySureSendNeedCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onMySureSendNeedCallback != null) {
                    onMySureSendNeedCallback.onMySureSendNeedSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onMySureSendNeedCallback != null) {
                    onMySureSendNeedCallback.complete();
                }
            }
        };
        needSourceImpl.sureMySendNeed(httpCallBack, id);
    }

    public OnMySureSendNeedCallback onMySureSendNeedCallback;

    public interface OnMySureSendNeedCallback extends ServiceCallback {

        void onMySureSendNeedSuccess(String msg, String data);
    }

    public void setOnMySureSendNeedCallback(OnMySureSendNeedCallback callback) {
        this.onMySureSendNeedCallback = callback;
    }

    /**
     * Cancels a need the user sent, through the source's cancelSendNeed.
     */
    public void cancelMySendNeed(String id) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onCancelSendNeedCallback != null) {
                    onCancelSendNeedCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onCancelSendNeedCallback != null) {
                    onCancelSendNeedCallback.onCancelSendNeedSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onCancelSendNeedCallback != null) {
                    onCancelSendNeedCallback.complete();
                }
            }
        };
        needSourceImpl.cancelSendNeed(httpCallBack, id);
    }

    public OnCancelSendNeedCallback onCancelSendNeedCallback;

    public interface OnCancelSendNeedCallback extends ServiceCallback {

        void onCancelSendNeedSuccess(String msg, String data);
    }

    public void setOnCancelSendNeedCallback(OnCancelSendNeedCallback callback) {
        this.onCancelSendNeedCallback = callback;
    }

    /**
     * Cancels a taken need, through the source's cancelTakeNeedOrder.
     */
    public void cancenTakeNeedOrder(String id) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onCancelTakeNeedOrderCallback != null) {
                    onCancelTakeNeedOrderCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onCancelTakeNeedOrderCallback != null) {
                    onCancelTakeNeedOrderCallback.onCancelTakeNeedOrderSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

                if (onCancelTakeNeedOrderCallback != null) {
                    onCancelTakeNeedOrderCallback.complete();
                }
            }
        };
        needSourceImpl.cancelTakeNeedOrder(httpCallBack, id);
    }

    /**
     * Read by all three hooks of cancenTakeNeedOrder at the moment each fires.
     */
    public OnCancelTakeNeedOrderCallback onCancelTakeNeedOrderCallback;

    public interface OnCancelTakeNeedOrderCallback extends ServiceCallback {

        void onCancelTakeNeedOrderSuccess(String msg, String data);
    }

    public void setOnCancelTakeNeedOrderCallback(OnCancelTakeNeedOrderCallback callback) {
        this.onCancelTakeNeedOrderCallback = callback;
    }
}
