/*
 * Turns hotel requests into HotelSourceImpl calls: discount hotel search, hotel detail, room
 * layouts, the order list, devices, the hotelInto submission, order creation, order detail,
 * discount order cancellation and room info. Each call is wrapped in an anonymous HttpCallBack
 * that relays events to that method's own public listener field. Listeners extending
 * ServiceCallback also get loading() from onStart and complete() from oncomplete. The layout,
 * device, order detail and room info listeners only ever get a success call. Every listener is
 * read when its event fires, so one set after the request still receives the result, and a null
 * one means the event is dropped. Only hotelInto overrides onError.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.HotelDeviceResult;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.RoomInfoResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.HotelSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.dorvafen.android.commonlib.utils.T;

import java.util.List;

public class HotelService {
    /**
     * A single source instance per service object, used by every request method in this class.
     */
    private HotelSourceImpl hotelSourceImpl = new HotelSourceImpl();

    /**
     * Lists discount hotels. lat and lng are strings and passed on without parsing; type and
     * name go straight to the source.
     */
    public void discountHotelList(int limit, int offset, String lat, String lng, int type, String name) {
        // onSuccess passes only data to onDiscountHotelSuccess and drops the msg string, unlike
        // most other success methods in this class.
        HttpCallBack<List<HotelResult>> httpCallBack = new HttpCallBack<List<HotelResult>>() {
            @Override
            public void onStart() {
                if (onDiscountHotelCallback != null) {
                    onDiscountHotelCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<HotelResult> data) {
                if (onDiscountHotelCallback != null) {
                    onDiscountHotelCallback.onDiscountHotelSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onDiscountHotelCallback != null) {
                    onDiscountHotelCallback.complete();
                }
            }
        };
        hotelSourceImpl.discountHotelList(httpCallBack, limit, offset, lat, lng, type, name);
    }

    /**
     * Receives loading, the hotel list and complete from discountHotelList. When null, the request
     * still runs but no one is told.
     */
    public OnDiscountHotelCallback onDiscountHotelCallback;

    public interface OnDiscountHotelCallback extends ServiceCallback {
        void onDiscountHotelSuccess(List<HotelResult> result);
    }

    /**
     * Replaces any previous listener. Because the field is read at event time, a pending
     * discountHotelList response goes to the new one.
     */
    public void setOnDiscountHotelCallback(OnDiscountHotelCallback onDiscountHotelCallback) {
        this.onDiscountHotelCallback = onDiscountHotelCallback;
    }

    /**
     * id goes to hotelSourceImpl.hotelDetail unchanged. The single HotelResult is delivered
     * without the message text.
     */
    public void getHotelDetail(String id) {
        HttpCallBack<HotelResult> httpCallBack = new HttpCallBack<HotelResult>() {
            @Override
            public void onStart() {
                if (onHotelDetailCallback != null){
                    onHotelDetailCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, HotelResult data) {
                if (onHotelDetailCallback != null) {
                    onHotelDetailCallback.onHotelDetailSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onHotelDetailCallback != null){
                    onHotelDetailCallback.complete();
                }
            }
        };
        hotelSourceImpl.hotelDetail(httpCallBack, id);
    }

    public OnHotelDetailCallback onHotelDetailCallback;

    public interface OnHotelDetailCallback extends ServiceCallback{
        void onHotelDetailSuccess(HotelResult result);
    }

    public void setOnHotelDetailCallback(OnHotelDetailCallback onHotelDetailCallback) {
        this.onHotelDetailCallback = onHotelDetailCallback;
    }

    /**
     * There is no onStart override and oncomplete is empty, so OnHotelLayoutCallback, which does
     * not extend ServiceCallback, only hears about a successful list. page, size, hotelId and
     * badType go to getHotelLayout in the same order.
     */
    public void getHotelLayouts(int page, int size, String hotelId, String badType) {
        HttpCallBack<List<LayoutsResult>> httpCallBack = new HttpCallBack<List<LayoutsResult>>() {
            @Override
            protected void onSuccess(String msg, List<LayoutsResult> data) {
                if (onHotelLayoutCallback != null) {
                    onHotelLayoutCallback.onHotelLayoutSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        hotelSourceImpl.getHotelLayout(httpCallBack, page, size, hotelId, badType);
    }

    /**
     * Success-only listener. Its interface does not extend ServiceCallback, so loading and
     * complete are not part of it.
     */
    public OnHotelLayoutCallback onHotelLayoutCallback;

    public interface OnHotelLayoutCallback {
        void onHotelLayoutSuccess(String msg, List<LayoutsResult> results);
    }

    public void setOnHotelLayoutCallback(OnHotelLayoutCallback onHotelLayoutCallback) {
        this.onHotelLayoutCallback = onHotelLayoutCallback;
    }

    /**
     * page and size are Strings here, unlike the int paging of getHotelLayouts. They are passed to
     * hotelOrder together with state, with no conversion or checks.
     */
    public void getHotelOrderList(String page, String size, String state) {
        HttpCallBack<List<HotelShopOrderResult>> httpCallBack = new HttpCallBack<List<HotelShopOrderResult>>() {
            @Override
            public void onStart() {
                if (onHotelOrderCallback != null) {
                    onHotelOrderCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<HotelShopOrderResult> data) {
                if (onHotelOrderCallback != null) {
                    onHotelOrderCallback.onHotelOrderSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onHotelOrderCallback != null) {
                    onHotelOrderCallback.complete();
                }
            }
        };
        hotelSourceImpl.hotelOrder(httpCallBack, page, size, state);
    }

    /**
     * Listener for getHotelOrderList. It gets loading and complete as well as the order list with
     * its message.
     */
    public OnHotelOrderCallback onHotelOrderCallback;

    public interface OnHotelOrderCallback extends ServiceCallback {
        void onHotelOrderSuccess(String msg, List<HotelShopOrderResult> results);
    }

    public void setOnHotelOrderCallback(OnHotelOrderCallback onHotelOrderCallback) {
        this.onHotelOrderCallback = onHotelOrderCallback;
    }

    /**
     * Takes no parameters. The device list is delivered with its message, and nothing reports
     * start or completion.
     */
    public void getHotelDevice() {
        HttpCallBack<List<HotelDeviceResult>> httpCallBack = new HttpCallBack<List<HotelDeviceResult>>() {
            @Override
            protected void onSuccess(String msg, List<HotelDeviceResult> data) {
                if (onHotelDeviceCallback != null) {
                    onHotelDeviceCallback.onHotelDeviceSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        hotelSourceImpl.getHotelDevice(httpCallBack);
    }

    /**
     * Same success-only shape as the layout listener, with no loading or complete hooks.
     */
    public OnHotelDeviceCallback onHotelDeviceCallback;

    public interface OnHotelDeviceCallback {
        void onHotelDeviceSuccess(String msg, List<HotelDeviceResult> results);
    }

    public void setOnHotelDeviceCallback(OnHotelDeviceCallback onHotelDeviceCallback) {
        this.onHotelDeviceCallback = onHotelDeviceCallback;
    }

    /**
     * All twelve arguments are Strings, including lat, lng, the times and the id values. They go
     * to hotelSourceImpl.hotelInto in the order received, with no formatting or checks here.
     */
    public void hotelInto(String hotelName, String address, String lat, String lng, String phone, String deviceIds, String startingTime, String endingTime,
                          String paperIds, String hotelPhotoIds, String hotelPhotoId, String description) {
        HttpCallBack<HotelResult> httpCallBack = new HttpCallBack<HotelResult>() {
            @Override
            public void onStart() {
                if (onHotelIntoCallback != null) {
                    onHotelIntoCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, HotelResult data) {
                if (onHotelIntoCallback != null) {
                    onHotelIntoCallback.onHotelIntoSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onHotelIntoCallback != null) {
                    onHotelIntoCallback.complete();
                }
            }

            // The only callback in this class that overrides onError. T.show receives msg even
            // when no listener is set, and then code and msg reach OnHotelIntoCallback.onError.
            // withMsg is not forwarded.
            @Override
            public void onError(int code, String msg, boolean withMsg) {
                T.show(msg);
                if (onHotelIntoCallback != null) {
                    onHotelIntoCallback.onError(code, msg);
                }
            }
        };
        hotelSourceImpl.hotelInto(httpCallBack, hotelName, address, lat, lng, phone, deviceIds, startingTime, endingTime, paperIds, hotelPhotoIds,
                hotelPhotoId, description);
    }

    /**
     * Set this before hotelInto results arrive to get loading, success, complete and errors.
     * Errors still go to T.show without it.
     */
    public OnHotelIntoCallback onHotelIntoCallback;

    public interface OnHotelIntoCallback extends ServiceCallback {
        void onHotelIntoSuccess(String msg, HotelResult result);

        /**
         * Declared on this interface itself, so implementers of OnHotelIntoCallback must handle
         * failures given as a numeric code and a message. This class passes such failures to no
         * other listener.
         */
        void onError(int code, String msg);
    }

    public void setOnHotelIntoCallback(OnHotelIntoCallback onHotelIntoCallback) {
        this.onHotelIntoCallback = onHotelIntoCallback;
    }

    /**
     * The eleven String arguments go to addHotelOrder in the order received, after the callback.
     * The result arrives as a plain String, not a parsed model.
     */
    public void addHotelOrder(String mold, String hotelId, String roomId, String roomNums, String price, String parPrice,
                              String contacaIds, String phone, String day, String checkInTime, String checkOutTime) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onAddHotelOrderCallback != null) {
                    onAddHotelOrderCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onAddHotelOrderCallback != null) {
                    onAddHotelOrderCallback.onAddHotelOrderSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onAddHotelOrderCallback != null) {
                    onAddHotelOrderCallback.complete();
                }
            }
        };
        hotelSourceImpl.addHotelOrder(httpCallBack, mold, hotelId, roomId, roomNums, price, parPrice, contacaIds, phone, day, checkInTime, checkOutTime);
    }

    /**
     * Receives loading, the String result with its message, and complete for addHotelOrder.
     */
    public OnAddHotelOrderCallback onAddHotelOrderCallback;

    public interface OnAddHotelOrderCallback extends ServiceCallback {
        void onAddHotelOrderSuccess(String msg, String result);
    }

    public void setOnAddHotelOrderCallback(OnAddHotelOrderCallback onAddHotelOrderCallback) {
        this.onAddHotelOrderCallback = onAddHotelOrderCallback;
    }

    /**
     * The detail is delivered through OnDiscountOrderDetailCallback, which has no loading or
     * complete hooks, so only a successful DiscountOrderDetailResult with its message is reported.
     * Failures reach no listener.
     */
    public void getHotelOrderDetail(String id) {
        HttpCallBack<DiscountOrderDetailResult> httpCallBack = new HttpCallBack<DiscountOrderDetailResult>() {
            @Override
            protected void onSuccess(String msg, DiscountOrderDetailResult data) {
                if (onDiscountOrderDetailCallback != null) {
                    onDiscountOrderDetailCallback.onDiscountOrderDetailSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        hotelSourceImpl.getHotelOrderDetail(httpCallBack, id);
    }


    /**
     * Named for discount orders, but in this class it is filled only by getHotelOrderDetail.
     */
    public OnDiscountOrderDetailCallback onDiscountOrderDetailCallback;

    public interface OnDiscountOrderDetailCallback {
        void onDiscountOrderDetailSuccess(String msg, DiscountOrderDetailResult result);
    }

    public void setOnDiscountOrderDetailCallback(OnDiscountOrderDetailCallback onDiscountOrderDetailCallback) {
        this.onDiscountOrderDetailCallback = onDiscountOrderDetailCallback;
    }

    /**
     * id is passed to cancelDiscountOrder as given. The server's String result and message reach
     * onCancelDiscountOrderSuccess, alongside loading and complete events.
     */
    public void cancelDiscountOrder(String id) {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onCancelDiscountOrderCallback != null) {
                    onCancelDiscountOrderCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onCancelDiscountOrderCallback != null) {
                    onCancelDiscountOrderCallback.onCancelDiscountOrderSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onCancelDiscountOrderCallback != null) {
                    onCancelDiscountOrderCallback.complete();
                }
            }
        };
        hotelSourceImpl.cancelDiscountOrder(httpCallBack, id);
    }

    public OnCancelDiscountOrderCallback onCancelDiscountOrderCallback;

    public interface OnCancelDiscountOrderCallback extends ServiceCallback {
        void onCancelDiscountOrderSuccess(String msg, String result);
    }

    public void setOnCancelDiscountOrderCallback(OnCancelDiscountOrderCallback onCancelDiscountOrderCallback) {
        this.onCancelDiscountOrderCallback = onCancelDiscountOrderCallback;
    }

    /**
     * roomId comes before hotelId both in this method and in the roomInfo call. No loading or
     * completion is reported, and only success reaches OnGetRoomInfoCallback.
     */
    public void getRoomInfo(String roomId, String hotelId) {
        HttpCallBack<RoomInfoResult> httpCallBack = new HttpCallBack<RoomInfoResult>() {
            @Override
            protected void onSuccess(String msg, RoomInfoResult data) {
                if (onGetRoomInfoCallback != null) {
                    onGetRoomInfoCallback.onGetRoomInfoSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        hotelSourceImpl.roomInfo(httpCallBack, roomId, hotelId);
    }

    public OnGetRoomInfoCallback onGetRoomInfoCallback;

    public void setOnGetRoomInfoCallback(OnGetRoomInfoCallback onGetRoomInfoCallback) {
        this.onGetRoomInfoCallback = onGetRoomInfoCallback;
    }

    public interface OnGetRoomInfoCallback {
        void onGetRoomInfoSuccess(String msg, RoomInfoResult result);
    }
}
