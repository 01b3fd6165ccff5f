/*
 * Binds the activity's views for ButterKnife. bind looks up each required view in the source by
 * its id, casts it to the field's type and stores it on the activity. For the four views that take
 * clicks, it also attaches a debounced listener that forwards to the activity's onClick and keeps
 * the view in the unbinder. The returned unbinder later detaches those listeners and nulls every
 * bound field, and it can run only once.
 */
package com.sydetro.user.activity.travel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.sydetro.user.R;
import com.sydetro.user.custom.DriverHeadInfo;

/**
 * The type parameter lets a subclass of the activity reuse these bindings, and every field written
 * here must stay visible from this package.
 */
public class DesignatedDriverActivity$$ViewBinder<T extends DesignatedDriverActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each click view can be recorded in it as soon
    // as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so every id listed here must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.driver_info, "field 'driver_info'");
    target.driver_info = finder.castView(view, R.id.driver_info, "field 'driver_info'");
    view = finder.findRequiredView(source, R.id.ll_location_price, "field 'll_location_price'");
    target.ll_location_price = finder.castView(view, R.id.ll_location_price, "field 'll_location_price'");
    view = finder.findRequiredView(source, R.id.ll_location, "field 'll_location'");
    target.ll_location = finder.castView(view, R.id.ll_location, "field 'll_location'");
    // The description names both the field and the onClick method because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location' and method 'onClick'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    // Kept so unbind can remove the listener, since nulling the activity field alone would not
    // reach the view.
    unbinder.startLocationView = view;
    // Clicks go through a debounced listener, so a rapid repeat click is dropped instead of
    // calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location' and method 'onClick'");
    target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
    unbinder.endLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // No cast is needed because the field is declared as a plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tv_coupons'");
    target.tv_coupons = finder.castView(view, R.id.tv_coupons, "field 'tv_coupons'");
    view = finder.findRequiredView(source, R.id.ll_msg, "field 'll_msg'");
    target.ll_msg = finder.castView(view, R.id.ll_msg, "field 'll_msg'");
    view = finder.findRequiredView(source, R.id.tv_msg_1, "field 'tv_msg_1'");
    target.tv_msg_1 = finder.castView(view, R.id.tv_msg_1, "field 'tv_msg_1'");
    view = finder.findRequiredView(source, R.id.tv_msg_2, "field 'tv_msg_2'");
    target.tv_msg_2 = finder.castView(view, R.id.tv_msg_2, "field 'tv_msg_2'");
    view = finder.findRequiredView(source, R.id.iv_pin, "field 'iv_pin'");
    target.iv_pin = finder.castView(view, R.id.iv_pin, "field 'iv_pin'");
    view = finder.findRequiredView(source, R.id.ib_location, "field 'ib_location' and method 'onClick'");
    target.ib_location = finder.castView(view, R.id.ib_location, "field 'ib_location'");
    unbinder.locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onClick'");
    target.btn_call = finder.castView(view, R.id.btn_call, "field 'btn_call'");
    unbinder.callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind runs, plus the four click views, which are the only ones whose
   * listeners must be detached.
   */
  protected static class InnerUnbinder<T extends DesignatedDriverActivity> implements Unbinder {
    private T target;

    View startLocationView;

    View endLocationView;

    View locationButtonView;

    View callButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Runs once per binding through unbind(). Each listener is removed from its stored view and
     * the matching field is nulled, so the activity no longer holds any bound view.
     */
    protected void unbind(T target) {
      target.mMapView = null;
      target.driver_info = null;
      target.ll_location_price = null;
      target.ll_location = null;
      startLocationView.setOnClickListener(null);
      target.tv_start_location = null;
      endLocationView.setOnClickListener(null);
      target.tv_end_location = null;
      target.line = null;
      target.tv_price = null;
      target.tv_coupons = null;
      target.ll_msg = null;
      target.tv_msg_1 = null;
      target.tv_msg_2 = null;
      target.iv_pin = null;
      locationButtonView.setOnClickListener(null);
      target.ib_location = null;
      callButtonView.setOnClickListener(null);
      target.btn_call = null;
    }
  }
}
