/*
 * Collects a shop application form and submits it through a fixed chain of network steps.
 * initDataAndView builds the hour list, loads the shop types and the user's password status.
 * Pickers fill in the address (request code 9) and the door and licence photos (codes 1 and 17)
 * through onActivityResult, and each photo is compressed in the background. Submitting needs a
 * password: if none is set, a dialog sets one and onSetPwdSuccess continues the submit. shopInto
 * validates the form, then a QiNiu token is fetched, the door photo is uploaded, then the licence
 * photo, and only after both uploads does ShopService receive the application.
 */
package com.pridalor.yyh.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.pridalor.yyh.R;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.ShopTypeResult;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.adapter.ShopIntoShopTypeAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.utils.CompressionUtils;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.T;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopIntoActivity extends BaseUiActivity implements QiNiuService.OnQiNiuTokenCallback, QiNiuService.OnQiNiuUpPicCallback, ShopService.OnShopIntoCallback,
        ShopService.OnShopTypeCallback, UserInfoService.OnGetPwdStatusCallback, UserInfoService.OnSetPwdCallback {
    @BindView(R.id.etShopName)
    EditText etShopName;
    @BindView(R.id.tvChooseAddress)
    TextView tvChooseAddress;
    @BindView(R.id.etDetailAdd)
    EditText etDetailAdd;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.ivDoorPic)
    ImageView ivDoorPic;
    @BindView(R.id.ivShopId)
    ImageView ivShopId;
    @BindView(R.id.rvShopType)
    RecyclerView rvShopType;

    private PermissionsUtils permissionsUtils;
    private QiNiuService qiNiuService;
    /**
     * This field has two uses. onActivityResult stores the picker's code here, and during submit
     * it holds the upload step: 1 for the door photo, 17 for the licence.
     */
    private int requestCode;
    /**
     * Set by the token callback and used for both uploads.
     */
    private String token;
    /**
     * Each uploaded URL is this domain followed directly by the returned key; for example, domain
     * D and key K give DK.
     */
    private String picBaseUrl;
    private PoiItem poiItem;
    /**
     * Coordinates of the chosen place. They stay 0.0 until an address is picked, and are sent to
     * the server as strings.
     */
    private double lat;
    private double lng;
    private String address;
    private String detailAdd;
    private String startTime;
    private String endTime;
    private String phone;
    private String shopName;
    /**
     * Local paths of the picked photos. Compression later swaps each one for the compressed file's
     * path.
     */
    private String doorPic;
    private String shopIdPic;
    /**
     * Remote URLs built from the upload keys, filled one after the other during submit.
     */
    private String doorPicUrl;
    private String shopIdPicUrl;
    private ShopService shopService;

    /**
     * Hour labels from 00:00 to 23:00, shared by both time pickers.
     */
    private List<String> liveLeastTimes = new ArrayList<>();
    private ShopIntoShopTypeAdapter shopIntoShopTypeAdapter;
    /**
     * The type value of the last tapped shop type; shopInto refuses to submit until it is set.
     */
    private String shopType;
    private List<ShopTypeResult> shopTypeList = new ArrayList<>();
    private UserInfoService userInfoService;
    /**
     * Stays false until the status response says otherwise, so a submit made before that response
     * opens the password dialog.
     */
    private boolean pwdStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_into;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.nearby_shop_into);
        permissionsUtils = new PermissionsUtils(this);
        qiNiuService = new QiNiuService();
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);
        shopService = new ShopService();
        shopService.setOnShopIntoCallback(this);
        // Builds 24 entries. Hours below 10 get a leading zero, so 5 gives 05:00 and 12 gives
        // 12:00, and every label has the same width.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                liveLeastTimes.add("0" + i + ":00");
            } else {
                liveLeastTimes.add(i + ":00");
            }
        }
        // Shows three shop types per row. The list starts empty and is filled by
        // onShopTypeSuccess.
        rvShopType.setLayoutManager(new GridLayoutManager(this, 3));
        shopIntoShopTypeAdapter = new ShopIntoShopTypeAdapter(this, shopTypeList, R.layout.item_into_shop_type);
        shopIntoShopTypeAdapter.setOnChooseShopTypeCallback(new ShopIntoShopTypeAdapter.OnChooseShopTypeCallback() {
            @Override
            public void onChooseShopTypeSuccess(ShopTypeResult data, int position) {
                shopType = data.getType();
            }
        });
        rvShopType.setAdapter(shopIntoShopTypeAdapter);

        shopService.setOnShopTypeCallback(this);
        shopService.getShopType();
        userInfoService = new UserInfoService();
        userInfoService.setOnGetPwdStatusCallback(this);
        // The set-password callback is registered only after the status request starts; it is used
        // once the dialog submits a password.
        getPwdStatus();
        userInfoService.setOnSetPwdCallback(this);
    }

    public void getPwdStatus() {
        userInfoService.getPwdStatus();
    }

    @OnClick({R.id.ivDoorPic, R.id.ivShopId, R.id.tvChooseAddress, R.id.tvStartTime, R.id.tvEndTime, R.id.btnSubmit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivDoorPic:
                // Both photo buttons ask for the picker permissions first. The picker code, 1 or
                // 17, tells onActivityResult which photo came back.
                permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                    @Override
                    public void allAllow() {
                        chooseTakePhoto(1, 1);
                    }
                });
                break;
            case R.id.ivShopId:
                permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                    @Override
                    public void allAllow() {
                        chooseTakePhoto(17, 1);
                    }
                });
                break;
            case R.id.tvChooseAddress:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                // Code 9 marks the address result in onActivityResult.
                startActivityForResult(intent, 9);
                break;
            case R.id.tvStartTime:
                // The dialog lists the hour labels and writes the chosen one into the text view,
                // and shopInto later reads the time back from that view.
                new AlertDialog.Builder(this).setItems(liveLeastTimes.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvStartTime.setText(liveLeastTimes.get(which));
                            }
                        })
                        .show();
                break;
            case R.id.tvEndTime:
                new AlertDialog.Builder(this).setItems(liveLeastTimes.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvEndTime.setText(liveLeastTimes.get(which));
                            }
                        })
                        .show();
                break;
            case R.id.btnSubmit:
                // Submitting goes straight to validation only when the account already has a
                // password.
                if (pwdStatus) {
                    shopInto();
                } else {
                    setPwdDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a new password. An empty entry only shows a toast; otherwise the password goes to
     * UserInfoService, and onSetPwdSuccess carries on with the submit.
     */
    private void setPwdDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_set_pwd, null);
        EditText etPwd = view.findViewById(R.id.etPwd);
        new AlertDialog.Builder(this).setTitle("设置密码")
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = etPwd.getText().toString();
                        if (isEmpty(pwd)) {
                            T.show("请输入密码");
                        } else {
                            userInfoService.setPwd(pwd);
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * Validates the form in a fixed order and shows a toast for the first missing field. When
     * every field is present, it shows loading and asks for an upload token, which starts the
     * upload chain. Address, photos and type come from fields set by the pickers, while the rest
     * is read from the views here.
     */
    public void shopInto() {
        // Resets the upload step to the door photo, since onActivityResult may have left a picker
        // code in this field.
        requestCode = 1;
        shopName = etShopName.getText().toString().trim();
        detailAdd = etDetailAdd.getText().toString().trim();
        startTime = tvStartTime.getText().toString().trim();
        endTime = tvEndTime.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        if (isEmpty(shopName)) {
            T.show("请输入店铺名称");
        } else if (isEmpty(address)) {
            T.show("请选择店铺店址");
        } else if (isEmpty(detailAdd)) {
            T.show("请填写详细地址");
        } else if (isEmpty(startTime)) {
            T.show("请选择开始时间");
        } else if (isEmpty(endTime)) {
            T.show("请选择结束时间");
        } else if (isEmpty(phone)) {
            T.show("请填写联系电话");
        } else if (isEmpty(doorPic)) {
            T.show("请上传门头照");
        } else if (isEmpty(shopIdPic)) {
            T.show("请上传营业执照");
        } else if (isEmpty(shopType)) {
            T.show("请选择店铺类型");
        } else {
            showLoading();
            qiNiuService.getQiNiuToken();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data are ignored.
        if (data != null) {
            // Not read before shopInto, which sets the upload step again.
            this.requestCode = requestCode;
            switch (requestCode) {
                case 9:
                    poiItem = data.getParcelableExtra("poiItem");
                    lat = poiItem.getLatLonPoint().getLatitude();
                    lng = poiItem.getLatLonPoint().getLongitude();
                    // The shown address joins city, area name and snippet with no separators, and
                    // any null part counts as empty; for example, A, B and C give ABC.
                    address = (poiItem.getCityName() == null ? "" : poiItem.getCityName()) +
                            (poiItem.getAdName() == null ? "" : poiItem.getAdName()) +
                            (poiItem.getSnippet() == null ? "" : poiItem.getSnippet());
                    tvChooseAddress.setText(address);
                    break;
                case 1:
                    List<String> doorPaths = Matisse.obtainPathResult(data);
                    // Only the first picked path is used.
                    doorPic = doorPaths.get(0);
                    // Compression runs in the background. Until it succeeds, the field keeps the
                    // original path, and the preview below loads from that original path.
                    compressions(doorPic);
                    DCImageLoader.load(this, doorPic, ivDoorPic);
                    break;
                case 17:
                    List<String> licencePaths = Matisse.obtainPathResult(data);
                    L.e("licencePaths == " + licencePaths.get(0));
                    shopIdPic = licencePaths.get(0);
                    compressions(shopIdPic);
                    DCImageLoader.load(this, shopIdPic, ivShopId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compresses one picked photo asynchronously. Until compressSuccess runs, the matching field
     * still holds the picked path, which is what an upload started in the meantime would send.
     */
    public void compressions(String path) {
        CompressionUtils.compressionPic(this, path, new CompressionUtils.CompressionSuccess() {
            @Override
            public void compressSuccess(String compressedPath, File file) {
                // Decides by the picked path, so the file goes to the photo it was picked for; a
                // photo picked again meanwhile keeps the newer pick.
                if (path.equals(doorPic)) {
                    doorPic = file.getAbsolutePath();
                } else if (path.equals(shopIdPic)) {
                    shopIdPic = file.getAbsolutePath();
                }
            }

            @Override
            public void loading() {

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
        // Hides the loading indicator that shopInto shows.
        hideLoading();
    }

    @Override
    public void onQiNiuTokenSuccess(QiNiuResult qiNiuResult) {
        // This is the first step of the chain. It keeps the token and domain for both uploads and
        // starts with the door photo.
        token = qiNiuResult.getToken();
        picBaseUrl = qiNiuResult.getDomain();
        qiNiuService.upPicToQiNiu(doorPic, token);
    }

    @Override
    public void onQiNiuUpPicSuccess(String key) {
        // A step of 1 means the door photo has just finished. Its URL is stored and the step moves
        // to 17 before the licence upload starts, so the next success is taken as the licence.
        if (requestCode == 1) {
            requestCode = 17;
            doorPicUrl = picBaseUrl + key;
            qiNiuService.upPicToQiNiu(shopIdPic, token);
        } else {
            // The licence is the last upload, so both URLs are ready and the application is sent.
            shopIdPicUrl = picBaseUrl + key;
            // The detailed address is sent after the chosen one, as one address.
            shopService.shopInto(shopName, address + detailAdd, String.valueOf(lat), String.valueOf(lng), startTime, endTime, phone,
                    doorPicUrl, shopIdPicUrl, shopType);
        }
    }

    @Override
    public void onShopTypeSuccess(String msg, List<ShopTypeResult> shopTypeResults) {
        // A null list leaves the type grid empty.
        if (shopTypeResults != null) {
            shopIntoShopTypeAdapter.setDatas(shopTypeResults);
        }
    }

    @Override
    public void onShopIntoSuccess(String msg, ShopResult data) {
        // Shows the server's message and closes the form.
        T.show(msg);
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // An error reported here closes the form, even in the middle of a submit, and discards
        // what was entered.
        finish();
    }

    @Override
    public void onGetPwdStatusSuccess(String msg, Boolean data) {
        // Only the set-password dialog or shopInto follows from this flag, when the user submits.
        pwdStatus = data;
    }

    @Override
    public void onSetPwdSuccess(String msg, String data) {
        // The password is set now, so the next submit does not ask for one again; the status is
        // refreshed as well.
        pwdStatus = true;
        getPwdStatus();
        shopInto();
    }
}
