// Stand-in for Rong IM's RongIM (chat service): no chat server is contacted and no message is
// sent. connect(token, cb) answers on the main thread: onSuccess("uid-" + token) for a non-empty
// token, onTokenIncorrect() for an empty one, onError(NOT_INITIALIZED) before init.
// startConversation opens ConversationStandInActivity, a plain screen with the title and, for a
// group, a "群信息" button to the app's GroupInfoActivity. getCurrentUserId() is a test hook.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static volatile Context appContext;
    private static volatile String currentUserId;

    private RongIM() {
    }

    /** Called once by the Application at start; a new Application starts disconnected. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        currentUserId = null;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final boolean initialised = appContext != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.NOT_INITIALIZED);
                    }
                } else if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                } else {
                    currentUserId = "uid-" + token;
                    if (callback != null) {
                        callback.onSuccess(currentUserId);
                    }
                }
            }
        });
    }

    public void logout() {
        currentUserId = null;
    }

    /** Opens the stand-in conversation screen; the bundle is ignored. */
    public void startConversation(Context context, Conversation.ConversationType type,
                                  String targetId, String title, Bundle bundle) {
        Intent intent = new Intent(context, ConversationStandInActivity.class);
        intent.putExtra(ConversationStandInActivity.EXTRA_TYPE, type == null ? null : type.name());
        intent.putExtra(ConversationStandInActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ConversationStandInActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Test hook: the user id of the current connection, or null when not connected. */
    public static String getCurrentUserId() {
        return currentUserId;
    }
}
