/*
 * Reads the LinkedME link properties delivered with the launching intent, logs them, saves the
 * link's userCode control parameter in shared preferences under the key userCode, and finishes at
 * once without showing a layout.
 */
package com.pridalor.yyh.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.util.LinkProperties;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;

public class MiddleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                L.e("LinkedME-Demo Channel " + linkProperties.getChannel());
                L.e("LinkedME-Demo control params " + linkProperties.getControlParams());
                L.e("LinkedME-Demo link(深度链接) " + linkProperties.getLMLink());
                L.e("LinkedME-Demo 是否为新安装 " + linkProperties.isLMNewUser());

                // If the link carries no userCode parameter, the map lookup gives null, and that
                // null is what gets passed to SP.put.
                String userCode = linkProperties.getControlParams().get("userCode");
                L.e("userCode = " + userCode);
                SP.put("userCode", userCode);

            }
        }
        finish();
    }
}
