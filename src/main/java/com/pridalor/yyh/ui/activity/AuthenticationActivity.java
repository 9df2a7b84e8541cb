/*
 * Lets the user submit real-name verification: two ID card photos, a name and an ID number. The
 * status from the cached user decides whether the form is editable and whether the submit button
 * shows. Each photo is picked with Matisse after a permission check, compressed, and kept as a
 * local path. Submitting chains asynchronous steps: fetch an upload token, upload the front photo,
 * upload the back photo, then send both URLs with the name and number through UserInfoService. On
 * success the cached user is updated and returned to the caller with result code 8.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.utils.CompressionUtils;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

public class AuthenticationActivity extends BaseUiActivity implements QiNiuService.OnQiNiuTokenCallback, QiNiuService.OnQiNiuUpPicCallback, UserInfoService.OnAuthenticationCallback {

    @BindView(R.id.etRealName)
    EditText etRealName;
    @BindView(R.id.etIdNumber)
    EditText etIdNumber;
    @BindView(R.id.ivIdUp)
    ImageView ivIdUp;
    @BindView(R.id.ivIdDown)
    ImageView ivIdDown;
    @BindView(R.id.btnSubmitVerify)
    AppCompatButton btnSubmitVerify;

    private QiNiuService qiNiuService;
    /**
     * idUp and idDown are local compressed file paths. idUpUrl and idDownUrl are picBaseUrl plus
     * each upload's result, and the one token serves both uploads.
     */
    private String idUp, idDown, idUpUrl, idDownUrl, token, picBaseUrl;
    private PermissionsUtils permissionsUtils;
    private MyUserInfo userInfo;
    private UserInfoService userInfoService;
    /**
     * Empty, "0" or "2" allow submitting; any other value hides the button. Only "1" blocks
     * picking new photos.
     */
    private String authentication;
    private String name, idNumber;
    /**
     * The photo upload in flight: 6 for the front image, 7 for the back. onQiNiuUpPicSuccess
     * branches on it.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.authentication);
        permissionsUtils = new PermissionsUtils(this);
        qiNiuService = new QiNiuService();
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);

        userInfoService = new UserInfoService();
        userInfoService.setOnAuthenticationCallback(this);
        initData();
    }

    public void initData() {
        // When no cached user exists, nothing is prefilled and authentication stays null. Null
        // counts as empty, so picking and submitting stay allowed.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        if (userInfo != null) {
            authentication = userInfo.getAuthentication();
            if (!isEmpty(authentication) && !authentication.equals("0") && !authentication.equals("2")) {
                btnSubmitVerify.setVisibility(View.GONE);
            } else {
                btnSubmitVerify.setVisibility(View.VISIBLE);
                btnSubmitVerify.setText(getResources().getString(R.string.submit_verify));
            }
            // Prefills and locks the text fields only when both a name and a front photo URL
            // exist. idUp and idDown stay unset, so a resubmission needs freshly picked photos.
            if (!isEmpty(userInfo.getName()) && !isEmpty(userInfo.getCertificatesPicPositive())) {
                etRealName.setText(userInfo.getName());
                etIdNumber.setText(userInfo.getCertificates());
                DCImageLoader.loadPic(this, userInfo.getCertificatesPicPositive(), ivIdUp);
                DCImageLoader.loadPic(this, userInfo.getCertificatesPicOther(), ivIdDown);
                etRealName.setFocusable(false);
                etIdNumber.setFocusable(false);
            }
        }
    }

    @OnClick({R.id.ivIdUp, R.id.ivIdDown, R.id.btnSubmitVerify})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivIdUp:
                // Written as "1".equals so a null status does not throw.
                if (!"1".equals(authentication)) {
                    permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                        @Override
                        public void allAllow() {
                            chooseTakePhoto(6, 1);
                        }
                    });
                }
                break;
            case R.id.ivIdDown:
                if (!"1".equals(authentication)) {
                    permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                        @Override
                        public void allAllow() {
                            chooseTakePhoto(7, 1);
                        }
                    });
                }
                break;
            case R.id.btnSubmitVerify:
                // Repeats the check from initData, so the button ignores clicks in the same states
                // where it is hidden.
                if (isEmpty(authentication) || authentication.equals("0") || authentication.equals("2")) {
                    submitVerify();
                }
                break;
        }
    }

    public void submitVerify() {
        name = etRealName.getText().toString().trim();
        idNumber = etIdNumber.getText().toString().trim();
        // Photos are checked before the text fields, and only the first missing item gets a toast.
        if (isEmpty(idUp)) {
            T.show("请上传身份证人像面");
        } else if (isEmpty(idDown)) {
            T.show("请上传身份证国徽面");
        } else if (isEmpty(name)){
            T.show("请填写您的真实姓名");
        } else if (isEmpty(idNumber)) {
            T.show("请填写您的身份证号码");
        } else {
            // The loading view shown here is hidden in complete.
            showLoading();
            qiNiuService.getQiNiuToken();
        }
    }

    public void upSubmit() {
        userInfoService.authentication(idUpUrl, idDownUrl, name, idNumber);
    }

    /**
     * type is stored before the upload starts, so the success callback knows which URL to fill.
     */
    public void upPic(int type, String path, String token) {
        this.type = type;
        qiNiuService.upPicToQiNiu(path, token);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 6:
                    List<Uri> uriList = Matisse.obtainResult(data);
                    if (uriList != null && uriList.size() > 0) {
                        // Only the first picked path is used; the Uri list is checked only to
                        // confirm something was picked.
                        compressionPic(6, Matisse.obtainPathResult(data).get(0));
                    }
                    break;
                case 7:
                    List<Uri> uris = Matisse.obtainResult(data);
                    if (uris != null && uris.size() > 0) {
                        compressionPic(7, Matisse.obtainPathResult(data).get(0));
                    }
                    break;
            }
        }
    }

    public void compressionPic(int type, String path) {
        // Compression is asynchronous. A path is stored only in compressSuccess, so submitting
        // before it finishes still sees that photo as missing.
        CompressionUtils.compressionPic(this, path, new CompressionUtils.CompressionSuccess() {
            @Override
            public void loading() {

            }

            @Override
            public void compressSuccess(String oldPath, File picFile) {
                // type is the request code passed to compressionPic, so each result lands in the
                // matching field and preview.
                switch (type) {
                    case 6:
                        idUp = picFile.getAbsolutePath();
                        DCImageLoader.loadPic(AuthenticationActivity.this, idUp, ivIdUp);
                        break;
                    case 7:
                        idDown = picFile.getAbsolutePath();
                        DCImageLoader.loadPic(AuthenticationActivity.this, idDown, ivIdDown);
                        break;
                }
            }

            @Override
            public void complete() {

            }
        });
    }

    @Override
    public void loading() {

    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onQiNiuTokenSuccess(QiNiuResult result) {
        token = result.getToken();
        // The domain plus a slash, so appending an upload result gives the full address. For
        // example, domain "d" and result "k.jpg" give "d/k.jpg".
        picBaseUrl = result.getDomain() + "/";
        // The front photo is always uploaded first; the back follows from the upload callback.
        upPic(6, idUp, token);
    }

    @Override
    public void onQiNiuUpPicSuccess(String result) {
        if (type == 6) {
            idUpUrl = picBaseUrl + result;
            type = 7;
            upPic(7, idDown, token);
        } else {
            // Any type other than 6 is treated as the back photo finishing, which completes both
            // uploads and sends the form.
            idDownUrl = picBaseUrl + result;
            upSubmit();
        }
    }

    @Override
    public void onAuthenticationSuccess(String result) {
        T.show("提交成功");
        // Updates the cached copy locally instead of fetching the user again. The caller gets it
        // under "data".
        userInfo.setName(name);
        userInfo.setAuthentication("0");
        SP.putObj("userInfo", userInfo);
        Intent intent = getIntent();
        intent.putExtra("data", userInfo);
        setResult(8, intent);
        finish();
    }
}
