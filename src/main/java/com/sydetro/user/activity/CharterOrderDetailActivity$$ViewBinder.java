/*
 * Binds and releases the views of CharterOrderDetailActivity. bind looks up fifteen layout views
 * by id in the given source, casts each to its field's type and stores it on the target. It then
 * returns an InnerUnbinder that holds that target. Calling unbind on it nulls the same fifteen
 * fields and drops its reference to the target, so it works once and a second call throws.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class CharterOrderDetailActivity$$ViewBinder<T extends CharterOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first through the protected createUnbinder, so a subclass can return
    // its own InnerUnbinder subtype that clears more fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every view here is required: findRequiredView fails when the id is absent from source, and
    // the quoted field text describes it in that failure. castView then converts the view to the
    // field's declared type, here TwoTextLinearView and TextView for the rest.
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tv_order_state'");
    target.tv_order_state = finder.castView(view, R.id.tv_order_state, "field 'tv_order_state'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_car_style, "field 'tv_car_style'");
    target.tv_car_style = finder.castView(view, R.id.tv_car_style, "field 'tv_car_style'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    view = finder.findRequiredView(source, R.id.tv_luy_count, "field 'tv_luy_count'");
    target.tv_luy_count = finder.castView(view, R.id.tv_luy_count, "field 'tv_luy_count'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    return unbinder;
  }

  /**
   * Factory hook called once per bind; the default just wraps the target with no other setup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target until unbind; a null target field marks that the bindings have already
   * been cleared.
   */
  protected static class InnerUnbinder<T extends CharterOrderDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against double unbinding: after the first call target is null, so a repeat call
      // throws instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are nulled before the reference is dropped, because unbind(T) needs the target to
      // reach them.
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned. A subclass overriding this should call
     * through, so these views are still released.
     */
    protected void unbind(T target) {
      target.tv_order_state = null;
      target.tv_name = null;
      target.tv_car_style = null;
      target.tv_user_name = null;
      target.tv_user_phone = null;
      target.tv_start_address = null;
      target.tv_people_num = null;
      target.tv_luy_count = null;
      target.tv_start_time = null;
      target.tv_end_time = null;
      target.tv_order_num = null;
      target.tv_create_time = null;
      target.tv_total_price = null;
      target.tv_cancel = null;
      target.tv_action = null;
    }
  }
}
