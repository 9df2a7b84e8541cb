/*
 * Links and unlinks third-party accounts through ShareSDK and opens the one-key share panel for a
 * user's invite page. shareAuto works as a toggle. If the named platform already holds a valid
 * authorization, it removes the account and shows a toast. Otherwise it starts authorization and
 * passes the platform name, user id, icon and user name to the callback. The static platform field
 * links shareAuto to removeAuto, which acts on whichever platform shareAuto fetched last.
 */
package com.pridalor.yyh.utils;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pridalor.yyh.service.UserInfoService;
import com.mob.MobSDK;
import com.dorvafen.android.commonlib.utils.T;

import java.util.HashMap;

public class ShareSdkUtils {
    /**
     * Set by each shareAuto call. It stays null until the first call, and removeAuto does nothing
     * while it is null.
     */
    public static Platform platform;
    private static UserInfoService userInfoService;
    public OnShareSDKAutoCallback onShareSDKAutoCallback;

    /**
     * 自动授权
     *
     * @param name                   第三方平台
     * @param activity
     * @param onShareSDKAutoCallback
     */
    public static void shareAuto(final String name, Activity activity, final OnShareSDKAutoCallback onShareSDKAutoCallback) {
        //判断是否授权
        platform = ShareSDK.getPlatform(name);

        // An already-authorized platform is logged out instead of being authorized again, so a
        // second call on the same platform undoes the first.
        if (platform.isAuthValid()) {
            removeAuto();
            T.show( "取消授权");
        } else {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    platform.getDb().getToken();
                    String userName = platform.getDb().getUserName();
                    String logo = platform.getDb().getUserIcon();
                    String openId = platform.getDb().getUserId();
                    if (onShareSDKAutoCallback != null) {
                        // The arguments go in interface order: platform name, the user id from the
                        // platform's database, the icon URL, then the user name.
                        onShareSDKAutoCallback.onShareSDKAutoSuccess(name, openId, logo, userName);
                    }
                }

                //失败的回调方法
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Errors and cancellations show the same toast and never reach the callback,
                    // so the caller learns only of success.
                    throwable.printStackTrace();
                    T.show( "取消授权");
                }

                @Override
                public void onCancel(Platform platform, int i) {

                    T.show( "取消授权");
                }
            });
            // Authorization runs asynchronously, and its result arrives through the listener set
            // above.
            platform.authorize();
        }
    }

    public static void removeAuto() {
        if (platform != null) {
            platform.removeAccount(true);
        }
    }

    public static void showShare(String userCode) {
        userInfoService = new UserInfoService();
        // The user code is appended as given, without URL-encoding, so it must already be safe in
        // a query string.
        String url = "https://www.app-host.example/share/html/index.html?userCode=" + userCode;
        OnekeyShare oks = new OnekeyShare();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(4);
        oks.setTitle("优优会分享");
        oks.setTitleUrl(url);
        oks.setText("分享有惊喜");
        oks.setImageUrl("http://img-host.example/268ef364da27af3c279a51ed4085a71.png");
        oks.setUrl(url);
        // The panel is shown with MobSDK's context rather than the activity that was passed to
        // shareAuto.
        oks.show(MobSDK.getContext());
        // The share is recorded as soon as the panel is shown, before the user picks a target or
        // finishes sharing.
        userInfoService.addShareRecord("1");
    }

    public interface OnShareSDKAutoCallback {
        void onShareSDKAutoSuccess(String name, String openId, String logo, String userName);
    }
}
