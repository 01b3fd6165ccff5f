/*
 * Connects the nine TextView fields of CostDetailActivity to their views by resource id when bind
 * runs, and gives back an unbinder that later clears the same nine fields. Each view is fetched
 * with findRequiredView, so binding fails if the layout lacks any of these ids. The description
 * string passed with each id names the field in that failure message.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

@SuppressWarnings("unchecked")
public class CostDetailActivity$$ViewBinder<T extends CostDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and is returned only after all nine fields are
    // set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.tv_start_money, "field 'tv_start_money'");
    target.tv_start_money = finder.castView(view, R.id.tv_start_money, "field 'tv_start_money'");
    view = finder.findRequiredView(source, R.id.tv_starting_fare, "field 'tv_starting_fare'");
    target.tv_starting_fare = finder.castView(view, R.id.tv_starting_fare, "field 'tv_starting_fare'");
    view = finder.findRequiredView(source, R.id.tv_mileage_money, "field 'tv_mileage_money'");
    target.tv_mileage_money = finder.castView(view, R.id.tv_mileage_money, "field 'tv_mileage_money'");
    view = finder.findRequiredView(source, R.id.tv_mileage_fee, "field 'tv_mileage_fee'");
    target.tv_mileage_fee = finder.castView(view, R.id.tv_mileage_fee, "field 'tv_mileage_fee'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tv_other'");
    target.tv_other = finder.castView(view, R.id.tv_other, "field 'tv_other'");
    view = finder.findRequiredView(source, R.id.tv_duration_money, "field 'tv_duration_money'");
    target.tv_duration_money = finder.castView(view, R.id.tv_duration_money, "field 'tv_duration_money'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = finder.castView(view, R.id.tv_note, "field 'tv_note'");
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tv_coupons'");
    target.tv_coupons = finder.castView(view, R.id.tv_coupons, "field 'tv_coupons'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CostDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means the unbinder no longer keeps the activity alive.
      target = null;
    }

    /**
     * Clears exactly the nine fields that bind set, so the views can be released.
     */
    protected void unbind(T target) {
      target.tv_amount = null;
      target.tv_start_money = null;
      target.tv_starting_fare = null;
      target.tv_mileage_money = null;
      target.tv_mileage_fee = null;
      target.tv_other = null;
      target.tv_duration_money = null;
      target.tv_note = null;
      target.tv_coupons = null;
    }
  }
}
