/*
 * Binds the activity's views for one layout: bind looks up each required view by its id, casts it
 * to the field's type and stores it in the activity. Four clickable views (start and end location,
 * locate button, call button) also get a debouncing click listener that forwards to the activity's
 * onClick. bind returns an InnerUnbinder that keeps those four views, so unbind can later detach
 * their listeners and null every bound field. A binding can be undone only once.
 */
package com.sydetro.user.activity.travel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class FastCarActivity$$ViewBinder<T extends FastCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made through an overridable method so a subclass binder can return its own
    // InnerUnbinder subtype.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at bind time if the layout has no view with this id; the quoted text
    // only names the field in that error.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.driver_info, "field 'driver_info'");
    target.driver_info = finder.castView(view, R.id.driver_info, "field 'driver_info'");
    view = finder.findRequiredView(source, R.id.ll_location_price, "field 'll_location_price'");
    target.ll_location_price = finder.castView(view, R.id.ll_location_price, "field 'll_location_price'");
    view = finder.findRequiredView(source, R.id.ll_location, "field 'll_location'");
    target.ll_location = finder.castView(view, R.id.ll_location, "field 'll_location'");
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location' and method 'onClick'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    // Keeping the raw view here lets unbind clear its listener after the activity's field has
    // already been set to null.
    unbinder.tvStartLocationView = view;
    // A debouncing listener collapses rapid repeat taps into one doClick, so one tap cannot send,
    // for example, two orders.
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
    // The field is a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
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

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbind runs; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends FastCarActivity> implements Unbinder {
    private T target;

    View ibLocationView;

    View tvStartLocationView;

    View tvEndLocationView;

    View btnCallView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching views that were already released.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Each listener is removed before its field is nulled; removing it drops the anonymous
     * listener's reference to the activity.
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
      target.line = null;
      target.tv_price = null;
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
