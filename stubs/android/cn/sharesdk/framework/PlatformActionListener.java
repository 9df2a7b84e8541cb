// Stand-in for ShareSDK's PlatformActionListener: the callback a Platform reports an
// authorisation to (see Platform in this folder).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
