/*
 * Lazily builds the app's single ApiService. Its OkHttp client uses 15-second timeouts and an
 * interceptor that logs POST bodies and adds client headers taken from the version info and SP
 * (token, city, location). The interceptor also logs each reply and saves its code and msg to SP,
 * where HttpCallBack.onFailure reads them. Gson parses dates as "yyyy-MM-dd HH:mm:ss", and
 * callbacks are posted to the main thread. The static fields read MyApp.instance when the class is
 * first used, so the application object must exist before any request is built.
 */
package com.pridalor.yyh.utils.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pridalor.yyh.MyApp;
import com.pridalor.yyh.source.ApiService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvafen.android.commonlib.utils.DeviceUtils;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.VersionUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * In seconds, applied to connect, read and write alike.
     */
    public static final int DEFAULT_TIMEOUT = 15;
    public static String channel = "yyh";
    /**
     * Cached after the first getDefault call, and every caller shares this instance.
     */
    public static ApiService SERVICE;

    public static String appVersionCode = VersionUtils.getVersionCode(MyApp.instance);
    public static String appVersionName = VersionUtils.getVersionName(MyApp.instance);

    public static String deviceId = "";

    static {
        deviceId = DeviceUtils.getDeviceId(MyApp.instance);
    }

    public static ApiService getDefault() {

        // Only the first call builds the client; later calls return the cached service unchanged.
        if (SERVICE == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // One reading serves as both the timestamp header and the start time for the
                    // elapsed-time log.
                    long t1 = System.currentTimeMillis();
                    String currentTime = String.valueOf(t1);
                    //通过okhttp的 Chain 拿到 Request
                    Request request = chain.request();
                    String method = request.method();
                    // Only POST bodies are copied into a buffer for logging. Writing the body to a
                    // separate buffer leaves the request itself intact.
                    if ("POST".equals(method)) {
                        RequestBody body = request.body();
                        // 请求内容解析
                        Buffer buffer = new Buffer();
                        body.writeTo(buffer);
                        String params;
                        Charset charset = Charset.forName("UTF-8");
                        MediaType contentType = body.contentType();
                        if (contentType != null) {
                            // UTF-8 is used when the body has no content type; otherwise the
                            // type's charset is used, falling back to the platform default when
                            // the type names none.
                            charset = contentType.charset(Charset.defaultCharset());
                        }
                        params = buffer.readString(charset);
                        L.e("POST_PARAM:" + params);
                    }
                    // header() replaces any value of the same name, so these headers override any
                    // that ApiService set. Content-Type is set to JSON even on GET requests, and
                    // the token, city, lat and lng values come from SP each time.
                    Request newRequest = request.newBuilder()
                            .header("clientVersion", appVersionName)
                            .header("device", "android")
                            .header("charset", "UTF-8")
                            .header("Content-Type", "application/json")
                            .header("Token", SP.getString("token"))
                            .header("timestamp", currentTime)
                            .header("channel", channel)
                            .header("deviceInfo", getDeviceInfo())
                            .header("cityId",SP.getString("cityId"))
                            .header("lat",SP.getString("lat"))
                            .header("lng",SP.getString("lng"))
                            .build();

                    // 日志中不输出登录令牌
                    L.e(String.format("请求方式：%s\t\n\n请求地址：%s\t\n\n请求头：\t\n%s\t\n请求体：%s", request.method(), request.url(), newRequest.headers().newBuilder().removeAll("Token").build(), request.body()));
                    //这里就是chain中拿到request进行处理
                    //处理请求完成后，依然调用chain.proceed(transformRequest) 调用后续的拦截器，和调用Response response = chain.proceed(request)是一样的
                    Response response = chain.proceed(newRequest);
                    long t2 = System.currentTimeMillis();
                    // peekBody reads up to 1024 * 1024 = 1,048,576 bytes without consuming the
                    // reply, so Retrofit can still parse it afterwards. A larger body is cut off
                    // here, so its JSON parse below fails.
                    ResponseBody peekBody = response.peekBody(1024 * 1024);
                    String responseBody = peekBody.string();
                    L.e("请求响应：");
                    L.e(request.url().toString());
                    L.e("请求响应：" + responseBody);
                    L.e("耗时：" + (t2 - t1) + "毫秒");

                    try {
                        // Every reply that parses with both code and msg overwrites the saved
                        // pair. A non-JSON reply or a missing field throws JSONException and
                        // leaves the previous values in SP. getString turns a numeric code 1 into
                        // "1", which HttpCallBack matches.
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String errorCode = jsonObject.getString("code");
                        String errorMsg = jsonObject.getString("msg");
                        SP.put("errorCode", errorCode);
                        SP.put("errorMsg", errorMsg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return response;
                }
            });
            // Date fields in replies must use this pattern to be parsed into Date values.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            OkHttpClient client = builder.build();
            SERVICE = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // Answers are handled on the main thread, where the screens update their
                    // views; Retrofit only does this by itself on a Dalvik VM.
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable runnable) {
                            handler.post(runnable);
                        }
                    })
                    // The system property "yyh.api.url" points the app at another server (the
                    // stand-in on this machine); the default stays the real one.
                    .baseUrl(System.getProperty("yyh.api.url", "https://www.app-host.example/bbx/"))
                    .build()
                    .create(ApiService.class);
        }
        return SERVICE;
    }

    /**
     * Builds "label:value" pairs joined by semicolons and URL-encodes them, because the labels are
     * not ASCII and OkHttp accepts only ASCII in header values. For example, ";" becomes %3B, ":"
     * becomes %3A and spaces become "+".
     */
    public static String getDeviceInfo() {
        String deviceInfo = "";
        // 厂商
        deviceInfo += "厂商:" + Build.MANUFACTURER;
        // 品牌
        deviceInfo += ";品牌:" + Build.BRAND;
        // 机型
        deviceInfo += ";型号:" + Build.MODEL;
        // 系统版本号：字符串
        deviceInfo += ";版本号:" + Build.DISPLAY;
        // 系统版本号
        deviceInfo += ";Android版本:" + Build.VERSION.RELEASE;
        deviceInfo = URLEncoder.encode(deviceInfo);
        return deviceInfo;
    }

}
