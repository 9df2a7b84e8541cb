// Stand-in for Rong IM's RongIMClient: only the connect callback and its error codes, used by
// the RongIM stand-in (io.rong.imkit.RongIM).
package io.rong.imlib;

public class RongIMClient {
    private RongIMClient() {
    }

    /** Result of RongIM.connect; reported on the main thread. */
    public abstract static class ConnectCallback {
        /** The token is empty or not accepted. */
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        NOT_INITIALIZED(-1, "RongIM.init(Context) was not called");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
