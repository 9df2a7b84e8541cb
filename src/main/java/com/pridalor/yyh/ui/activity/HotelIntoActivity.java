/*
 * Collects a hotel's registration form, uploads its pictures to Qiniu, then submits everything
 * through HotelService. The form holds a name, a place from the address picker, a detailed
 * address, a phone, check-in and check-out hours, facilities, a licence photo, a door photo and
 * hotel photos. Each picked image is compressed, and the compressed path replaces the licence or
 * door path or joins upDataPic. Submitting needs a payment password; without one a set-password
 * dialog appears, and success re-runs the submission. Submission validates the fields, fetches a
 * token, uploads the hotel photos, the licence, then the door photo. The chain is driven by
 * requestCode, which picker results also write.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.pridalor.yyh.R;
import com.pridalor.yyh.model.HotelDeviceResult;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.service.QiNiuService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.GridAddPicAdapter;
import com.pridalor.yyh.ui.adapter.HotelDeviceAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.ui.widget.viewimage.ViewImagesActivity;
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

/**
 * 特惠酒店入驻activity
 */
public class HotelIntoActivity extends BaseUiActivity implements HotelService.OnHotelDeviceCallback, QiNiuService.OnQiNiuTokenCallback,
        QiNiuService.OnQiNiuUpPicCallback, HotelService.OnHotelIntoCallback, UserInfoService.OnGetPwdStatusCallback, UserInfoService.OnSetPwdCallback {
    @BindView(R.id.etHotelName)
    EditText etHotelName;
    @BindView(R.id.tvChooseAddress)
    TextView tvChooseAddress;
    @BindView(R.id.etDetailAdd)
    EditText etDetailAdd;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvLiveTime)
    TextView tvLiveTime;
    @BindView(R.id.tvLeaveTime)
    TextView tvLeaveTime;
    @BindView(R.id.rvDevice)
    RecyclerView rvDevice;
    @BindView(R.id.ivHotelId)
    ImageView ivHotelId;
    @BindView(R.id.ivDoorPic)
    ImageView ivDoorPic;
    @BindView(R.id.gvHotelPic)
    MyGridView gvHotelPic;//酒店图片

    private PermissionsUtils permissionsUtils;//权限工具类
    /**
     * hotelIdPic and doorPic first hold the picked local path and are overwritten by the
     * compressed file path; the Url fields get the uploaded address; roomInfo is never assigned in
     * this class.
     */
    private String address,detailAdd,hotelName,phone,hotelIdPic,doorPic,hotelIdPicUrl,doorPicUrl,roomInfo,liveTime,leaveTime;//地址/客房信息
    private PoiItem poiItem;
    /**
     * Taken from the chosen place and sent as strings; they stay 0.0 until a place is picked.
     */
    private double lat,lng;
    private List<HotelDeviceResult> deviceResults = new ArrayList<>();//设备类型
    private HotelDeviceAdapter hotelDeviceAdapter;
    private QiNiuService qiNiuService;
    private HotelService hotelService;
    private GridAddPicAdapter gridAddPicAdapter;
    /**
     * The grid click handler indexes this list by grid position, so it relies on the adapter
     * keeping its entries, including the "addPic" tile, in this same list.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Replaced by each hotel-photo pick result; hotelInto only checks that it is non-empty.
     */
    private ArrayList addPath = new ArrayList<>();//图片路径
    /**
     * Holds the last picker code (1 hotel photos, 16 licence, 19 door, 9 place), and during
     * submission the upload stage (1, then 16, then 19).
     */
    private int requestCode;
    private String token,picBaseUrl;
    /**
     * Compressed hotel photo paths, added in the order compression finishes; this is what gets
     * uploaded.
     */
    private List<String> upDataPic = new ArrayList<>();//上传的图片集合
    /**
     * Uploaded photo URLs joined with a comma after each one, e.g. "u1,u2,".
     */
    private StringBuffer sbPicKey = new StringBuffer();
    /**
     * Its size is compared with upDataPic to tell when every hotel photo has been uploaded.
     */
    private List<String> picKeyList = new ArrayList<>();//七牛云上图片路径
    /**
     * Filled with every device id when the list arrives, then changed by taps; joined with commas
     * on submit.
     */
    private List<String> deviceIds = new ArrayList<>();
    private UserInfoService userInfoService;
    private List<String> liveLeastTimes = new ArrayList<>();
    /**
     * False until the status reply arrives, so an early submit tap opens the set-password dialog.
     */
    private boolean pwdStatus;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_into;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.discount_hotel_into);

        initAddPic();

        permissionsUtils = new PermissionsUtils(this);

        qiNiuService = new QiNiuService();
        qiNiuService.setOnQiNiuTokenCallback(this);
        qiNiuService.setOnQiNiuUpPicCallback(this);

        hotelService = new HotelService();
        hotelService.setOnHotelDeviceCallback(this);
        hotelService.setOnHotelIntoCallback(this);
        // The reply goes to onHotelDeviceSuccess, which loads the adapter that initHotelDevice
        // creates.
        hotelService.getHotelDevice();//获取设备列表

        initHotelDevice();
        initTime();

        userInfoService = new UserInfoService();
        userInfoService.setOnGetPwdStatusCallback(this);
        // Read at start so the submit button already knows whether a password must be set first.
        getPwdStatus();

        userInfoService.setOnSetPwdCallback(this);
    }

    /**
     * 查询支付密码
     */
    public void getPwdStatus(){
        userInfoService.getPwdStatus();
    }

    /**
     * 设置小时
     */
    public void initTime(){
        // Rebuilt as 24 labels, "00:00" to "23:00", so a dialog index equals the hour it shows.
        liveLeastTimes = new ArrayList<>();
        liveLeastTimes.add("00:00");
        liveLeastTimes.add("01:00");
        liveLeastTimes.add("02:00");
        liveLeastTimes.add("03:00");
        liveLeastTimes.add("04:00");
        liveLeastTimes.add("05:00");
        liveLeastTimes.add("06:00");
        liveLeastTimes.add("07:00");
        liveLeastTimes.add("08:00");
        liveLeastTimes.add("09:00");
        liveLeastTimes.add("10:00");
        liveLeastTimes.add("11:00");
        liveLeastTimes.add("12:00");
        liveLeastTimes.add("13:00");
        liveLeastTimes.add("14:00");
        liveLeastTimes.add("15:00");
        liveLeastTimes.add("16:00");
        liveLeastTimes.add("17:00");
        liveLeastTimes.add("18:00");
        liveLeastTimes.add("19:00");
        liveLeastTimes.add("20:00");
        liveLeastTimes.add("21:00");
        liveLeastTimes.add("22:00");
        liveLeastTimes.add("23:00");
    }

    /**
     * 设置酒店设施
     */
    public void initHotelDevice(){
        // Three facilities per row.
        rvDevice.setLayoutManager(new GridLayoutManager(this,3));
        hotelDeviceAdapter = new HotelDeviceAdapter(this,deviceResults,R.layout.item_hotel_device);
        hotelDeviceAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HotelDeviceResult>() {
            @Override
            public void onItemClick(HotelDeviceResult data, int position) {
                // The item is read from the adapter's current list by position, not from the data
                // argument.
                HotelDeviceResult hotelDeviceResult = hotelDeviceAdapter.getDatas().get(position);
                // Flips the state between 1 and 0; any other value becomes 1.
                hotelDeviceResult.setState(hotelDeviceResult.getState() == 1 ? 0 : 1);

                if(hotelDeviceResult.getState() == 1){
                    // A newly selected id is appended, an unselected one is removed by value (one
                    // occurrence).
                    deviceIds.add(hotelDeviceResult.getId());
                } else{
                    deviceIds.remove(hotelDeviceResult.getId());
                }

                // The whole list is redrawn so the toggled item shows its new state.
                hotelDeviceAdapter.notifyDataSetChanged();
            }
        });
        rvDevice.setAdapter(hotelDeviceAdapter);
    }

    /**
     * 设置店铺图片
     */
    public void initAddPic(){
        gridAddPicAdapter = new GridAddPicAdapter(this, dataList, 9);
        // The "addPic" entry is the tile that opens the picker; it is told apart from real paths
        // by this exact string.
        gridAddPicAdapter.addData("addPic");

        gridAddPicAdapter.setOnRemoveImgListener(new GridAddPicAdapter.OnRemoveImgListener() {
            @Override
            public void remove(int position) {
               // Removes the compressed path at the removed tile's position, which only lines up
               // while upDataPic is in the same order as the grid.
               upDataPic.remove(position);
            }
        });

        gvHotelPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Comparing with the placeholder string decides between picking more photos and
                // previewing one.
                if(dataList.get(position).equals("addPic")) {
                    permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(HotelIntoActivity.this) {
                        @Override
                        public void allAllow() {
                            int size = dataList.size();
                            // The picker limit is 10 minus the entries, placeholder included: with
                            // 3 photos plus the tile, size is 4 and up to 6 more can be picked, 9
                            // in all.
                            chooseTakePhoto(1, 9 - size + 1);
                        }
                    });
                } else {
                    Intent intent = new Intent(HotelIntoActivity.this, ViewImagesActivity.class);
                    int size = dataList.size();
                    // Below nine entries the last one is the placeholder and is left out, e.g. 4
                    // entries give 3 paths; at nine entries every entry is copied.
                    if (size < 9) {
                        size = size - 1;
                    }
                    String[] paths = new String[size];
                    for (int j = 0; j < size; j++) {
                        paths[j] = dataList.get(j);
                    }
                    intent.putExtra("images", paths);
                    intent.putExtra("showIndex", position);//当前第几个图片
                    startActivity(intent);
                }
            }
        });
        gvHotelPic.setAdapter(gridAddPicAdapter);
    }

    @OnClick({R.id.tvChooseAddress,R.id.btnSubmit,R.id.ivHotelId,R.id.ivDoorPic,R.id.tvLiveTime,R.id.tvLeaveTime})
    public void click(View view){
        switch (view.getId()){
            case R.id.tvChooseAddress://选择地址
                Intent intent = new Intent(this,ChooseAddressActivity.class);
                // Code 9 routes the returned place to the location branch of onActivityResult.
                startActivityForResult(intent,9);
                break;
            case R.id.btnSubmit:
                // Without a password the form is not sent; the dialog's success path submits it
                // later.
                if(pwdStatus) hotelInto();
                else setPwdDialog();
                break;
            case R.id.ivHotelId://营业执照
                permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                    @Override
                    public void allAllow() {

                        // Code 16 with a limit of one image, used by onActivityResult and
                        // compressions for the licence.
                        chooseTakePhoto(16, 1);
                    }
                });
                break;
            case R.id.ivDoorPic://门口照
                permissionsUtils.getChoosePicPermission(new RxPermissionsCallbackUtil(this) {
                    @Override
                    public void allAllow() {

                        // Code 19 with a limit of one image; compressions treats any code other
                        // than 1 and 16 as the door photo.
                        chooseTakePhoto(19, 1);
                    }
                });
                break;
            case R.id.tvLiveTime:
                new AlertDialog.Builder(this)
                        .setItems(liveLeastTimes.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tapped index maps straight to its hour label.
                                tvLiveTime.setText(liveLeastTimes.get(which));
                            }
                        })
                        .show();
                break;
            case R.id.tvLeaveTime:
                new AlertDialog.Builder(this)
                        .setItems(liveLeastTimes.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvLeaveTime.setText(liveLeastTimes.get(which));
                            }
                        })
                        .show();
                break;
        }
    }

    private void setPwdDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_set_pwd,null);
        final EditText etPwd = view.findViewById(R.id.etPwd);
        new AlertDialog.Builder(this)
                .setTitle("设置密码")
                .setView(view)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    String pwd = etPwd.getText().toString();
                    // An empty password only shows a toast; the dialog closes either way because
                    // its buttons dismiss it.
                    if (isEmpty(pwd)) {
                        T.show("请输入密码");
                    } else {
                        // The reply goes to onSetPwdSuccess, which refreshes the status and
                        // submits the form.
                        userInfoService.setPwd(pwd);
                    }
                })
                .show();
    }

    /**
     * 入驻
     */
    public void hotelInto(){
        // Upload stage 1 (hotel pictures) must be set before the token reply starts the upload
        // chain, which starts with no keys from an earlier attempt.
        requestCode = 1;
        picKeyList.clear();
        sbPicKey.setLength(0);

        // Fields are read again on every attempt, so a retry after setting the password sends the
        // current input.
        hotelName = etHotelName.getText().toString().trim();
        detailAdd = etDetailAdd.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        liveTime = tvLiveTime.getText().toString();
        leaveTime = tvLeaveTime.getText().toString();

       // Checks run in form order and only the first missing item is reported; address can only
       // come from the place picker.
       if(isEmpty(hotelName)){
            T.show("请输入酒店名称");
        } else if(isEmpty(address)){
            T.show("请选择酒店地址");
        } else if(isEmpty(detailAdd)){
            T.show("请输入酒店详细地址");
        } else if(isEmpty(phone)){
            T.show("请输入联系方式");
        } else if(isEmpty(liveTime)){
            T.show("请选择开始时间");
        } else if(isEmpty(leaveTime)){
            T.show("请选择结束时间");
        } else if(deviceIds == null || deviceIds.size() == 0){
           T.show("请选择酒店设施");
       } else if(isEmpty(hotelIdPic)){
            T.show("请上传营业执照");
        } else if(isEmpty(doorPic)){
            T.show("请上传门口照");
        } else if(addPath == null || addPath.size() == 0){
            T.show("请上传酒店图片");
        } else{
            // Hidden again by complete().
            showLoading();
            // The token reply starts the upload chain in onQiNiuTokenSuccess.
            qiNiuService.getQiNiuToken();//获取七牛云后台token
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data and changes nothing.
        if(data != null){
            // Stored before compressions runs, because compressions copies it to know which
            // picture its result belongs to.
            this.requestCode = requestCode;
            switch (requestCode){
                case 16://营业执照
                    List<String> licencePaths = Matisse.obtainPathResult(data);

                    // The local path is shown at once; compression later replaces hotelIdPic with
                    // the compressed file path.
                    hotelIdPic = licencePaths.get(0);
                    compressions(licencePaths.get(0));
                    DCImageLoader.load(this,hotelIdPic,ivHotelId);
                    break;

                case 19://门口照
                    List<String> doorPaths = Matisse.obtainPathResult(data);
                    doorPic = doorPaths.get(0);
                    compressions(doorPaths.get(0));
                    DCImageLoader.load(this,doorPic,ivDoorPic);
                    break;
                case 9://位置信息
                    poiItem = data.getParcelableExtra("poiItem");
                    lat = poiItem.getLatLonPoint().getLatitude();
                    lng = poiItem.getLatLonPoint().getLongitude();
                    // City, district and snippet are joined with no separator, and null parts
                    // become "".
                    address = (poiItem.getCityName() == null ? "" : poiItem.getCityName()) +
                            (poiItem.getAdName() == null ? "" : poiItem.getAdName()) +
                            (poiItem.getSnippet() == null ? "" : poiItem.getSnippet());

                    tvChooseAddress.setText(address);
                    break;
                case 1://酒店图片
                    // Each pick starts a new list, so addPath holds only the latest batch while
                    // the grid keeps the earlier ones.
                    addPath = new ArrayList<>();
                    List<String> list = Matisse.obtainPathResult(data);
                    L.e("list == " + list.get(0));

                    for(int i = 0;i < list.size();i++){
                        addPath.add(list.get(i));

                        // Each file is compressed; its result joins upDataPic in compressSuccess.
                        compressions(list.get(i));
                    }
                    gridAddPicAdapter.addDatas(addPath);
                    break;
            }

        }
    }

    /**
     * 文件压缩
     * @param path
     */
    public void compressions(String path){
        // The picker that produced this file, kept for when compression finishes.
        final int fromPicker = requestCode;
        CompressionUtils.compressionPic(this, path, new CompressionUtils.CompressionSuccess() {
            @Override
            public void compressSuccess(String path,File file) {
                // Code 1 adds a hotel photo, 16 replaces the licence path, any other code replaces
                // the door path.
                if(fromPicker == 1){
                    upDataPic.add(file.getAbsolutePath());
                } else if(fromPicker == 16){
                    hotelIdPic = file.getAbsolutePath();
                } else{
                    doorPic = file.getAbsolutePath();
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
    public void onHotelDeviceSuccess(String msg, List<HotelDeviceResult> data) {
        if(data != null){
            // Both the field and the adapter get the returned list; null data leaves both
            // unchanged.
            deviceResults = data;
            hotelDeviceAdapter.setDatas(deviceResults);

            // Every returned id is added, so the facility check in hotelInto passes even if no
            // item is tapped.
            for(HotelDeviceResult hotelDevice:data){
                deviceIds.add(hotelDevice.getId());
            }
        }
    }

    /**
     * Left empty because hotelInto shows the loading indicator itself.
     */
    @Override
    public void loading() {

    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onQiNiuTokenSuccess(QiNiuResult qiNiuResult) {
        // One token is reused for every upload in the chain.
        this.token = qiNiuResult.getToken();
        // The domain is put in front of each returned key to form the stored URL.
        picBaseUrl = qiNiuResult.getDomain();
        // Every hotel picture is sent first (stage 1); the licence and the door photo follow one
        // at a time from onQiNiuUpPicSuccess, whose replies are told apart only by requestCode.
        for(int i =0;i < upDataPic.size(); i++){
            qiNiuService.upPicToQiNiu(upDataPic.get(i),this.token);
        }
    }

    @Override
    public void onQiNiuUpPicSuccess(String key) {
        // An empty key stops the chain at that step and nothing is submitted.
        if(!isEmpty(key)){
            if(requestCode == 1){
                // Replies can arrive in any order, so URLs are kept in reply order, not pick
                // order.
                picKeyList.add( picBaseUrl + key);

                sbPicKey.append(picBaseUrl + key).append(",");
                
                // With 3 hotel photos, the third successful reply makes the counts equal and
                // starts the licence upload.
                if(upDataPic.size() == picKeyList.size()){
                    requestCode = 16;

                    qiNiuService.upPicToQiNiu(hotelIdPic,this.token);//上传营业执照
                }
            } else if(requestCode == 16){//营业执照
                requestCode = 19;
                // The remote URL is kept apart, so hotelIdPic stays the local file for a retry.
                hotelIdPicUrl = picBaseUrl + key;
                qiNiuService.upPicToQiNiu(doorPic,this.token);//上传门口照
            } else { //门口照
                // The door photo is the last stage, so its reply builds and sends the request.
                doorPicUrl = picBaseUrl + key;
                // Ids are joined with no trailing comma: ["a","b"] becomes "a,b".
                StringBuffer sbDevices = new StringBuffer();
                for (int i =0;i<deviceIds.size();i++){
                    if (i+1<deviceIds.size()){
                        sbDevices.append(deviceIds.get(i)).append(",");
                    }else {
                        sbDevices.append(deviceIds.get(i));
                    }
                }
                // roomInfo is never set here, so it is passed as null. The detailed address follows
                // the chosen place.
                hotelService.hotelInto(hotelName,address + detailAdd,String.valueOf(lat),String.valueOf(lng),phone,sbDevices.toString(),liveTime,leaveTime,hotelIdPicUrl,sbPicKey.toString(),doorPicUrl,roomInfo);
            }
        }
    }

    @Override
    public void onHotelIntoSuccess(String msg, HotelResult data) {
        // Shows the server's message before closing.
        T.show(msg);
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Any reported error closes the screen, so the entered form is lost.
        finish();
    }

    @Override
    public void onGetPwdStatusSuccess(String msg, Boolean data) {
        // The Boolean is unboxed here; a null value would throw NullPointerException.
        pwdStatus = data;
    }

    @Override
    public void onSetPwdSuccess(String msg, String data) {
        // The status refresh is asynchronous, and hotelInto is called right away without waiting
        // for it.
        getPwdStatus();

        hotelInto();
    }
}
