/*
 * Connects SpecialCarActivity's layout views to its fields and click handling for ButterKnife.
 * bind looks up each required view by resource id, casts it to the field's type and stores it on
 * the target. For the seven clickable views it also installs a debouncing listener that forwards
 * to target.onClick, and records the view on the returned InnerUnbinder. That unbinder's unbind
 * later detaches those listeners and nulls every bound field. bind must run before the activity
 * reads any field, and unbind may run only once.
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
 * Generic in T so the binder writes to the fields of SpecialCarActivity or any subclass of it.
 */
public class SpecialCarActivity$$ViewBinder<T extends SpecialCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the layout,
    // so a bad layout shows up at bind time and not as a null field later.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    // castView converts the found view to the field's declared type, here MapView, and fails with
    // the same field description if the types do not match.
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.driver_info, "field 'driver_info'");
    target.driver_info = finder.castView(view, R.id.driver_info, "field 'driver_info'");
    view = finder.findRequiredView(source, R.id.ll_location_price, "field 'll_location_price'");
    target.ll_location_price = finder.castView(view, R.id.ll_location_price, "field 'll_location_price'");
    view = finder.findRequiredView(source, R.id.ll_location, "field 'll_location'");
    target.ll_location = finder.castView(view, R.id.ll_location, "field 'll_location'");
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location' and method 'onClick'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    // The view is kept here as well as on the target so unbind can remove this listener.
    unbinder.tvStartLocationView = view;
    // All seven click listeners call the single target.onClick, which tells the views apart by id;
    // the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location' and method 'onClick'");
    target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
    unbinder.tvEndLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_car_type, "field 'll_car_type'");
    target.ll_car_type = finder.castView(view, R.id.ll_car_type, "field 'll_car_type'");
    view = finder.findRequiredView(source, R.id.iv_comfortable_car, "field 'iv_comfortable_car' and method 'onClick'");
    target.iv_comfortable_car = finder.castView(view, R.id.iv_comfortable_car, "field 'iv_comfortable_car'");
    unbinder.ivComfortableCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_business_car, "field 'iv_business_car' and method 'onClick'");
    target.iv_business_car = finder.castView(view, R.id.iv_business_car, "field 'iv_business_car'");
    unbinder.ivBusinessCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_luxury_car, "field 'iv_luxury_car' and method 'onClick'");
    target.iv_luxury_car = finder.castView(view, R.id.iv_luxury_car, "field 'iv_luxury_car'");
    unbinder.ivLuxuryCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // line1 and line2 are declared as plain View fields, so the found view is stored without a
    // cast.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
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
    unbinder.ibLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onClick'");
    target.btn_call = finder.castView(view, R.id.btn_call, "field 'btn_call'");
    unbinder.btnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the seven views that got click listeners, which is everything unbind
   * needs.
   */
  protected static class InnerUnbinder<T extends SpecialCarActivity> implements Unbinder {
    /**
     * Set to null after the first unbind and used as the already-unbound marker.
     */
    private T target;

    View tvStartLocationView;
    View tvEndLocationView;
    View ivComfortableCarView;
    View ivBusinessCarView;
    View ivLuxuryCarView;
    View ibLocationView;
    View btnCallView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, so each binding can be released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the target reference is dropped.
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view the listener is removed before its field is nulled, so views that
     * outlive the activity no longer hold listeners that reference the target.
     */
    protected void unbind(T target) {
      target.mMapView = null;
      target.driver_info = null;
      target.ll_location_price = null;
      target.ll_location = null;
      tvStartLocationView.setOnClickListener(null);
      target.tv_start_location = null;
      tvEndLocationView.setOnClickListener(null);
      target.tv_end_location = null;
      target.ll_car_type = null;
      ivComfortableCarView.setOnClickListener(null);
      target.iv_comfortable_car = null;
      ivBusinessCarView.setOnClickListener(null);
      target.iv_business_car = null;
      ivLuxuryCarView.setOnClickListener(null);
      target.iv_luxury_car = null;
      target.line1 = null;
      target.line2 = null;
      target.tv_price = null;
      target.tv_coupons = null;
      target.ll_msg = null;
      target.tv_msg_1 = null;
      target.tv_msg_2 = null;
      target.iv_pin = null;
      ibLocationView.setOnClickListener(null);
      target.ib_location = null;
      btnCallView.setOnClickListener(null);
      target.btn_call = null;
    }
  }
}
