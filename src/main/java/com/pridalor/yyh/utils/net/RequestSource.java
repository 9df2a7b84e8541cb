/*
 * Base for data sources. It holds the shared ApiService, and doRequestData sends a call only when
 * the device has a network connection. Otherwise it reports error 10000 without sending. Each call
 * passed in is kept so that cancleCall can cancel them all, for example when a screen closes.
 */
package com.pridalor.yyh.utils.net;

import com.pridalor.yyh.MyApp;
import com.pridalor.yyh.R;
import com.pridalor.yyh.source.ApiService;
import com.dorvafen.android.commonlib.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RequestSource {

    /**
     * Every instance gets the same cached service from RetrofitHelper.
     */
    protected ApiService apiService = RetrofitHelper.getDefault();
    private List<Call> calls = new ArrayList<>();

    /**
     * 执行请求
     */

    protected void doRequestData(HttpCallBack callBack, Call call) {
        // The call is recorded even when it is not sent, so cancleCall also covers calls that
        // never ran.
        calls.add(call);
        if (NetworkUtils.isConnected(MyApp.instance)) {
            callBack.onStart();
            call.enqueue(callBack);
        } else {
            callBack.onError(10000, R.string.net_network_unconnected, true);
        }
    }

    public void cancleCall() {
        for (Call call : calls) {
            call.cancel();
        }
    }

}
