/*
 * Connects BusOrderDetailActivity's seventeen view fields to the views found in a given source,
 * and returns an Unbinder that later clears them. bind looks up each id through the butterknife
 * Finder, casts the view to the field's declared type and assigns it. The returned InnerUnbinder
 * holds the activity until unbind is called once. That call nulls the same seventeen fields, so
 * the activity no longer references its views.
 */
package com.sydetro.user.activity.travel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;

public class BusOrderDetailActivity$$ViewBinder<T extends com.sydetro.user.activity.travel.BusOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through the overridable createUnbinder, so a
    // subclass binder can return its own InnerUnbinder subtype.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One scratch local is reused for every lookup; each value is only needed until it is cast and
    // stored.
    View view;
    // findRequiredView throws if the id is not found in source, and the description string names
    // the field in that error. A layout missing any one of these ids therefore fails the whole
    // bind at this point rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.ttlv_state, "field 'ttlv_state'");
    // castView converts the found View to the field's type (TwoTextLinearView for the ttlv_
    // fields, TextView for the tv_ fields), failing with the same field description if the
    // layout's view is of another class.
    target.ttlv_state = finder.castView(view, R.id.ttlv_state, "field 'ttlv_state'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_start_city, "field 'tv_start_city'");
    target.tv_start_city = finder.castView(view, R.id.tv_start_city, "field 'tv_start_city'");
    view = finder.findRequiredView(source, R.id.tv_bus_time, "field 'tv_bus_time'");
    target.tv_bus_time = finder.castView(view, R.id.tv_bus_time, "field 'tv_bus_time'");
    view = finder.findRequiredView(source, R.id.tv_end_city, "field 'tv_end_city'");
    target.tv_end_city = finder.castView(view, R.id.tv_end_city, "field 'tv_end_city'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.ttlv_order_time, "field 'ttlv_order_time'");
    target.ttlv_order_time = finder.castView(view, R.id.ttlv_order_time, "field 'ttlv_order_time'");
    view = finder.findRequiredView(source, R.id.ttlv_order_number, "field 'ttlv_order_number'");
    target.ttlv_order_number = finder.castView(view, R.id.ttlv_order_number, "field 'ttlv_order_number'");
    view = finder.findRequiredView(source, R.id.ttlv_passengers, "field 'ttlv_passengers'");
    target.ttlv_passengers = finder.castView(view, R.id.ttlv_passengers, "field 'ttlv_passengers'");
    view = finder.findRequiredView(source, R.id.ttlv_contact_people, "field 'ttlv_contact_people'");
    target.ttlv_contact_people = finder.castView(view, R.id.ttlv_contact_people, "field 'ttlv_contact_people'");
    view = finder.findRequiredView(source, R.id.ttlv_order_money, "field 'ttlv_order_money'");
    target.ttlv_order_money = finder.castView(view, R.id.ttlv_order_money, "field 'ttlv_order_money'");
    view = finder.findRequiredView(source, R.id.ttlv_order_coupons, "field 'ttlv_order_coupons'");
    target.ttlv_order_coupons = finder.castView(view, R.id.ttlv_order_coupons, "field 'ttlv_order_coupons'");
    view = finder.findRequiredView(source, R.id.ttlv_order_true_money, "field 'ttlv_order_true_money'");
    target.ttlv_order_true_money = finder.castView(view, R.id.ttlv_order_true_money, "field 'ttlv_order_true_money'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_pay_time'");
    target.tv_pay_time = finder.castView(view, R.id.tv_pay_time, "field 'tv_pay_time'");
    // tv_action and tv_action1 are bound like the rest; the activity attaches their click
    // listeners in its initView.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    view = finder.findRequiredView(source, R.id.tv_action1, "field 'tv_action1'");
    target.tv_action1 = finder.castView(view, R.id.tv_action1, "field 'tv_action1'");
    return unbinder;
  }

  /**
   * Factory hook used by bind; overriding it lets a subclass binder extend the cleanup done in
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Releases the view references assigned by one bind call; each bind creates its own instance.
   */
  protected static class InnerUnbinder<T extends com.sydetro.user.activity.travel.BusOrderDetailActivity> implements Unbinder {
    /**
     * Non-null until unbind() runs; null marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same instance therefore throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the activity reference after clearing its fields means this unbinder no longer
      // keeps the activity reachable.
      target = null;
    }

    /**
     * Sets every field assigned in bind back to null; any field added to bind needs a matching
     * line here.
     */
    protected void unbind(T target) {
      target.ttlv_state = null;
      target.tv_time = null;
      target.tv_start_city = null;
      target.tv_bus_time = null;
      target.tv_end_city = null;
      target.tv_end_station = null;
      target.tv_start_station = null;
      target.ttlv_order_time = null;
      target.ttlv_order_number = null;
      target.ttlv_passengers = null;
      target.ttlv_contact_people = null;
      target.ttlv_order_money = null;
      target.ttlv_order_coupons = null;
      target.ttlv_order_true_money = null;
      target.tv_pay_time = null;
      target.tv_action = null;
      target.tv_action1 = null;
    }
  }
}
