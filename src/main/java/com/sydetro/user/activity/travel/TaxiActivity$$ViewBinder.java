/*
 * Wires a TaxiActivity's view fields to views found by resource id and routes clicks on five of
 * those views to the activity's onClick. It then returns an unbinder that undoes this. bind looks
 * up each required view through the Finder and casts it into the target field. For each clickable
 * view it also records the view on the InnerUnbinder and installs a debouncing listener.
 * InnerUnbinder.unbind works once: it detaches the recorded listeners, nulls every bound field,
 * then drops its target so a second call throws.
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

public class TaxiActivity$$ViewBinder<T extends TaxiActivity> implements ViewBinder<T> {

  /**
   * The unbinder is created first so each clickable view can be stored on it as soon as it is
   * bound. source is what the Finder searches. The quoted descriptions name the field or method in
   * the Finder's error when an id is missing or has the wrong type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.driver_info, "field 'driver_info'");
    target.driver_info = finder.castView(view, R.id.driver_info, "field 'driver_info'");
    view = finder.findRequiredView(source, R.id.ll_location, "field 'll_location'");
    target.ll_location = finder.castView(view, R.id.ll_location, "field 'll_location'");
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location' and method 'onClick'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    unbinder.tvStartLocationView = view;
    // DebouncingOnClickListener calls doClick, which passes the clicked view to the activity's
    // onClick. That method branches on the view id, so all five clickable views share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location' and method 'onClick'");
    target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
    unbinder.tvEndLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num' and method 'onClick'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    unbinder.tvPeopleNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onClick'");
    target.btn_call = finder.castView(view, R.id.btn_call, "field 'btn_call'");
    unbinder.btnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target and the views that got click listeners, so unbind can still reach those views
   * to detach their listeners while it nulls the activity's fields.
   */
  protected static class InnerUnbinder<T extends TaxiActivity> implements Unbinder {
    private T target;

    View tvStartLocationView;

    View tvEndLocationView;

    View ibLocationView;

    View tvPeopleNumView;

    View btnCallView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is nulled after the first call, so a second call throws IllegalStateException
     * instead of touching the activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view the listener is removed before its field is cleared; the other
     * fields are only nulled. The method is overridable, so a subclass can clear bindings of its
     * own.
     */
    protected void unbind(T target) {
      target.mMapView = null;
      target.driver_info = null;
      target.ll_location = null;
      tvStartLocationView.setOnClickListener(null);
      target.tv_start_location = null;
      tvEndLocationView.setOnClickListener(null);
      target.tv_end_location = null;
      target.ll_msg = null;
      target.tv_msg_1 = null;
      target.tv_msg_2 = null;
      target.iv_pin = null;
      ibLocationView.setOnClickListener(null);
      target.ib_location = null;
      target.line = null;
      tvPeopleNumView.setOnClickListener(null);
      target.tv_people_num = null;
      btnCallView.setOnClickListener(null);
      target.btn_call = null;
    }
  }
}
