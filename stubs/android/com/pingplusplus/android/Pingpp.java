// Stand-in for the Ping++ billing SDK: no payment is made and no wallet app is opened.
// createPayment(activity, charge) starts PaymentStandInActivity for result with
// Pingpp.REQUEST_CODE_PAYMENT; that screen answers at once with RESULT_OK and the extra
// "pay_result" = "cancel" (unpaid), plus "error_msg" and "extra_msg". Only a test may choose
// another answer ("success", "fail", "invalid") with setNextResult, which is used once.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 3721;
    public static boolean DEBUG = false;

    static final String EXTRA_CHARGE = "charge";

    private static String nextResult = "cancel";
    private static String lastCharge;

    private Pingpp() {
    }

    public static void createPayment(Activity activity, String charge) {
        String result;
        synchronized (Pingpp.class) {
            result = nextResult;
            nextResult = "cancel";
            lastCharge = charge;
        }
        Intent intent = new Intent(activity, PaymentStandInActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        intent.putExtra("pay_result", result);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Test hook, not used by the app: the answer of the next createPayment ("success", "fail",
     * "cancel" or "invalid"); afterwards it is "cancel" again.
     */
    public static synchronized void setNextResult(String result) {
        nextResult = result == null ? "cancel" : result;
    }

    /** Test hook: the charge JSON given to the last createPayment, or null. */
    public static synchronized String lastCharge() {
        return lastCharge;
    }
}
