/*
 * Exercises the app's service classes, Retrofit and HttpCallBack against the backend, checking
 * what lands in preferences, which toasts appear and what requests are built. The errors test
 * calls HttpCallBack's onResponse and onFailure directly with a null call, so only its own message
 * mapping runs. It feeds that mapping through the errorCode and errorMsg preferences. A last test
 * checks the common library's JSON list parsing, silenced logging and a container's error view.
 */
package com.pridalor.yyh;

import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.JsonParser;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.view.ContainerLayout;
import com.google.gson.JsonSyntaxException;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.BannerService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.FeedbackActivity;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RetrofitHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's core layers (service → source → Retrofit → backend stand-in) and HttpCallBack. */
public class CoreLayersTest extends AppTestCase {

    @Test
    public void loginStoresTokenAndThenTheProfile() {
        new UserInfoService().login(MEMBER);
        // Login sets isLogin and the token first. The profile arrives later as userInfo JSON, so
        // it gets its own wait.
        waitFor(() -> SP.getboolean("isLogin"));
        assertFalse(SP.getString("token").isEmpty());
        waitFor(() -> !SP.getString("userInfo").isEmpty());
        MyUserInfo info = SP.getObj("userInfo", MyUserInfo.class);
        assertEquals(MEMBER, info.getPhone());
        assertEquals("1", info.getLevel());
    }

    @Test
    public void bannersArriveThroughBannerService() {
        List<BannerResult> got = new ArrayList<>();
        BannerService service = new BannerService();
        // The callback appends each delivered banner list, so a non-empty list proves the request
        // went through the service.
        service.setOnBannerCallback(got::addAll);
        service.getBanner("1");
        waitFor(() -> !got.isEmpty());
        assertFalse(got.get(0).getPic().isEmpty());
    }

    @Test
    public void errorsBecomeTheMessagesOfTheSwitch() {
        // a call that needs login, without a token: code 401
        new UserInfoService().getUserInfo();
        waitForToast("未登录或登录过期，请重新登录");

        // Both hooks are left empty, so any toast seen comes from HttpCallBack's shared handling
        // of the response or failure.
        HttpCallBack<String> callBack = new HttpCallBack<String>() {
            @Override
            protected void onSuccess(String message, String data) {
            }

            @Override
            protected void oncomplete() {
            }
        };
        // a business code other than 0 shows the server's message
        HttpResult<String> refused = new HttpResult<>();
        refused.setCode(1);
        refused.setMsg("余额不足");
        // An HTTP 200 carrying business code 1 is still refused, and its msg becomes the toast.
        callBack.onResponse(null, Response.success(refused));
        assertEquals("余额不足", toast());
        // HTTP 500 is shown as maintenance
        callBack.onResponse(null, Response.<HttpResult<String>>error(500, ResponseBody.create(null, "")));
        assertEquals("服务器维护中...", toast());
        // no server
        SP.put("errorCode", "0");
        callBack.onFailure(null, new ConnectException());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_connect_fail), toast());
        // a refused answer (errorCode "1") whose data cannot be read shows that answer's message
        SP.put("errorCode", "1");
        SP.put("errorMsg", "余额不足");
        callBack.onFailure(null, new JsonSyntaxException("Expected BEGIN_OBJECT but was STRING"));
        assertEquals("余额不足", toast());
    }

    @Test
    public void theCardStateIsAskedUnderTheApiBase() {
        // The request is only built, never executed, so this checks the path joined to the API
        // base URL.
        assertEquals(BackendServer.apiUrl() + "mobile/auth/getMyCardState",
                RetrofitHelper.getDefault().getMyCardState().request().url().toString());
    }

    @Test
    public void commonLibraryListsLogsAndErrorView() {
        // a JSON array read as a list of the class
        List<BannerResult> banners = JsonParser.parseArray("[{\"pic\":\"a.png\"}]", BannerResult.class);
        assertEquals("a.png", banners.get(0).getPic());
        // logging switched off writes no object either
        L.setTag("yyh", false);
        ShadowLog.clear();
        L.json(banners.get(0));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("a.png")));
        // the error view of a screen's container shows the text given to it
        ContainerLayout container = start(FeedbackActivity.class).findViewById(R.id.containerLayout);
        container.setErrorText("网络不给力");
        // Only a TextView that both holds the text and is shown counts, so a hidden copy of the
        // error text would not pass.
        container.show(ContainerLayout.ERROR);
        assertTrue(views(container, TextView.class).stream()
                .anyMatch(t -> "网络不给力".contentEquals(t.getText()) && t.isShown()));
    }
}
