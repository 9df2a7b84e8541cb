/*
 * Edits one contact field of the user, nickname, phone or email, chosen by the "type" intent
 * extra, and hands the edited text back to the caller. initDataAndView picks the hint, title and
 * result code for that field and prefills the box from the stored user info. The confirm button
 * returns the trimmed text under "data" with that result code.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTextChangeListener;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.SP;

public class SetNickPhoneEmailActivity extends BaseUiActivity {
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    private String content;
    private int hint;
    private int title;
    private int resultCode;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nick_phone_email;
    }

    @Override
    protected void initDataAndView() {
        // The extra must be present, since it is compared with equals right away, and any value
        // other than SET_NICK or SET_PHONE is treated as email; for example SET_PHONE gives result
        // code 4 and prefills the stored phone.
        type = getIntent().getStringExtra("type");
        setToolbarTitleRight(R.string.sure);

        MyUserInfo userInfo = SP.getObj("userInfo", MyUserInfo.class);

        if (type.equals(MyType.UserInfoAbout.SET_NICK.name())) {
            hint = R.string.please_input_nick;
            title = R.string.set_nick;
            resultCode = 3;
            content = userInfo.getNickName();
        } else if (type.equals(MyType.UserInfoAbout.SET_PHONE.name())) {
            hint = R.string.please_input_phone;
            title = R.string.set_phone;
            resultCode = 4;
            content = userInfo.getPhone();
        } else {
            hint = R.string.please_input_email;
            title = R.string.set_email;
            resultCode = 5;
            content = userInfo.getEmail();
        }

        // An empty stored value shows the hint; otherwise the text is filled in with the cursor
        // placed at its end.
        if (isEmpty(content)) {
            etContent.setHint(hint);
        } else {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }

        setToolbarCenterTitle(title);

        OnTextChangeListener onTextChangeListener = new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString().trim();
                // The clear button is shown only while the trimmed text is non-empty.
                ivDelete.setVisibility(isEmpty(content) ? View.GONE : View.VISIBLE);
            }
        };
        etContent.addTextChangedListener(onTextChangeListener);
    }

    @OnClick({R.id.ivDelete, R.id.tvToolbarRight})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                etContent.setText("");
                content = "";
                break;
            case R.id.tvToolbarRight:

                // Reuses the launching intent, so its "type" extra goes back to the caller along
                // with "data".
                Intent intent = getIntent();
                intent.putExtra("data", content);
                setResult(resultCode, intent);
                finish();
                break;
        }
    }
}
