package com.pridalor.yyh.ui.base;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvafen.android.commonlib.view.ContainerLayout;
import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.activity.AuthenticationActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Base of the screens with the common toolbar: activity_base_ui holds the toolbar (centred title,
 * right text, right icon) and a ContainerLayout; the subclass's getLayoutId() layout is inflated
 * into the ContainerLayout as its content child (index CONTENT), so ButterKnife binds the views of
 * both.
 */
public abstract class BaseUiActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected ContainerLayout containerLayout;
    private TextView tvToolbarCenterTitle;
    private TextView tvToolbarRight;
    private ImageView viewToolbarIconRight;

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView(int) lands here, including the one in BaseActivity.onCreate, so the
        // real layout is always the shell.
        super.setContentView(R.layout.activity_base_ui);
        toolbar = findViewById(R.id.toolbar);
        containerLayout = findViewById(R.id.containerLayout);
        tvToolbarCenterTitle = findViewById(R.id.tvToolbarCenterTitle);
        tvToolbarRight = findViewById(R.id.tvToolbarRight);
        viewToolbarIconRight = findViewById(R.id.viewToolbarIconRight);
        // After the empty (0) and error (1) views, so the content is child 2.
        LayoutInflater.from(this).inflate(layoutResID, containerLayout, true);
        // Subclasses can override back() to change what the navigation click does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * The toolbar's navigation icon; closes the screen.
     */
    public void back() {
        finish();
    }

    public void setToolbarCenterTitle(int resId) {
        setToolbarCenterTitle(getString(resId));
    }

    public void setToolbarCenterTitle(String title) {
        tvToolbarCenterTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setToolbarTitleRight(int resId) {
        // resId is a string resource, not a number to show.
        tvToolbarRight.setText(resId);
        tvToolbarRight.setVisibility(View.VISIBLE);
    }

    public void setToolbarRightIcon(int drawableRes) {
        viewToolbarIconRight.setImageResource(drawableRes);
        viewToolbarIconRight.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a size in pixels, as getResources().getDimension gives it.
     */
    public void setTextSize(TextView textView, float size) {
        // getDimension already returns pixels. For example, 14sp at density 2 is 28px. The
        // unit-less setTextSize would read that as 28sp and draw it at 56px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void updateTabTextView(TabLayout.Tab tab, boolean isSelected, int colorSelected, int colorNormal) {
        updateTab(tab, isSelected, colorSelected, colorNormal);
    }

    /**
     * The selected tab is bold in colorSelected, the others normal in colorNormal. A tab without a
     * custom view gets a TextView holding its text.
     */
    static void updateTab(TabLayout.Tab tab, boolean isSelected, int colorSelected, int colorNormal) {
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        // A null parent means the tab isn't in a TabLayout yet. No view is made then, and only an
        // existing custom view gets styled.
        if (customView == null && tab.parent != null) {
            TextView textView = new TextView(tab.parent.getContext());
            textView.setText(tab.getText());
            textView.setGravity(Gravity.CENTER);
            tab.setCustomView(textView);
            customView = textView;
        }
        // Custom views that are not a TextView are left untouched.
        if (customView instanceof TextView) {
            TextView textView = (TextView) customView;
            // colorSelected and colorNormal are colour resource ids, not colour ints.
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), isSelected ? colorSelected : colorNormal));
            textView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Opens the picture picker; the paths come back to onActivityResult with requestCode.
     */
    public void chooseTakePhoto(int requestCode, int maxCount) {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .maxSelectable(maxCount)
                .forResult(requestCode);
    }

    /**
     * Real-name verification; the result comes back with request code 8.
     */
    public void goCertification() {
        // This uses the same code 8 as BaseFragment, so the code alone does not tell which one
        // started it.
        startActivityForResult(new Intent(this, AuthenticationActivity.class), 8);
    }
}
