/*
 * Connects UploadVoucherActivity to its layout through ButterKnife. It finds the description field
 * and the picture grid in the given root view, assigns them to the activity's fields, and routes
 * taps on the toolbar's right text to click(). unbind() undoes all three.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.widget.MyGridView;

public class UploadVoucherActivity_ViewBinding implements Unbinder {
  private UploadVoucherActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View view2131297267;

  @UiThread
  public UploadVoucherActivity_ViewBinding(UploadVoucherActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadVoucherActivity_ViewBinding(final UploadVoucherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.etVoucher = Utils.findRequiredViewAsType(source, R.id.etVoucher, "field 'etVoucher'", EditText.class);
    target.gvPic = Utils.findRequiredViewAsType(source, R.id.gvPic, "field 'gvPic'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.tvToolbarRight, "method 'click'");
    view2131297267 = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one it has handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadVoucherActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVoucher = null;
    target.gvPic = null;

    view2131297267.setOnClickListener(null);
    view2131297267 = null;
  }
}
