package com.pridalor.yyh.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvafen.android.commonlib.utils.SP;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.ui.activity.AuthenticationActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every page: inflates getLayoutId(), binds it with ButterKnife, registers with EventBus
 * when canReceiveEvent() is true, and calls initDataAndView() once the view exists.
 */
public abstract class BaseFragment extends Fragment {


    protected abstract int getLayoutId();

    protected abstract void initDataAndView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Not unbound when the view goes: an answer that arrives after a tab switch still finds
        // the fragment's views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts as long as the view: it happens here and is undone in onDestroyView.
        // A recreated view therefore registers again.
        if (canReceiveEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This runs on every view creation, including a return from the back stack, so it must
        // tolerate repeats.
        initDataAndView();
    }

    /**
     * Subclasses with @Subscribe methods return true.
     */
    protected boolean canReceiveEvent() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // This hides the host's shared dialog, even if another page of the same screen showed it.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /** The loading dialog is the host screen's. */
    public void showLoading() {
        // Hosts that are not a BaseActivity get no dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public boolean isLogin() {
        return SP.getboolean("isLogin");
    }

    public void goLoginDialog() {
        // The fragment must be attached. getActivity() is null otherwise.
        BaseActivity.goLoginDialog(getActivity());
    }

    /**
     * Real-name verification; the result comes back to this page with request code 8.
     */
    public void goCertification() {
        // The activity is started through the fragment, so the result reaches this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getContext(), AuthenticationActivity.class), 8);
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void initBanner(ConvenientBanner banner, List<BannerResult> bannerList) {
        List<String> pics = new ArrayList<>();
        if (bannerList != null) {
            for (BannerResult bannerResult : bannerList) {
                pics.add(bannerResult.getPic());
            }
        }
        BaseActivity.setBannerPages(banner, pics);
    }

    /**
     * Opens the picture picker; the paths come back to this page's onActivityResult.
     */
    public void chooseTakePhoto(int requestCode, int maxCount) {
        // Matisse.from(this) with a fragment delivers the paths to the fragment, not the host.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .maxSelectable(maxCount)
                .forResult(requestCode);
    }

    public void updateTabTextView(TabLayout.Tab tab, boolean isSelected, int colorSelected, int colorNormal) {
        // The same tab styling the screens use.
        BaseUiActivity.updateTab(tab, isSelected, colorSelected, colorNormal);
    }
}
