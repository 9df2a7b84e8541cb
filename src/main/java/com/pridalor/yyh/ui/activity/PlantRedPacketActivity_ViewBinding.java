/*
 * Wires PlantRedPacketActivity to its layout. Each bound id is looked up in the source view, cast
 * to the field's type and stored in the activity. Six of the views get a debouncing click listener
 * that forwards to the activity's click method. Those six views are also kept here so that unbind
 * can detach their listeners after clearing every field. A second unbind is rejected.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;

/**
 * Holds the activity until unbind, and the null check there relies on this field.
 */
public class PlantRedPacketActivity_ViewBinding implements Unbinder {
  private PlantRedPacketActivity target;

  /**
   * Kept only so that unbind can remove the click listeners; the activity has no fields for
   * tvHistory or tvTakeMoney.
   */
  private View ivBackView;
  private View ivShareView;
  private View tvPlantRedView;
  private View ivPlantInfoView;
  private View tvHistoryView;
  private View tvTakeMoneyView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public PlantRedPacketActivity_ViewBinding(PlantRedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantRedPacketActivity_ViewBinding(final PlantRedPacketActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated clicks in quick succession are suppressed before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'click'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Plain View fields need no cast, so the found view is stored directly.
    target.viewTopLine = Utils.findRequiredView(source, R.id.viewTopLine, "field 'viewTopLine'");
    target.viewBottomLine = Utils.findRequiredView(source, R.id.viewBottomLine, "field 'viewBottomLine'");
    // Finds and casts in one step; a view of another type makes the cast fail with this
    // description.
    target.tvUCoin = Utils.findRequiredViewAsType(source, R.id.tvUCoin, "field 'tvUCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPlantRed, "field 'tvPlantRed' and method 'click'");
    target.tvPlantRed = Utils.castView(view, R.id.tvPlantRed, "field 'tvPlantRed'", TextView.class);
    tvPlantRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.viewRightPlant = Utils.findRequiredViewAsType(source, R.id.viewRightPlant, "field 'viewRightPlant'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPlantInfo, "field 'ivPlantInfo' and method 'click'");
    target.ivPlantInfo = Utils.castView(view, R.id.ivPlantInfo, "field 'ivPlantInfo'", ImageView.class);
    ivPlantInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivUCoin = Utils.findRequiredViewAsType(source, R.id.ivUCoin, "field 'ivUCoin'", ImageView.class);
    target.tvMyUCoin = Utils.findRequiredViewAsType(source, R.id.tvMyUCoin, "field 'tvMyUCoin'", TextView.class);
    target.tvUCoinAmount = Utils.findRequiredViewAsType(source, R.id.tvUCoinAmount, "field 'tvUCoinAmount'", TextView.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.ivRed, "field 'ivRed'", ImageView.class);
    target.tvMyRed = Utils.findRequiredViewAsType(source, R.id.tvMyRed, "field 'tvMyRed'", TextView.class);
    target.tvRedAmount = Utils.findRequiredViewAsType(source, R.id.tvRedAmount, "field 'tvRedAmount'", TextView.class);
    target.rlPlantRedPacket = Utils.findRequiredViewAsType(source, R.id.rlPlantRedPacket, "field 'rlPlantRedPacket'", RelativeLayout.class);
    // Bound for its click only, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.tvHistory, "method 'click'");
    tvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTakeMoney, "method 'click'");
    tvTakeMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * target is cleared before anything else, so a second call finds it null and throws instead of
   * clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlantRedPacketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivShare = null;
    target.viewTopLine = null;
    target.viewBottomLine = null;
    target.tvUCoin = null;
    target.tvPlantRed = null;
    target.viewRightPlant = null;
    target.ivPlantInfo = null;
    target.ivUCoin = null;
    target.tvMyUCoin = null;
    target.tvUCoinAmount = null;
    target.ivRed = null;
    target.tvMyRed = null;
    target.tvRedAmount = null;
    target.rlPlantRedPacket = null;

    // Detaching each listener drops the views' references back to the activity through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvPlantRedView.setOnClickListener(null);
    tvPlantRedView = null;
    ivPlantInfoView.setOnClickListener(null);
    ivPlantInfoView = null;
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
    tvTakeMoneyView.setOnClickListener(null);
    tvTakeMoneyView = null;
  }
}
