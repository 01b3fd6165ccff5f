/*
 * Connects the views of MainActivity's layout to its fields, wires three of them to its onClick,
 * and later undoes both. bind looks up each id in source through the Finder, casts the view and
 * stores it on the target. For the location button and the two address texts, it also keeps the
 * view on the unbinder and sets a debouncing click listener. The returned InnerUnbinder holds the
 * target and those three views. Its unbind nulls every bound field and clears the listeners, and
 * calling it a second time throws.
 */
package com.sydetro.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found, which lets unbind clear that view's listener later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in the resulting error.
    view = finder.findRequiredView(source, R.id.ct_tab, "field 'ct_tab'");
    target.ct_tab = finder.<CommonTabLayout>castView(view, R.id.ct_tab, "field 'ct_tab'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.<ImageButton>castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.<ImageButton>castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tvUnread'");
    target.tvUnread = finder.<TextView>castView(view, R.id.tv_unread, "field 'tvUnread'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.<RelativeLayout>castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.<MapView>castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_msg1, "field 'tvMsg1'");
    target.tvMsg1 = finder.<TextView>castView(view, R.id.tv_msg1, "field 'tvMsg1'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'");
    target.ivFlag = finder.<ImageView>castView(view, R.id.iv_flag, "field 'ivFlag'");
    view = finder.findRequiredView(source, R.id.ll_msg, "field 'llMsg'");
    target.llMsg = finder.<LinearLayout>castView(view, R.id.ll_msg, "field 'llMsg'");
    view = finder.findRequiredView(source, R.id.iv_pin, "field 'ivPin'");
    target.ivPin = finder.<ImageView>castView(view, R.id.iv_pin, "field 'ivPin'");
    view = finder.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'onClick'");
    target.ibLocation = finder.<ImageButton>castView(view, R.id.ib_location, "field 'ibLocation'");
    // Kept on the unbinder because unbind must reach this same view to detach its listener, even
    // after the target field has been nulled.
    unbinder.ibLocationView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset
    // on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tvStartLocation' and method 'onClick'");
    target.tvStartLocation = finder.<TextView>castView(view, R.id.tv_start_location, "field 'tvStartLocation'");
    unbinder.tvStartLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tvEndLocation' and method 'onClick'");
    target.tvEndLocation = finder.<TextView>castView(view, R.id.tv_end_location, "field 'tvEndLocation'");
    unbinder.tvEndLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_location_price, "field 'llLocationPrice'");
    target.llLocationPrice = finder.<LinearLayout>castView(view, R.id.ll_location_price, "field 'llLocationPrice'");
    return unbinder;
  }

  /**
   * A protected factory, so that a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View ibLocationView;

    View tvStartLocationView;

    View tvEndLocationView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag. It stays non-null until the first unbind, so a second
      // call throws instead of running the field clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are cleared in the order bind set them. The anonymous listeners captured target, so
     * clearing them on the three views drops the views' references back to the activity.
     */
    protected void unbind(T target) {
      target.ct_tab = null;
      target.backBtn = null;
      target.title = null;
      target.rightBtn = null;
      target.tvUnread = null;
      target.rlTitle = null;
      target.mMapView = null;
      target.tvMsg1 = null;
      target.ivFlag = null;
      target.llMsg = null;
      target.ivPin = null;
      ibLocationView.setOnClickListener(null);
      target.ibLocation = null;
      tvStartLocationView.setOnClickListener(null);
      target.tvStartLocation = null;
      tvEndLocationView.setOnClickListener(null);
      target.tvEndLocation = null;
      target.llLocationPrice = null;
    }
  }
}
