// Stand-in for the Ping++ payment screen: no UI and no payment. It finishes at once with
// RESULT_OK and the answer Pingpp.createPayment put in its intent: extras "pay_result"
// (success / fail / cancel / invalid), "error_msg" and "extra_msg".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra("pay_result");
        if (result == null) {
            result = "cancel";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMessage(result));
        data.putExtra("extra_msg", "Ping++ stand-in: no payment was made");
        setResult(RESULT_OK, data);
        finish();
    }

    private static String errorMessage(String result) {
        switch (result) {
            case "success":
                return "";
            case "cancel":
                return "user_cancelled";
            case "invalid":
                return "payment app not installed";
            default:
                return "payment failed";
        }
    }
}
