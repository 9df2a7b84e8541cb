/*
 * Unwraps each HttpResult reply from Retrofit and routes it to subclass hooks. Every reply or
 * failure first calls oncomplete. A body code of 0 then goes to onSuccess, and other codes go to
 * an onError overload, some with fixed messages. Non-2xx HTTP statuses are mapped to errors by
 * status. Transport failures read the code and message that RetrofitHelper's interceptor saved in
 * SP, so that a readable server message wins over a generic network error.
 */
package com.pridalor.yyh.utils.net;

import android.text.TextUtils;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.HttpResult;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调
 */
public abstract class HttpCallBack<E> implements Callback<HttpResult<E>> {

	/**
	 * 请求开始
	 */
	public void onStart() {

	}

	/**
	 * 请求成功，结果处理中
	 */
	protected abstract void onSuccess(String message, E data);

	/**
	 * 请求错误
	 *
	 * @param showMsg
	 *            是否显示消息，如果为false,则未处理的消息自行处理或者不显示
	 */
	public void onError(int code, String message, boolean showMsg) {
		// An empty message or showMsg false shows nothing, which lets codes like 5004 stay silent
		// unless a subclass overrides this method.
		if (showMsg && !TextUtils.isEmpty(message)) {
			com.dorvafen.android.commonlib.utils.T.show(message);
		}
	}

	/**
	 * This overload ignores showMsg and always shows the string resource.
	 */
	public void onError(int code, int messageId, boolean showMsg) {
		com.dorvafen.android.commonlib.utils.T.show(messageId);
	}


	/**
	 * Receives the data that comes with codes 5010 and 5018. It does nothing unless it is
	 * overridden.
	 */
	public void onError(int code, String message, E data) {

	}

	/**
	 * 请求完成
	 */
	protected abstract void oncomplete();

	@Override
	public void onResponse(Call<HttpResult<E>> call, Response<HttpResult<E>> response) {
		// Runs before any result handling, so loading state ends for every reply, including
		// errors.
		oncomplete();
		if (response.isSuccessful()) {
			String isLogin = response.headers().get("isLogin");
			L.e("isLogin:" + isLogin);
			HttpResult<E> httpResult = response.body();
			int reCode = httpResult.getCode();
			L.e("code:" + reCode);

			String message = httpResult.getMsg();

			switch (reCode) {
				case 0:// 成功
					E result = httpResult.getData();
					onSuccess(message, result);
					break;

				// Codes 1, 5006, 5007 and 5009 show the server's own message, the same as the
				// default branch.
				case 1:
					onError(reCode, message, true);
					break;

				case 11:
					onError(reCode, "该手机号已绑定其他微信", true);
					break;
				case 402:
					onError(reCode, "第三方账号未绑定", true);
					break;
				case 5004:
					onError(reCode, message, false);
					break;
				//未登录或者过期
				case 401:
				case 5003:
					// Both the HTTP-level 401 and the body codes 401 and 5003 show this fixed text
					// instead of the server message.
					onError(reCode, "未登录或登录过期，请重新登录", true);
					break;
				case 5006:
				case 5007:
				case 5009:
					onError(reCode, message, true);
					break;

				case 5010:
				case 5018:
					// For these codes the payload is still delivered, through the data-carrying
					// onError rather than onSuccess.
					E recordResult = httpResult.getData();
					onError(reCode, message, recordResult);
					break;
				case 5080:
					onError(reCode, message, false);
					break;

				case 5032:
					onError(reCode, "用户尚未绑定手机号码,请绑定手机号", true);
					break;
				default:
					onError(reCode, message, true);
					break;
			}

		} else {
			int reCode = response.code();
			L.e("responseCode:" + reCode);
			switch (reCode) {
				case 404:// 请求地址错误
					L.e("404错误，请求的地址不正确");
					// A 404 shows a toast directly and skips onError, so subclasses are not told
					// about it.
					com.dorvafen.android.commonlib.utils.T.show(R.string.service_wei_hu);
					break;
				case 401:
					onError(401, "未登录或登录过期，请重新登录", true);
					break;
				case 500:// 内部错误
					L.e("服务器内部错误");
					// A status of 500 is reported to onError as code 502, with the same text as a
					// real 502.
					onError(502, "服务器维护中...", true);
					break;
				case 502:
					onError(502, "服务器维护中...", true);
					break;
				case 400:
					// A 400 goes through the resource-id overload, which shows its message even if
					// a subclass passes showMsg false.
					onError(400, R.string.net_unknown, true);
					break;
				default:
					// Any other HTTP status is reported as code 1000.
					onError(1000, "服务器维护中...", true);
					break;
			}

		}

	}

	@Override
	public void onFailure(Call<HttpResult<E>> call, Throwable t) {
		oncomplete();
		// The interceptor saves the last body's code and msg in SP, so an answer with code "1" whose
		// data cannot be read shows its message; a network failure (IOException) is this call's own.
		String errorCode = t instanceof IOException ? "" : SP.getString("errorCode");
		String errorMsg = SP.getString("errorMsg");
		switch (errorCode) {
			case "1":
				onError(1, errorMsg, true);
				break;
			default:
				// Timeouts and refused connections share code 10000 with the "no network" case in
				// RequestSource but show different resource strings.
				if (t instanceof SocketTimeoutException) {
					onError(10000, R.string.net_timeout, true);
				} else if (t instanceof ConnectException) {
					onError(10000, R.string.net_connect_fail, true);
				} else {

					L.e(t.getClass().getSimpleName());
					L.e(t.getMessage());
					// OkHttp reports a cancelled call with these messages, for example after
					// RequestSource.cancleCall, so no error is shown for it.
					if ("Canceled".equals(t.getMessage()) || "Socket closed".equals(t.getMessage())) {
						// 主动取消
					} else {
						onError(10000, R.string.net_unknown, true);
					}
				}
				break;
		}
	}

}
