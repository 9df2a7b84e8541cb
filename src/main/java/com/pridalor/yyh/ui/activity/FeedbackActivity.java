/*
 * Sends the user's complaint text through UserInfoService and closes the screen when the service
 * reports success. Input is trimmed, and an empty result only raises a toast. The service's
 * loading and complete callbacks show and hide the loading indicator around the request.
 */
package com.pridalor.yyh.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.T;

public class FeedbackActivity extends BaseUiActivity implements UserInfoService.OnFeedbackCallback {
    @BindView(R.id.etFeedback)
    EditText etFeedback;
    private UserInfoService userInfoService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.complaint);
        userInfoService = new UserInfoService();
        // Registered here, before any submit tap can happen, so the service's callbacks reach this
        // activity.
        userInfoService.setOnFeedbackCallback(this);
    }

    @OnClick({R.id.btnSubmit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                feedback();
                break;
        }
    }

    public void feedback() {
        // Trimming first makes whitespace-only input count as empty: "  " becomes "" and is
        // rejected.
        String feedbackContent = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            T.show(R.string.please_input_feedback);
        } else {
            userInfoService.feedback(feedbackContent);
        }
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onFeedbackSuccess(String msg) {
        T.show(msg);
        // Only this callback closes the screen.
        finish();
    }
}
