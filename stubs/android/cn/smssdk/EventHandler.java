// Stand-in for Mob SMSSDK's EventHandler: the app overrides afterEvent to hear the result of
// SMSSDK.getVerificationCode / submitVerificationCode (called on a background thread).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
