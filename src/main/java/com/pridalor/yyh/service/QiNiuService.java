package com.pridalor.yyh.service;

import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.QiNiuSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorvafen.android.commonlib.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets an upload token from the backend, then uploads pictures straight to Qiniu storage with
 * UploadManager.
 */
public class QiNiuService {

    private QiNiuSourceImpl qiNiuSourceImpl = new QiNiuSourceImpl();

    /**
     * The token comes back through onQiNiuTokenSuccess only. Nothing is reported on failure, so a
     * caller waiting for it before calling upPicToQiNiu may wait forever.
     */
    public void getQiNiuToken() {
        HttpCallBack<QiNiuResult> httpCallBack = new HttpCallBack<QiNiuResult>() {
            @Override
            protected void onSuccess(String msg, QiNiuResult data) {
                if (onQiNiuTokenCallback != null) {
                    onQiNiuTokenCallback.onQiNiuTokenSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        qiNiuSourceImpl.getQiNiuToken(httpCallBack);
    }

    public OnQiNiuTokenCallback onQiNiuTokenCallback;

    /**
     * Success only, with no msg. It does not extend ServiceCallback.
     */
    public interface OnQiNiuTokenCallback {

        void onQiNiuTokenSuccess(QiNiuResult data);
    }

    public void setOnQiNiuTokenCallback(OnQiNiuTokenCallback onQiNiuTokenCallback) {
        this.onQiNiuTokenCallback = onQiNiuTokenCallback;
    }

    /**
     * Builds a new UploadManager on every call. The object key is "icon_" + a timestamp to the
     * second + a random number below Integer.MAX_VALUE, e.g. "icon_20240101120000" + "1873046512",
     * so the pictures of one form, sent in the same second, keep keys of their own.
     */
    public void upPicToQiNiu(String picPath, final String token) {
        // The system property "yyh.qiniu.url" (e.g. http://127.0.0.1:8080) sends uploads to another host.
        String upUrl = System.getProperty("yyh.qiniu.url");
        UploadManager uploadManager = upUrl == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .useHttps(false).zone(new FixedZone(new String[]{upUrl.replaceFirst("^https?://", "")})).build());
        int rand = new Random().nextInt(Integer.MAX_VALUE);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String midTime = df.format(new Date()); // new Date()为获取当前系统时间
        String key = "icon_" + midTime + rand;
        uploadManager.put(picPath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        String picKey = null;
                        // the response body is null when the upload fails
                        if (res != null) {
                            try {
                                picKey = res.getString("key");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // picKey stays null when the body is missing or has no "key" entry. In
                        // that case the log shows "picKey =null".
                        L.e("picKey =" + picKey);
                        // The listener hears of successful uploads, and picKey may still be null
                        // here if parsing failed. A failed upload ends the caller's loading through
                        // complete() from ServiceCallback.
                        if (info.isOK()) {
                            if (onQiNiuUpPicCallback != null) {
                                onQiNiuUpPicCallback.onQiNiuUpPicSuccess(picKey);
                            }
                        } else if (onQiNiuUpPicCallback != null) {
                            onQiNiuUpPicCallback.complete();
                        }
                    }
                }, null);

    }

    public OnQiNiuUpPicCallback onQiNiuUpPicCallback;

    public interface OnQiNiuUpPicCallback extends ServiceCallback {

        void onQiNiuUpPicSuccess(String data);
    }

    public void setOnQiNiuUpPicCallback(OnQiNiuUpPicCallback onQiNiuUpPicCallback) {
        this.onQiNiuUpPicCallback = onQiNiuUpPicCallback;
    }
}
