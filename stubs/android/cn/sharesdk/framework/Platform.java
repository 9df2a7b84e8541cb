// Stand-in for ShareSDK's Platform (WeChat, QQ, ...): no sign-in service is contacted.
// authorize() signs in at once with a fixed account made from the platform name
// (user id "<name lower case>-openid-1", nick name "<name>用户", an icon URL) and reports
// onComplete to the listener on the main thread; isAuthValid() is true from then on until
// removeAccount(...). ShareSDK.cancelNextAuthorize() (tests only) makes the next authorize
// report onCancel instead.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.hasAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final boolean cancel = ShareSDK.takeCancelNextAuthorize();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (cancel) {
                    if (l != null) {
                        l.onCancel(Platform.this, ACTION_AUTHORIZING);
                    }
                    return;
                }
                String key = name.toLowerCase();
                db.fill(key + "-token-1", key + "-openid-1", name + "用户",
                        "https://img.example/sharesdk/" + key + "-icon.png");
                if (l != null) {
                    HashMap<String, Object> user = new HashMap<>();
                    user.put("userId", db.getUserId());
                    user.put("nickname", db.getUserName());
                    user.put("icon", db.getUserIcon());
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, user);
                }
            }
        });
    }

    /** Signs the account out; the argument (also drop the cookies) changes nothing here. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Parameters of one share; only the share type is set by the app. */
    public static class ShareParams {
        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
