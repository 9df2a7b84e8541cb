/*
 * Tests for logging in with an SMS code, for failed and refused logins, and for WeChat login with
 * phone binding. They also cover real-name verification with two ID pictures uploaded through
 * Qiniu, the password that merchant entry asks for first, and logout. smsCode reads the code
 * SMSSDK recorded for a phone, so no code is typed by guesswork. pickPicture answers the Matisse
 * picker with a generated PNG whose size is chosen to land above or below the compression
 * threshold. me re-reads the stored profile on each call, so assertions see what the app last
 * wrote to SP.
 */
package com.pridalor.yyh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonObject;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.ui.activity.*;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;
import com.pridalor.yyh.utils.net.RetrofitHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import backend.BackendServer;
import cn.smssdk.SMSSDK;
import io.rong.imkit.RongIM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login and account: J02–J07, and issue 3's Qiniu upload (in the J05 test). */
public class LoginJobsTest extends AppTestCase {

    /**
     * Reads a string resource, so expected texts follow the app's own strings.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static MyUserInfo me() {
        // Parses the profile stored under "userInfo" each time it is called.
        return SP.getObj("userInfo", MyUserInfo.class);
    }

    static String started(Intent intent) {
        // Returns null when nothing was started or the intent names no component, so callers can
        // compare without checking.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** MainActivity logged in, on the 我的 tab with its summary loaded; returns that tab's fragment. */
    static Fragment openMine(MainActivity main) {
        ((MyFragmentTabHost) main.findViewById(R.id.myTabHost)).setCurrentTab(4);
        // The tab's fragment is added asynchronously, so it is found by its tag "我的" once it
        // exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("我的");
        // The user name shown must match the stored nickname. Clearing started activities
        // afterwards leaves only the test's own taps for nextStarted.
        waitFor(() -> text(mine.getView(), R.id.tvUserName).equals(me().getNickName()));
        shadowOf(main).clearNextStartedActivities();
        return mine;
    }

    /** Types the phone, asks for the SMS and types the code the SMS brought. */
    private static void smsCode(Activity activity, int phoneId, int codeId, String phone) {
        type(activity, phoneId, phone);
        click(activity, R.id.tvGetCode);
        // Asking for the code first shows the loading toast; the code itself arrives later from
        // SMSSDK.
        assertEquals(str(R.string.verification_code_loading), toast());
        waitFor(() -> SMSSDK.lastCode(phone) != null);
        type(activity, codeId, SMSSDK.lastCode(phone));
    }

    /** How many toasts showed this text. */
    static long toasts(String text) {
        // Counts every shown toast. The text is read from the shadow's "text" field by reflection.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(t -> text.equals(ReflectionHelpers.getField(shadowOf(t), "text"))).count();
    }

    /** The latest dialog (the app's are support AlertDialogs). */
    static String dialogText(int id) {
        return text(dialog().getWindow().getDecorView(), id);
    }

    /** Types the input (if any) into the latest dialog and presses its positive button. */
    static void confirm(String input) {
        AlertDialog dialog = dialog();
        // A null input presses the button without touching etPwd, for dialogs with no field.
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.etPwd)).setText(input);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Taps the view, answers its Matisse picker with a new PNG of side × side px; returns the PNG's bytes. */
    static byte[] pickPicture(Activity activity, int viewId, int requestCode, int color, int side) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting permissions first lets the tap go straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, viewId);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // The request code tells the screen which picture the answer is for: 6 for the front of
        // the ID, 7 for the back.
        assertEquals(requestCode, asked.requestCode);
        File png = new File(app.getCacheDir(), "pick" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[side * side];
        Random noise = new Random(color);
        // Only the low byte of each pixel is random, seeded by the color so runs repeat. For
        // 0xFFFF0000 the blue channel varies from 0 to 255. For 0xFF0000FF, blue is already 0xFF,
        // so every pixel stays the same.
        for (int i = 0; i < pixels.length; i++) pixels[i] = color | noise.nextInt(256);   // a phone photo does not pack
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Returns the bytes actually written, to compare with what was uploaded.
        return Files.readAllBytes(png.toPath());
    }

    /** What the stand-in serves at a stored picture address. */
    static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void j02LoginWithPhoneAndSmsCode() {
        String phone = "13900000009";
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etAccount, phone);
        // The code is requested twice in a row; only one success toast may show for the whole
        // login.
        click(login, R.id.tvGetCode);                // asked twice: the code is sent again
        smsCode(login, R.id.etAccount, R.id.etVerificationCode, phone);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        waitFor(() -> !SP.getString("userInfo").isEmpty());
        settle();
        // Both success toasts appear exactly once even though two codes were asked for.
        assertEquals(1, toasts("验证码成功"));
        assertEquals(1, toasts("登录成功"));
        assertTrue(SP.getboolean("isLogin"));
        // A successful login stores the login flag, a token and a profile carrying the phone
        // number.
        assertFalse(SP.getString("token").isEmpty());
        assertEquals(phone, me().getPhone());
    }

    @Test
    public void j02EmptyFieldsAndAWrongCodeDoNotLogIn() {
        LoginActivity login = start(LoginActivity.class);
        // With no phone number, both the code request and the login are refused with the same
        // message.
        click(login, R.id.tvGetCode);
        assertEquals(str(R.string.please_input_phone), toast());
        click(login, R.id.btnLogin);
        assertEquals(str(R.string.please_input_phone), toast());
        type(login, R.id.etAccount, MEMBER);
        click(login, R.id.btnLogin);
        assertEquals(str(R.string.please_input_code), toast());
        smsCode(login, R.id.etAccount, R.id.etVerificationCode, MEMBER);
        // The wrong code is chosen to differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(login, R.id.etVerificationCode, SMSSDK.lastCode(MEMBER).equals("0000") ? "1111" : "0000");
        click(login, R.id.btnLogin);
        waitForToast("验证码错误");
        settle();
        assertFalse(login.isFinishing());
        assertFalse(SP.getboolean("isLogin"));
    }

    @Test
    public void j02ALoginTheServerFailsEndsTheLoading() {
        ActivityController<LoginActivity> offline;
        // Port 1 on localhost has no listener. Setting SERVICE to null makes RetrofitHelper build
        // its service again from this address.
        System.setProperty("yyh.api.url", "http://127.0.0.1:1/bbx/");   // no server answers there
        RetrofitHelper.SERVICE = null;
        try {
            // Only this activity is built with the offline service. The finally block drops it
            // again and restarts BackendServer for the rest of the test.
            offline = Robolectric.buildActivity(LoginActivity.class).setup();
        } finally {
            RetrofitHelper.SERVICE = null;
            BackendServer.start();                 // later screens reach the server again
        }
        smsCode(offline.get(), R.id.etAccount, R.id.etVerificationCode, "13900000010");
        click(offline.get(), R.id.btnLogin);
        waitForToast(str(R.string.net_connect_fail));
        // After the network failure the loading dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline.destroy();

        synchronized (BackendServer.class) {   // the server fails (HTTP 500) on a new phone
            BackendServer.store().getAsJsonObject("config").remove("newUser");
        }
        // A fresh screen, back on the live server, for the HTTP 500 case.
        LoginActivity login = start(LoginActivity.class);
        smsCode(login, R.id.etAccount, R.id.etVerificationCode, "13900000010");
        click(login, R.id.btnLogin);
        waitForToast("服务器维护中...");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(SP.getboolean("isLogin"));
    }

    @Test
    public void j03j04WeChatLoginBindsAPhoneThenLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        // An unbound WeChat login shows a toast, closes the login and opens BindPhoneActivity with
        // type 1 and the openId.
        click(login, R.id.ivWx);
        waitFor(login::isFinishing);
        assertEquals("第三方账号未绑定", toast());
        Intent bind = nextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), started(bind));
        assertEquals(1, bind.getIntExtra("type", 0));
        String openId = bind.getStringExtra("openId");

        BindPhoneActivity bindPhone = start(BindPhoneActivity.class, bind);
        smsCode(bindPhone, R.id.etPhone, R.id.etCode, UNVERIFIED);
        click(bindPhone, R.id.btnBind);
        waitFor(bindPhone::isFinishing);
        assertEquals("绑定成功", toast());
        waitFor(() -> !SP.getString("userInfo").isEmpty());
        assertEquals(UNVERIFIED, me().getPhone());
        // After binding, the server stores the openId under key "1" of the user's openIds.
        assertEquals(openId, BackendServer.user(UNVERIFIED).getAsJsonObject("openIds").get("1").getAsString());

        // logged out, WeChat still signed in: the first tap signs it out, the next logs in
        SP.removeAll(new String[]{"token", "isLogin", "userInfo"});
        login = start(LoginActivity.class);
        click(login, R.id.ivWx);
        // The first tap only signs out of WeChat and shows "取消授权"; the second tap logs in with the
        // bound phone.
        assertEquals("取消授权", toast());
        click(login, R.id.ivWx);
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        waitFor(() -> !SP.getString("userInfo").isEmpty());
        assertEquals(UNVERIFIED, me().getPhone());
    }

    @Test
    public void j04BindChecksAndAPhoneBoundToAnotherWeChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("type", 1).putExtra("openId", "wechat-openid-1");
        // This screen asks for a code and is then torn down, before the screen that does the
        // binding starts.
        ActivityController<BindPhoneActivity> left = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
        type(left.get(), R.id.etPhone, MEMBER);
        click(left.get(), R.id.tvGetCode);           // a code asked for on a screen then left
        left.pause().stop().destroy();
        BindPhoneActivity bindPhone = start(BindPhoneActivity.class, intent);
        click(bindPhone, R.id.btnBind);
        assertEquals(str(R.string.please_input_phone), toast());
        type(bindPhone, R.id.etPhone, MEMBER);
        click(bindPhone, R.id.btnBind);
        assertEquals(str(R.string.please_input_code), toast());
        click(bindPhone, R.id.tvGetCode);            // asked twice: the code is sent again
        // MEMBER's phone is already tied to another WeChat account, so the bind is refused and
        // nothing is logged in.
        smsCode(bindPhone, R.id.etPhone, R.id.etCode, MEMBER);
        click(bindPhone, R.id.btnBind);
        waitForToast("该手机号已绑定其他微信");
        settle();
        assertEquals(1, toasts("该手机号已绑定其他微信"));   // one check, one bind request
        assertFalse(bindPhone.isFinishing());
        assertFalse(SP.getboolean("isLogin"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)          // pictures decoded as on a phone
    public void j05RealNameVerificationFromMineAndBackToIt() throws Exception {
        login(UNVERIFIED);
        MainActivity main = start(MainActivity.class);
        Fragment mine = openMine(main);
        click(main, R.id.ivAuthentication);
        // The verification screen is opened for a result, which is fed back to MainActivity
        // further down.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), started(asked.intent));

        AuthenticationActivity auth = start(AuthenticationActivity.class, asked.intent);
        // For an unverified user the submit button is visible and the pictures are asked for in
        // order.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.btnSubmitVerify).getVisibility());
        click(auth, R.id.btnSubmitVerify);
        assertEquals("请上传身份证人像面", toast());
        // An 800×800 noisy PNG exceeds 400 KB, which makes the app compress it.
        byte[] front = pickPicture(auth, R.id.ivIdUp, 6, 0xFFFF0000, 800);
        assertTrue(front.length > 400 * 1024);
        // idUp holds the picture's path once compression finishes, so the field is polled.
        waitFor(() -> ReflectionHelpers.getField(auth, "idUp") != null);
        // compressed into a new folder of the phone's storage
        File compressed = new File((String) ReflectionHelpers.getField(auth, "idUp"));
        assertEquals(Environment.getExternalStorageDirectory(), compressed.getParentFile().getParentFile());
        click(auth, R.id.btnSubmitVerify);
        assertEquals("请上传身份证国徽面", toast());
        // An 8×8 single-color PNG stays small, and it is sent unchanged, as the byte check below
        // shows.
        byte[] back = pickPicture(auth, R.id.ivIdDown, 7, 0xFF0000FF, 8);
        waitFor(() -> ReflectionHelpers.getField(auth, "idDown") != null);
        click(auth, R.id.btnSubmitVerify);
        assertEquals("请填写您的真实姓名", toast());
        type(auth, R.id.etRealName, "王五");
        click(auth, R.id.btnSubmitVerify);
        assertEquals("请填写您的身份证号码", toast());
        // The short ID number is refused only after both pictures have gone up, so the toast is
        // awaited.
        type(auth, R.id.etIdNumber, "1234");          // refused after both pictures went up
        click(auth, R.id.btnSubmitVerify);
        waitForToast("身份证号码格式不正确");
        assertFalse(auth.isFinishing());
        type(auth, R.id.etIdNumber, "32030219950505123X");
        click(auth, R.id.btnSubmitVerify);
        waitFor(auth::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject user = BackendServer.user(UNVERIFIED);
        // Authentication "0" is what a submitted but unreviewed user has; the need check below
        // still refuses it.
        assertEquals("0", user.get("authentication").getAsString());
        assertEquals("32030219950505123X", user.get("certificates").getAsString());
        // the pictures went through the real Qiniu SDK to the stand-in, under the keys the app made
        String frontUrl = user.get("certificatesPicPositive").getAsString();
        // The picture keys start with "icon_" and are served under the host's /files/ path.
        assertTrue(frontUrl, frontUrl.startsWith(BackendServer.host() + "/files/icon_"));
        byte[] sent = served(frontUrl);              // Luban's JPEG of the photo over 400 KB
        // The compressed front keeps its 800 px width.
        assertEquals(800, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        assertArrayEquals(back, served(user.get("certificatesPicOther").getAsString()));
        assertEquals("王五", me().getName());
        assertEquals("0", me().getAuthentication());

        // the result goes back to 我的 under "data"
        assertEquals(8, shadowOf(auth).getResultCode());
        shadowOf(main).receiveResult(asked.intent, 8, shadowOf(auth).getResultIntent());
        MyUserInfo returned = ReflectionHelpers.getField(mine, "userInfo");
        assertEquals("王五", returned.getName());
        assertEquals("0", returned.getAuthentication());

        // posting a need asks mobile/auth/getUserProving: pending review is not verified
        ((MyFragmentTabHost) main.findViewById(R.id.myTabHost)).setCurrentTab(0);
        waitFor(() -> true);
        View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
        home.findViewById(R.id.ivSend).performClick();
        waitForToast("您还未实名认证或认证未通过");
        synchronized (BackendServer.class) {
            // Changing authentication to "1" in the store makes the same tap open
            // SendNeedActivity.
            user.addProperty("authentication", "1");
        }
        home.findViewById(R.id.ivSend).performClick();
        waitFor(() -> SendNeedActivity.class.getName().equals(started(nextStarted(main))));
    }

    @Test
    public void j05VerifiedUserSeesHisIdReadOnly() {
        login(MEMBER);
        AuthenticationActivity auth = start(AuthenticationActivity.class);
        // A verified user gets a read-only screen: no submit button, a name that cannot take
        // focus, and no picker.
        assertEquals(View.GONE, auth.findViewById(R.id.btnSubmitVerify).getVisibility());
        assertEquals("张三", text(auth.getWindow().getDecorView(), R.id.etRealName));
        assertFalse(auth.findViewById(R.id.etRealName).isFocusable());
        click(auth, R.id.ivIdUp);
        assertNull(shadowOf(auth).getNextStartedActivityForResult());
    }

    @Test
    public void j06MerchantEntryAsksForAPasswordFirst() {
        login(UNVERIFIED);
        HotelIntoActivity hotel = start(HotelIntoActivity.class);
        settle();
        click(hotel, R.id.btnSubmit);
        assertEquals("设置密码", dialogText(android.support.v7.appcompat.R.id.alertTitle));
        // An empty password is refused, and so is "123" for being under six characters.
        confirm("");
        assertEquals("请输入密码", toast());
        click(hotel, R.id.btnSubmit);
        confirm("123");
        waitForToast("密码至少6位");
        click(hotel, R.id.btnSubmit);
        confirm("654321");
        // the password is set, then the hotel submission starts with its first check
        waitForToast("请输入酒店名称");
        // "654321" reaches the server, and the hotel checks then begin.
        assertEquals("654321", BackendServer.user(UNVERIFIED).get("password").getAsString());

        // a user with a password goes straight to the shop's checks
        ShopIntoActivity shop = start(ShopIntoActivity.class);
        settle();
        click(shop, R.id.btnSubmit);
        assertEquals("请输入店铺名称", toast());
        // UNVERIFIED now has a password, so the shop form's first check runs with no password
        // dialog.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void j07LogoutClearsTheLoginAndLeaves() {
        login(MEMBER);
        // The Rong connection is made first so the test can check that logout drops it.
        RongIM.connect(me().getRongToken(), null);
        waitFor(() -> RongIM.getCurrentUserId() != null);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.tvEditLogin);
        assertEquals(str(R.string.sure_login_out), dialogText(android.R.id.message));
        confirm(null);
        assertNull(RongIM.getCurrentUserId());
        // The string "false" comes out only when isLogin is false and both the token and the
        // profile are empty.
        assertEquals("false", SP.getboolean("isLogin") + SP.getString("token") + SP.getString("userInfo"));
        assertTrue(setting.isFinishing());
        // After logout the settings screen finishes and the process is killed.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
