/*
 * Connects ChoosePeopleCountActivity's annotated fields to their views by id and sends
 * confirm-button taps to its onViewClick. bind looks up five required views and the tv_sure
 * button, then returns an InnerUnbinder that keeps the button so unbind can later null the fields
 * and detach its listener. unbind may run only once per binding.
 */
package com.sydetro.user.activity.travel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class ChoosePeopleCountActivity$$ViewBinder<T extends ChoosePeopleCountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = finder.findRequiredView(source, R.id.tv_passenger_count, "field 'tv_passenger_count'");
    target.tv_passenger_count = finder.castView(view, R.id.tv_passenger_count, "field 'tv_passenger_count'");
    view = finder.findRequiredView(source, R.id.tv_luggage_count, "field 'tv_luggage_count'");
    target.tv_luggage_count = finder.castView(view, R.id.tv_luggage_count, "field 'tv_luggage_count'");
    // The asv_adult_count field is bound to the view with id tv_adult_count, and likewise
    // asv_child_count below; the string only names the field in the lookup's error message.
    view = finder.findRequiredView(source, R.id.tv_adult_count, "field 'asv_adult_count'");
    target.asv_adult_count = finder.castView(view, R.id.tv_adult_count, "field 'asv_adult_count'");
    view = finder.findRequiredView(source, R.id.tv_child_count, "field 'asv_child_count'");
    target.asv_child_count = finder.castView(view, R.id.tv_child_count, "field 'asv_child_count'");
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onViewClick'");
    // Kept on the unbinder so unbind can remove this listener later.
    unbinder.sureView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one confirm tap
    // leads to one onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can supply its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChoosePeopleCountActivity> implements Unbinder {
    private T target;

    View sureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_car_type = null;
      target.tv_passenger_count = null;
      target.tv_luggage_count = null;
      target.asv_adult_count = null;
      target.asv_child_count = null;
      sureView.setOnClickListener(null);
    }
  }
}
