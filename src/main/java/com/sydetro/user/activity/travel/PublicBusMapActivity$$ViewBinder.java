/*
 * Binds the map screen's views into the activity's fields and routes clicks on the start panel,
 * end panel and location button to onViewClick, each through a debouncing listener. Fields of the
 * activity are set directly. Views that carry a click listener are also kept on the unbinder.
 * unbind reverses both by nulling the fields and removing the listeners, and it can run only once
 * per unbinder.
 */
package com.sydetro.user.activity.travel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.sydetro.user.R;

public class PublicBusMapActivity$$ViewBinder<T extends PublicBusMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The map view is bound as a field only, with no click handler.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    // This view is cast into the rl_start field and also gets a click listener. It is stored on
    // the unbinder too, so the listener can still be removed after the field has been cleared.
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rl_start' and method 'onViewClick'");
    target.rl_start = finder.castView(view, R.id.rl_start, "field 'rl_start'");
    unbinder.rlStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rl_end' and method 'onViewClick'");
    target.rl_end = finder.castView(view, R.id.rl_end, "field 'rl_end'");
    unbinder.rlEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The text views from here on are field bindings only. The activity fills in their station
    // names and times later.
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.tv_start_time1, "field 'tv_start_time1'");
    target.tv_start_time1 = finder.castView(view, R.id.tv_start_time1, "field 'tv_start_time1'");
    view = finder.findRequiredView(source, R.id.tv_end_time1, "field 'tv_end_time1'");
    target.tv_end_time1 = finder.castView(view, R.id.tv_end_time1, "field 'tv_end_time1'");
    // The location button has no field on the activity, so the unbinder's reference is the only
    // handle to it.
    view = finder.findRequiredView(source, R.id.tv_location, "method 'onViewClick'");
    unbinder.tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PublicBusMapActivity> implements Unbinder {
    private T target;

    View tvLocationView;

    View rlStartView;

    View rlEndView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the unbinder's own view references, so nulling the
     * activity's fields in between does not affect removing them.
     */
    protected void unbind(T target) {
      target.mMapView = null;
      rlStartView.setOnClickListener(null);
      target.rl_start = null;
      rlEndView.setOnClickListener(null);
      target.rl_end = null;
      target.tv_start_station = null;
      target.tv_start_time = null;
      target.tv_end_time = null;
      target.tv_end_station = null;
      target.tv_start_time1 = null;
      target.tv_end_time1 = null;
      tvLocationView.setOnClickListener(null);
    }
  }
}
