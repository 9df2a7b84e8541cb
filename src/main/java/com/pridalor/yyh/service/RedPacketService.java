/*
 * Sends red-packet requests to RedPacketSourceImpl through HttpCallBack objects and forwards the
 * results to listener fields. The info and planting-list requests report only success.
 * plantRedPacket and drawRedEnvelope share onPlantRedPacketCallback, which receives loading(), a
 * success call and then complete(). Each hook reads its listener field when it fires.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.RedPacketInfoResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.RedPacketSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;

import java.util.List;

public class RedPacketService {
    private RedPacketSourceImpl redPacketSourceImpl = new RedPacketSourceImpl();

    /**
     * Fetches red-packet info. onStart is not overridden and oncomplete is empty, so the listener
     * hears only of success.
     */
    public void getRedPacketInfo() {
        HttpCallBack<RedPacketInfoResult> httpCallBack = new HttpCallBack<RedPacketInfoResult>() {
            @Override
            protected void onSuccess(String msg, RedPacketInfoResult data) {
                if (onGetRedPacketInfoCallback != null) {
                    onGetRedPacketInfoCallback.onGetRedPacketInfoSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        redPacketSourceImpl.getRedPacketInfo(httpCallBack);
    }

    public void setOnGetRedPacketInfoCallback(OnGetRedPacketInfoCallback onGetRedPacketInfoCallback) {
        this.onGetRedPacketInfoCallback = onGetRedPacketInfoCallback;
    }

    public OnGetRedPacketInfoCallback onGetRedPacketInfoCallback;

    public interface OnGetRedPacketInfoCallback {

        void onGetRedPacketInfoSuccess(String msg, RedPacketInfoResult data);
    }

    /**
     * Plants a red packet. The listener, if set, gets loading() at start, onPlantRedPacketSuccess
     * with the raw String payload, and complete().
     */
    public void plantRedPacket() {
        HttpCallBack<String> httpCallBack = new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (onPlantRedPacketCallback != null) {
                    onPlantRedPacketCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, String data) {
                if (onPlantRedPacketCallback != null) {
                    onPlantRedPacketCallback.onPlantRedPacketSuccess(msg, data);

                }
            }

            @Override
            protected void oncomplete() {

                if (onPlantRedPacketCallback != null) {
                    onPlantRedPacketCallback.complete();
                }
            }
        };
        redPacketSourceImpl.plantRedPacket(httpCallBack);
    }

    /**
     * Draws the red packet with this id. These hooks call onPlantRedPacketCallback without a null
     * check, so setOnPlantRedPacketCallback must come before this call.
     */
    public void drawRedEnvelope(String id) {
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onStart() {
                onPlantRedPacketCallback.loading();
            }

            @Override
            protected void onSuccess(String msg, Object data) {
                // The response data is not passed on; the listener learns only that the draw
                // succeeded.
                onPlantRedPacketCallback.onReciveRedParket();
            }

            @Override
            protected void oncomplete() {
                onPlantRedPacketCallback.complete();
            }
        };
        redPacketSourceImpl.drawRedEnvelope(httpCallBack, id);
    }

    public OnPlantRedPacketCallback onPlantRedPacketCallback;

    /**
     * One listener for two requests: onPlantRedPacketSuccess answers plantRedPacket and
     * onReciveRedParket answers drawRedEnvelope.
     */
    public interface OnPlantRedPacketCallback extends ServiceCallback {

        void onPlantRedPacketSuccess(String msg, String data);

        void onReciveRedParket();
    }

    public void setOnPlantRedPacketCallback(OnPlantRedPacketCallback onPlantRedPacketCallback) {
        this.onPlantRedPacketCallback = onPlantRedPacketCallback;
    }

    /**
     * Fetches the list of red packets being planted; as with getRedPacketInfo, only onSuccess
     * reaches the listener.
     */
    public void getPlantingRedPacket() {
        HttpCallBack<List<RedPacketInfoResult>> httpCallBack = new HttpCallBack<List<RedPacketInfoResult>>() {
            @Override
            protected void onSuccess(String msg, List<RedPacketInfoResult> data) {
                if (onPlantingRedPacketCallback != null) {
                    onPlantingRedPacketCallback.onPlantingRedPacketSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        redPacketSourceImpl.getPlantingRedPacket(httpCallBack);
    }

    public interface OnPlantingRedPacketCallback {

        void onPlantingRedPacketSuccess(String msg, List<RedPacketInfoResult> data);
    }

    public OnPlantingRedPacketCallback onPlantingRedPacketCallback;

    public void setOnPlantingRedPacketCallback(OnPlantingRedPacketCallback onPlantingRedPacketCallback) {
        this.onPlantingRedPacketCallback = onPlantingRedPacketCallback;
    }
}
