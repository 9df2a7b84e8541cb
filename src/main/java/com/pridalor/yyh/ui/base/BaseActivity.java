/*
 * Common base for the app's screens. Its setup order means subclasses can use bound views and
 * receive events from the first line of initDataAndView. onDestroy undoes that setup by dismissing
 * the loading dialog and unregistering. It also holds helpers for the login check and prompt, the
 * stored user info, toolbars, a transparent status bar and image banners. Some helpers are static
 * so that BaseFragment can reuse them.
 */
package com.pridalor.yyh.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.pridalor.yyh.R;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.ui.activity.LoginActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: sets getLayoutId() as the content, binds the views with ButterKnife,
 * registers with EventBus when canReceiveEvent() is true, then calls initDataAndView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoading and reused after that; null until then.
     */
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initDataAndView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through setContentView, so a subclass that overrides it wraps the layout, as
        // BaseUiActivity does.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if (canReceiveEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDataAndView();
    }

    /**
     * Subclasses with @Subscribe methods return true.
     */
    protected boolean canReceiveEvent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so a dialog that is still showing does not outlive the
        // destroyed screen.
        hideLoading();
        // Unregisters whether or not canReceiveEvent was true, so a screen registered by other
        // means is removed too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoading() {
        // A finishing screen gets no dialog, since showing one on a closing window can fail.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog shows do nothing, so one hideLoading dismisses it
        // however many times showLoading ran.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Logged in means SP "isLogin" was stored true by a login.
     */
    public boolean isLogin() {
        return SP.getboolean("isLogin");
    }

    public void goLoginDialog() {
        goLoginDialog(this);
    }

    /**
     * Static so that BaseFragment can show the same prompt with its host activity. Only the
     * positive button has a callback, which opens LoginActivity.
     */
    static void goLoginDialog(final Context context) {
        ShowDialog.showMsgDialog(context, "您还未登录，是否去登录?", "取消", "确定", new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public MyUserInfo getUserInfo() {
        // Returns whatever SP gives back for the "userInfo" key, mapped to MyUserInfo.
        return SP.getObj("userInfo", MyUserInfo.class);
    }

    /**
     * The navigation icon of a screen's own toolbar closes the screen; a toolbar without an icon
     * gets the back arrow.
     */
    public void back(Toolbar toolbar) {
        // An icon already set in the layout is kept; either way a tap finishes this screen.
        if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setToolbarTitle(Toolbar toolbar, int resId) {
        setToolbarTitle(toolbar, getString(resId));
    }

    public void setToolbarTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        // Setting a title also installs back navigation on that toolbar.
        back(toolbar);
    }

    /**
     * Lets the content draw under a transparent status bar; darkFont asks for dark status icons.
     */
    public void setStatusBar(Activity activity, boolean darkFont) {
        // Below API 21 the status bar is left as the theme draws it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared so that the colour set below applies, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content extend under the status bar. The light-bar flag
        // exists only from API 23, so on API 21 and 22 darkFont has no effect.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces all earlier system UI visibility flags on the decor view rather than adding to
        // them.
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void initBanner(ConvenientBanner banner, List<BannerResult> bannerList) {
        // Holds each banner's picture address in order; a null list gives an empty banner.
        List<String> pics = new ArrayList<>();
        if (bannerList != null) {
            for (BannerResult bannerResult : bannerList) {
                pics.add(bannerResult.getPic());
            }
        }
        setBannerPages(banner, pics);
    }

    public void initBannerListStr(ConvenientBanner banner, List<String> pics) {
        setBannerPages(banner, pics);
    }

    @SuppressWarnings("unchecked")
    static void setBannerPages(ConvenientBanner banner, List<String> pics) {
        banner.setPages(new CBViewHolderCreator<ImageHolder>() {
            @Override
            public ImageHolder createHolder() {
                return new ImageHolder();
            }
        }, pics == null ? new ArrayList<String>() : pics);
    }

    /**
     * One banner page: a picture loaded from its address.
     */
    static class ImageHolder implements Holder<String> {
        /**
         * Set by createView and read by UpdateUI, so one holder serves one page view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_CROP fills the page, cutting off the edges of pictures with a different
            // aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            DCImageLoader.load(context, data, imageView);
        }
    }
}
