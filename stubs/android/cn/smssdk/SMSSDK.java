// Stand-in for Mob's SMSSDK (SMS verification service). No SMS is sent: getVerificationCode
// makes a random 4-digit code for the phone number and keeps it (SMSSDK.lastCode(phone) is the
// test's way to read "the SMS"); submitVerificationCode checks the typed code against it.
// Results go to every registered EventHandler's afterEvent on a background thread, as the
// service does: RESULT_COMPLETE, or RESULT_ERROR with a Throwable whose message is JSON
// {"status":n,"detail":"..."}. A code is used up by a successful check; asking again replaces it.
// Handlers and codes start empty again when MobSDK.init gets a new Application.
package cn.smssdk;

import android.content.Context;

import com.mob.MobSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final int STATUS_BAD_PHONE = 1;
    private static final int STATUS_NO_CODE = 2;
    private static final int STATUS_WRONG_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    /** Last SMS sent per phone (what the user reads). */
    private static final Map<String, String> sentCodes = new HashMap<>();
    /** Codes still accepted per phone. */
    private static final Map<String, String> validCodes = new HashMap<>();
    private static final Random random = new Random();
    private static Context stateContext;

    private SMSSDK() {
    }

    private static void syncWithApp() {
        Context current = MobSDK.getContext();
        if (current != stateContext) {
            handlers.clear();
            sentCodes.clear();
            validCodes.clear();
            stateContext = current;
        }
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        syncWithApp();
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterAllEventHandler() {
        syncWithApp();
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String p = phone == null ? "" : phone.trim();
        if (!validPhone(country, p)) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(STATUS_BAD_PHONE, "手机号码格式错误"));
            return;
        }
        synchronized (SMSSDK.class) {
            syncWithApp();
            String code = String.format("%04d", random.nextInt(10000));
            sentCodes.put(p, code);
            validCodes.put(p, code);
        }
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phoneData(country, p));
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String p = phone == null ? "" : phone.trim();
        String typed = code == null ? "" : code.trim();
        Object data;
        int result;
        synchronized (SMSSDK.class) {
            syncWithApp();
            String expected = validCodes.get(p);
            if (expected == null) {
                result = RESULT_ERROR;
                data = error(STATUS_NO_CODE, "请先获取验证码");
            } else if (!expected.equals(typed)) {
                result = RESULT_ERROR;
                data = error(STATUS_WRONG_CODE, "验证码错误");
            } else {
                validCodes.remove(p);
                result = RESULT_COMPLETE;
                data = phoneData(country, p);
            }
        }
        report(EVENT_SUBMIT_VERIFICATION_CODE, result, data);
    }

    /** Test hook (stands for the SMS the user reads): the last code sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        syncWithApp();
        return sentCodes.get(phone == null ? "" : phone.trim());
    }

    /** China ("86"): 11 digits starting with 1; elsewhere 5 to 15 digits. */
    private static boolean validPhone(String country, String phone) {
        if (!phone.matches("\\d+")) {
            return false;
        }
        if ("86".equals(country) || "+86".equals(country)) {
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        return phone.length() >= 5 && phone.length() <= 15;
    }

    private static HashMap<String, Object> phoneData(String country, String phone) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        return data;
    }

    private static Throwable error(int status, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("detail", detail);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Throwable(json.toString());
    }

    private static void report(final int event, final int result, final Object data) {
        final List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            syncWithApp();
            targets = new ArrayList<>(handlers);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : targets) {
                    h.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK-stand-in");
        thread.setDaemon(true);
        thread.start();
    }
}
