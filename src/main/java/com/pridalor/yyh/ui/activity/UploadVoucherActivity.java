/*
 * Screen for sending either an order voucher (type 0) or a complaint (any other type) for the
 * order id passed in. Each submission is a description plus up to nine pictures. With type 0 and a
 * remark already present, the screen only shows that remark and its pictures, with no submit
 * button. Picked pictures enter upDataPic in grid order and are replaced by their compressed files
 * as compression reports back. Submitting checks the input, asks for one upload token, uploads
 * every picture with it and collects the returned keys as full URLs. Once there is a key for each
 * picture it makes one service call, and that call's success posts an EventBus event and closes
 * the screen.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.event.ComplaintNeedOrderEvent;
import com.pridalor.yyh.event.UploadVoucherEvent;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.ui.adapter.GridAddPicAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.ui.widget.viewimage.ViewImagesActivity;
import com.pridalor.yyh.utils.CompressionUtils;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.T;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadVoucherActivity extends BaseUiActivity implements QiNiuService.OnQiNiuTokenCallback, QiNiuService.OnQiNiuUpPicCallback, NeedService.OnUploadVoucherCallback, NeedService.OnComplaintNeedOrderCallback {
    @BindView(R.id.etVoucher)
    EditText etVoucher;
    @BindView(R.id.gvPic)
    MyGridView gvPic;
    private GridAddPicAdapter gridAddPicAdapter;
    /**
     * Backs the grid adapter. The "addPic" entry in it marks the add tile, and the click handler
     * tells that tile apart by this string.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Holds only the paths of the latest pick, handed to the adapter in one call.
     */
    private ArrayList addPath = new ArrayList();
    private PermissionsUtils permissionsUtils;
    /**
     * Local files to upload, one for each picture added in this screen, kept in grid order.
     */
    private List<String> upDataPic = new ArrayList<>();
    private QiNiuService qiNiuService;
    /**
     * 0 selects the voucher flow; any other value selects the complaint flow, including the -1
     * default when the extra is absent.
     */
    private int type;
    private String orderId;
    private String voucherInfo;
    /**
     * Reused between submissions; uploadVoucher empties it before building the key string.
     */
    private StringBuffer sbPicKey = new StringBuffer();
    /**
     * Full URLs of the uploaded pictures, in the order their uploads finished.
     */
    private List<String> picKeyList = new ArrayList<>();
    /**
     * Domain of the token result plus "/", prefixed to every returned key.
     */
    private String picBaseUrl;
    // Uploads of the running submission not yet answered.
    private int upPicCount;
    private NeedService needService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_voucher;
    }

    @Override
    protected void initDataAndView() {
        type = getIntent().getIntExtra("type", -1);
        orderId = getIntent().getStringExtra("id");
        if (type == 0) {
            setToolbarCenterTitle(R.string.submit_take_order_voucher);
            etVoucher.setHint("请输入下单凭证描述");
            voucherInfo = getIntent().getStringExtra("remark");
            if (!isEmpty(voucherInfo)) {//查看下单描述
                etVoucher.setText(voucherInfo);
                etVoucher.setFocusableInTouchMode(false);
                // The pictures to view come from the intent and replace dataList before initAddPic
                // hands it to the adapter. Nothing is put in upDataPic.
                dataList = getIntent().getStringArrayListExtra("pic");
            } else {//显示提交按钮
                setToolbarTitleRight(R.string.submit);
            }
        } else {
            setToolbarCenterTitle(R.string.complaint_need_order);
            etVoucher.setHint("请输入申诉描述");
            setToolbarTitleRight(R.string.submit);
        }

        permissionsUtils = new PermissionsUtils(this);
        initAddPic();

        qiNiuService = new QiNiuService();
        // Callbacks are registered here, so token, upload and submit responses all come back to
        // this activity.
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);
        needService = new NeedService();
        needService.setOnUploadVoucherCallback(this);
        needService.setOnComplaintNeedOrderCallback(this);
    }

    public void initAddPic() {
        // 9 is the picture limit, the same 9 the click handler uses.
        gridAddPicAdapter = new GridAddPicAdapter(this, dataList, 9);
        // The add tile goes in after any pictures already in the list.
        gridAddPicAdapter.addData("addPic");
        gridAddPicAdapter.setOnRemoveImgListener(new GridAddPicAdapter.OnRemoveImgListener() {
            @Override
            public void remove(int position) {
                // upDataPic follows the grid's order (see onActivityResult); a view-only grid's
                // pictures are not in it.
                if (position < upDataPic.size()) {
                    upDataPic.remove(position);
                }
            }
        });
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList.get(position).equals("addPic")) {
                    permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(UploadVoucherActivity.this) {
                        @Override
                        public void allAllow() {
                            int size = dataList.size();
                            // The tapped list still holds the add tile, so 9 - size + 1 equals 9
                            // minus the pictures. Example: 3 pictures plus the tile gives size 4,
                            // so 6 more may be picked.
                            chooseTakePhoto(1, 9 - size + 1);
                        }
                    });
                } else {
                    Intent intent = new Intent(UploadVoucherActivity.this, ViewImagesActivity.class);
                    int size = dataList.size();
                    // Below nine entries the last one is the add tile and is left out. Example: 4
                    // entries pass 3 paths.
                    if (size < 9) {
                        size = size - 1;
                    }
                    String[] paths = new String[size];
                    for (int i = 0; i < size; i++) {
                        paths[i] = dataList.get(i);
                    }
                    intent.putExtra("images", paths);
                    // The tapped position is the index of that image in the paths array, because
                    // the pictures come before the tile.
                    intent.putExtra("showIndex", position);
                    startActivity(intent);
                }
            }
        });
        gvPic.setAdapter(gridAddPicAdapter);
    }

    @OnClick({R.id.tvToolbarRight})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvToolbarRight:
                getQiNiuToken();
                break;
        }
    }

    public void getQiNiuToken() {
        voucherInfo = etVoucher.getText().toString().trim();
        // The same message is shown in both flows.
        if (isEmpty(voucherInfo)) {
            T.show("请输入下单凭证描述");
            return;
        }

        // Checks the pictures added; one still compressing is counted with its picked file.
        if (upDataPic == null || upDataPic.size() == 0) {
            T.show("请上传下单凭证图片");
            return;
        }

        // A tap while the uploads still run would add a second set of keys to the same list.
        if (upPicCount > 0) {
            return;
        }
        // The loading dialog shown here is hidden by the complete() callback.
        showLoading();
        qiNiuService.getQiNiuToken();
    }

    /**
     * Runs once every picture has a key; each key gets a trailing comma, e.g. "a,b,"
     * for two keys.
     */
    public void uploadVoucher() {
        sbPicKey.setLength(0);
        for (String key : picKeyList) {
            sbPicKey.append(key).append(",");
        }
        if (type == 0) {
            // The two service calls take the key string and the description in opposite positions.
            needService.uploadVoucher(orderId, sbPicKey.toString(), voucherInfo);
        } else {
            needService.complaintNeedOrder(orderId, voucherInfo, sbPicKey.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is added when no result data comes back.
        if (data != null) {
            switch (requestCode) {
                // Request code 1 is the one passed to chooseTakePhoto in the grid click handler.
                case 1:
                    // A new list is used so that addDatas receives only this pick, not earlier
                    // ones.
                    addPath = new ArrayList();
                    final List<String> list = Matisse.obtainPathResult(data);
                    L.e("list == " + list.get(0));
                    for (int i = 0; i < list.size(); i++) {
                        addPath.add(list.get(i));
                        // upDataPic gets the picked file in grid order at once; compression,
                        // which reports back asynchronously, puts its file in that place.
                        upDataPic.add(list.get(i));
                        compressions(list.get(i));
                    }
                    gridAddPicAdapter.addDatas(addPath);
                    break;
            }
        }
    }

    public void compressions(String path) {
        // Compression reports back later. Only compressSuccess acts on the result; the other two
        // callbacks do nothing.
        CompressionUtils.compressionPic(this, path, new CompressionUtils.CompressionSuccess() {
            @Override
            public void loading() {
            }

            @Override
            public void complete() {
            }

            @Override
            public void compressSuccess(String compressedPath, File file) {
                // A picture removed meanwhile is no longer there.
                int index = upDataPic.indexOf(path);
                if (index >= 0) {
                    upDataPic.set(index, file.getAbsolutePath());
                }
            }
        });
    }

    @Override
    public void loading() {

    }

    @Override
    public void complete() {
        // Shared callback from the service listeners; it ends the loading dialog started before
        // the token request. A failed upload answers here.
        upPicCount--;
        hideLoading();
    }

    @Override
    public void onQiNiuTokenSuccess(QiNiuResult qiNiuResult) {
        // The token of a second tap that came before the first one's token is not used.
        if (upPicCount > 0) {
            return;
        }
        String token = qiNiuResult.getToken();
        // Example: domain "d" gives the prefix "d/", so key "k" becomes "d/k".
        picBaseUrl = qiNiuResult.getDomain() + "/";
        // All uploads share one token and run independently; their completion order decides the
        // key order. Keys of an earlier submission are dropped first.
        picKeyList.clear();
        // Set to the number of uploads, so the guards here and in getQiNiuToken turn away another
        // round until the uploads have answered.
        upPicCount = upDataPic.size();
        for (int i = 0; i < upDataPic.size(); i++) {
            // Example: with three pictures, three uploads start and upPicCount is 3. Each
            // onQiNiuUpPicSuccess lowers it by one.
            qiNiuService.upPicToQiNiu(upDataPic.get(i), token);
        }
    }

    @Override
    public void onQiNiuUpPicSuccess(String key) {
        upPicCount--;
        if (!isEmpty(key)) {
            picKeyList.add(picBaseUrl + key);
            // Example: with three pictures, the third non-empty key makes both sizes 3 and sends
            // the submission.
            if (upDataPic.size() == picKeyList.size()) {
                uploadVoucher();
            }
        }
    }

    @Override
    public void onUploadVoucherSuccess(String msg, String data) {
        // The server message is shown, then the event tells subscribers elsewhere that a voucher
        // was sent, before the screen closes.
        T.show(msg);
        EventBus.getDefault().post(new UploadVoucherEvent());
        finish();
    }

    @Override
    public void onComplaintNeedOrderSuccess(String msg, String data) {
        // Same ending as the voucher flow, but with the complaint event.
        T.show(msg);
        EventBus.getDefault().post(new ComplaintNeedOrderEvent());
        finish();
    }
}
