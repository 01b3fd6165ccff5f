/*
 * Wires the order detail screen's eleven display views. bind looks up each required view by id in
 * the given source, casts it to its field's type and stores it on the activity, then hands back an
 * unbinder that holds the activity. Calling unbind on that unbinder nulls the same eleven fields,
 * and it may be called only once per bind.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class CarpoolingOrderDetailActivity$$ViewBinder<T extends CarpoolingOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the overridable createUnbinder so a subclass can supply its own
    // InnerUnbinder; it keeps the target until unbind.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the source lacks this id, so every id
    // here must exist in the activity's layout; castView then checks the view against the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.tt_state, "field 'tt_state'");
    target.tt_state = finder.castView(view, R.id.tt_state, "field 'tt_state'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_car_style, "field 'tv_car_style'");
    target.tv_car_style = finder.castView(view, R.id.tv_car_style, "field 'tv_car_style'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location'");
    target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    return unbinder;
  }

  /**
   * Hook for subclasses; the default simply wraps the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CarpoolingOrderDetailActivity> implements Unbinder {
    /**
     * Cleared by the first unbind, which is how a second call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind: the first call nulls target, so any later call throws
      // instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind set; a field added to bind but not here would keep
     * its view referenced after unbind.
     */
    protected void unbind(T target) {
      target.tt_state = null;
      target.tv_name = null;
      target.tv_car_style = null;
      target.tv_start_address = null;
      target.tv_end_location = null;
      target.tv_start_time = null;
      target.tv_people_num = null;
      target.tv_order_num = null;
      target.tv_create_time = null;
      target.tv_total_price = null;
      target.tv_action = null;
    }
  }
}
