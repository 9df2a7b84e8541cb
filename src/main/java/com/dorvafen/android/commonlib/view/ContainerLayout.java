/*
 * Switches one RelativeLayout between a content child, an empty view and an error view, with a
 * modal progress dialog for loading. The constructor reads the three layout resources from XML
 * attributes. onFinishInflate appends the empty and error layouts after the XML content and hides
 * every child, so nothing shows until show is called. show records the requested states, which
 * retry clicks check later, and the setters fill in texts, images and click actions on the empty
 * and error views.
 */
package com.dorvafen.android.commonlib.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvafen.android.commonlib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Children are indexed in order: the XML content 0, then the empty view 1 and the error view 2
 * (CHILDREN*); content added in code after inflation (BaseUiActivity) follows them as 2.
 */
public class ContainerLayout extends RelativeLayout {


    /**
     * Invoked by a click on the empty view's action text, or on the whole container after
     * setOnEmptyGoListener.
     */
    public interface OnEmptyGoListener {
        void onEmptyGo();
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private View emptyView;
    private TextView tvEmptyTop;
    private TextView tvEmpty;
    private TextView tvError;
    private ImageView ivError;
    private ImageView ivEmpty;
    private View errorView;
    private View lodingView;
    private TextView tvEmptyGo;


    /**
     * Resource ids from the XML attributes, falling back to the library's default layouts.
     */
    private int emptyViewId;
    private int errorViewId;
    private int loadingViewId;

    /**
     * Values passed to show. EMPTY, ERROR and CONTENT also serve as child indexes, while LOADING
     * only drives the dialog.
     */
    public static final int EMPTY = 0;
    public static final int ERROR = 1;
    public static final int CONTENT = 2;
    public static final int LOADING = 3;

    public static final int CHILDRENCONTENT = 0;
    public static final int CHILDRENEMPTY = 1;
    public static final int CHILDRENERROR = 2;

    /**
     * The last non-empty array given to show, or null before the first call. Retry clicks act only
     * when it holds exactly one EMPTY or ERROR.
     */
    public Integer[] currentStates;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Created on the first LOADING state and reused afterwards.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * Does nothing before any LOADING state.
     */
    public void dismissLoding() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public ContainerLayout(Context context) {
        this(context, null);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Also works with null attrs, so instances created in code get the default layouts.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ContainerLayout,
                0, 0);

        emptyViewId = typedArray.getResourceId(R.styleable.ContainerLayout_empty_layout, R.layout.default_empty_view);
        errorViewId = typedArray.getResourceId(R.styleable.ContainerLayout_error_layout, R.layout.default_error_view);
        loadingViewId = typedArray.getResourceId(R.styleable.ContainerLayout_loading_layout, R.layout.default_loading_dialog_view);

        // The array comes from a pool and must be recycled once the ids are read.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns the root, which is this layout. So emptyView and
        // errorView both refer to the container, and the lookups below search all of its children;
        // the ids must be unique across the layouts.
        emptyView = inflater.inflate(emptyViewId, this, true);
        errorView = inflater.inflate(errorViewId, this, true);
        lodingView = inflater.inflate(loadingViewId, this, false);

        tvEmptyTop = emptyView.findViewById(R.id.tvEmptyTop);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmptyGo = emptyView.findViewById(R.id.tvEmptyGo);
        ivEmpty = emptyView.findViewById(R.id.ivEmpty);
        ivError = errorView.findViewById(R.id.ivError);
        tvError = errorView.findViewById(R.id.tvError);


        // The XML content plus the two inflated layouts makes three children, and more than four
        // is rejected. All children start GONE.
        if (getChildCount() > 4) {
            throw new IllegalArgumentException("ContainerLayout can only has one child layout");
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        }

    }

    public void setEmptyImg(int resid) {
        ivEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(resid);
    }

    public void setErrorImg(int resid) {

        ivError.setImageResource(resid);
    }

    public void setEmptyText(String text) {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(text);
    }

    /**
     * Shows text, image and action label together. Only tvEmptyGo reacts to clicks, and a null
     * listener makes the click do nothing.
     */
    public void setEmptyGo(String text, String textRight, final OnEmptyGoListener onEmptyGoListener) {
        tvEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.VISIBLE);
        tvEmptyGo.setVisibility(View.VISIBLE);
        tvEmpty.setText(text);
        tvEmptyGo.setText(textRight);
        tvEmptyGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onEmptyGoListener != null) {
                    onEmptyGoListener.onEmptyGo();
                }
            }
        });
    }

    /**
     * Hides the main empty text so only the top text shows.
     */
    public void setEmptyTextTop(String text) {
        tvEmpty.setVisibility(View.GONE);
        tvEmptyTop.setVisibility(View.VISIBLE);
        tvEmptyTop.setText(text);
    }

    public void setErrorText(String text) {
        tvError.setText(text);
    }

    /**
     * A null or empty call changes nothing, not even currentStates.
     */
    public void show(Integer... newState) {
        if (newState == null || newState.length == 0) {
            return;
        }
        currentStates = newState;

        // The states are copied to a List so contains can match them by boxed value.
        List<Integer> newStateList = new ArrayList<>();
        for (Integer i : newState) {
            newStateList.add(i);
        }

        // Each of children 0 to 2 is visible only if its index is among the states. show(CONTENT)
        // shows child 2 and hides 0 and 1; show(EMPTY, LOADING) shows child 0 and opens the
        // dialog.
        for (int i = 2; i >= 0; i--) {
            if (newStateList.contains(i)) {
                getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                getChildAt(i).setVisibility(View.GONE);
            }
        }

        if (newStateList.contains(LOADING)) {
            if (mLoadingDialog == null) {
                // The dialog is not cancelable, so it stays open until a later show without
                // LOADING or a call to dismissLoding.
                mLoadingDialog = ProgressDialog.show(getContext(), "", "加载中...", true, false, null);
            } else {
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    public void setOnRetryListener(final OnRetryListener onRetryListener) {
        // Sets the container's own click listener, so it replaces one from setOnEmptyGoListener,
        // and the other way round.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    if (currentStates != null && currentStates.length == 1) {
                        if (currentStates[0] == EMPTY || currentStates[0] == ERROR) {
                            // Switches to LOADING before the callback, so further clicks do
                            // nothing until show sets EMPTY or ERROR again.
                            show(LOADING);
                            onRetryListener.onRetry();
                        }
                    }
                }
            }
        });
    }

    public void setOnEmptyGoListener(final OnEmptyGoListener onEmptyGoListener) {
        // Fires on any click on the container, whatever state is shown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmptyGoListener != null) {
                    onEmptyGoListener.onEmptyGo();
                }
            }
        });
    }

}
