/*
 * Binds the views of NeedDetailActivity's layout to the activity's fields and routes taps on the
 * two order buttons to the activity's click method. The constructor looks up every id under a root
 * view, casts it, and stores it on the target. It also keeps the two button views in its own
 * fields. unbind reverses this: it nulls every field it set and detaches both listeners. The
 * binding is single use, so unbind must be called at most once and only after construction.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.widget.MyGridView;

public class NeedDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and nulled by unbind; a null value is how a second
   * unbind call is detected.
   */
  private NeedDetailActivity target;

  /**
   * The raw view behind btnTakeOrder, kept here so unbind can still remove its listener after the
   * activity's field has been nulled.
   */
  private View btnTakeOrderView;

  /**
   * Same as btnTakeOrderView, but for btnOtherState.
   */
  private View btnOtherStateView;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content layout
   * can be found; the content view must already be set when this runs.
   */
  @UiThread
  public NeedDetailActivity_ViewBinding(NeedDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has the wrong class; the quoted text names
   * the field in that error.
   */
  @UiThread
  public NeedDetailActivity_ViewBinding(final NeedDetailActivity target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivVIP = Utils.findRequiredViewAsType(source, R.id.ivVIP, "field 'ivVIP'", ImageView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tvCoupons, "field 'tvCoupons'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvTrainShifts = Utils.findRequiredViewAsType(source, R.id.tvTrainShifts, "field 'tvTrainShifts'", TextView.class);
    target.viewTrainTop = Utils.findRequiredViewAsType(source, R.id.viewTrainTop, "field 'viewTrainTop'", ConstraintLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.ivSmallTrain = Utils.findRequiredViewAsType(source, R.id.ivSmallTrain, "field 'ivSmallTrain'", ImageView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    target.tvTrainTime = Utils.findRequiredViewAsType(source, R.id.tvTrainTime, "field 'tvTrainTime'", TextView.class);
    target.viewTrainBottom = Utils.findRequiredViewAsType(source, R.id.viewTrainBottom, "field 'viewTrainBottom'", ConstraintLayout.class);
    target.viewTrain = Utils.findRequiredViewAsType(source, R.id.viewTrain, "field 'viewTrain'", ConstraintLayout.class);
    target.ivHotel = Utils.findRequiredViewAsType(source, R.id.ivHotel, "field 'ivHotel'", ImageView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", TextView.class);
    target.tvRoomTypeCount = Utils.findRequiredViewAsType(source, R.id.tvRoomTypeCount, "field 'tvRoomTypeCount'", TextView.class);
    target.tvIntoTime = Utils.findRequiredViewAsType(source, R.id.tvIntoTime, "field 'tvIntoTime'", TextView.class);
    target.tvHotelAddress = Utils.findRequiredViewAsType(source, R.id.tvHotelAddress, "field 'tvHotelAddress'", TextView.class);
    target.viewHotel = Utils.findRequiredViewAsType(source, R.id.viewHotel, "field 'viewHotel'", ConstraintLayout.class);
    target.viewTrainHotel = Utils.findRequiredViewAsType(source, R.id.viewTrainHotel, "field 'viewTrainHotel'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.gvHotelPic = Utils.findRequiredViewAsType(source, R.id.gvHotelPic, "field 'gvHotelPic'", MyGridView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    // viewLine is bound as a plain View, so there is no type check or cast.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitle, "field 'tvInfoTitle'", TextView.class);
    target.rvHotelTrainInfo = Utils.findRequiredViewAsType(source, R.id.rvHotelTrainInfo, "field 'rvHotelTrainInfo'", RecyclerView.class);
    target.tvReceiveTitle = Utils.findRequiredViewAsType(source, R.id.tvReceiveTitle, "field 'tvReceiveTitle'", TextView.class);
    target.tvReceivePeople = Utils.findRequiredViewAsType(source, R.id.tvReceivePeople, "field 'tvReceivePeople'", TextView.class);
    target.tvReceivePhone = Utils.findRequiredViewAsType(source, R.id.tvReceivePhone, "field 'tvReceivePhone'", TextView.class);
    target.tvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tvReceiveAddress, "field 'tvReceiveAddress'", TextView.class);
    // The view is fetched once because it serves both a field and the click method; the
    // description names both, so an error for a missing id points at each use.
    View view = Utils.findRequiredView(source, R.id.btnTakeOrder, "field 'btnTakeOrder' and method 'click'");
    target.btnTakeOrder = Utils.castView(view, R.id.btnTakeOrder, "field 'btnTakeOrder'", AppCompatButton.class);
    btnTakeOrderView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable runs,
    // so a quick double tap produces a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same target.click, so the activity must tell them apart by the
        // passed view's id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOtherState, "field 'btnOtherState' and method 'click'");
    target.btnOtherState = Utils.castView(view, R.id.btnOtherState, "field 'btnOtherState'", AppCompatButton.class);
    btnOtherStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.tvMail, "field 'tvMail'", TextView.class);
    target.tvMailMoney = Utils.findRequiredViewAsType(source, R.id.tvMailMoney, "field 'tvMailMoney'", TextView.class);
    target.groupReceive = Utils.findRequiredViewAsType(source, R.id.groupReceive, "field 'groupReceive'", Group.class);
  }

  /**
   * Must run on the UI thread, after construction, and only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    NeedDetailActivity target = this.target;
    // A second call finds target already null and throws here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so the binding counts as released even if a later step fails.
    this.target = null;

    target.ivHead = null;
    target.tvNick = null;
    target.tvTime = null;
    target.ivVIP = null;
    target.tvCoupons = null;
    target.tvChannel = null;
    target.tvDistance = null;
    target.tvTrainShifts = null;
    target.viewTrainTop = null;
    target.tvStart = null;
    target.ivSmallTrain = null;
    target.tvEnd = null;
    target.tvTrainTime = null;
    target.viewTrainBottom = null;
    target.viewTrain = null;
    target.ivHotel = null;
    target.tvHotelName = null;
    target.tvRoomTypeCount = null;
    target.tvIntoTime = null;
    target.tvHotelAddress = null;
    target.viewHotel = null;
    target.viewTrainHotel = null;
    target.tvContent = null;
    target.gvHotelPic = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.viewLine = null;
    target.tvInfoTitle = null;
    target.rvHotelTrainInfo = null;
    target.tvReceiveTitle = null;
    target.tvReceivePeople = null;
    target.tvReceivePhone = null;
    target.tvReceiveAddress = null;
    target.btnTakeOrder = null;
    target.btnOtherState = null;
    target.tvMail = null;
    target.tvMailMoney = null;
    target.groupReceive = null;

    // The anonymous listeners capture target, so they are removed to stop the button views from
    // keeping the activity reachable after unbind.
    btnTakeOrderView.setOnClickListener(null);
    btnTakeOrderView = null;
    btnOtherStateView.setOnClickListener(null);
    btnOtherStateView = null;
  }
}
