package com.pridalor.yyh;

import com.dorvafen.android.commonlib.utils.SP;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.BannerService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.utils.net.HttpCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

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
        callBack.onResponse(null, Response.success(refused));
        assertEquals("余额不足", toast());
        // HTTP 500 is shown as maintenance
        callBack.onResponse(null, Response.<HttpResult<String>>error(500, ResponseBody.create(null, "")));
        assertEquals("服务器维护中...", toast());
        // no server
        SP.put("errorCode", "0");
        callBack.onFailure(null, new ConnectException());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_connect_fail), toast());
        // a failure right after a refused answer (errorCode "1") shows that answer's message
        SP.put("errorCode", "1");
        SP.put("errorMsg", "余额不足");
        callBack.onFailure(null, new ConnectException());
        assertEquals("余额不足", toast());
    }
}
