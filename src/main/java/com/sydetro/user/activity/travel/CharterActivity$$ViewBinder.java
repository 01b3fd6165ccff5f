/*
 * Binds the views of a CharterActivity by id, stores the typed views in the activity's fields, and
 * attaches click listeners that all forward to the activity's single onClick method. Each view
 * that gets a listener is also kept on an InnerUnbinder, which bind returns. Calling unbind on
 * that object later detaches those listeners and nulls the activity's view fields. The target is
 * cleared after the first unbind, so a second call throws instead of running again.
 */
package com.sydetro.user.activity.travel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class CharterActivity$$ViewBinder<T extends CharterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each view given a listener can be recorded
    // on it as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails if the layout has no view with this id, and the description string
    // names the field or method in that error, so a renamed id stops binding at once instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.rl_start_location, "field 'rl_start_location'");
    target.rl_start_location = finder.castView(view, R.id.rl_start_location, "field 'rl_start_location'");
    view = finder.findRequiredView(source, R.id.rl_people_num, "field 'rl_people_num' and method 'onClick'");
    target.rl_people_num = finder.castView(view, R.id.rl_people_num, "field 'rl_people_num'");
    // The view is kept here as well as in the activity field because unbind must still reach it to
    // remove the listener.
    unbinder.peopleNumView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rl_start_time' and method 'onClick'");
    target.rl_start_time = finder.castView(view, R.id.rl_start_time, "field 'rl_start_time'");
    unbinder.startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "field 'rl_end_time' and method 'onClick'");
    target.rl_end_time = finder.castView(view, R.id.rl_end_time, "field 'rl_end_time'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location'");
    target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
    view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location'");
    target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field on the activity, so the reference held by the unbinder is the only
    // handle that can later detach its listener.
    view = finder.findRequiredView(source, R.id.iv_start_location, "method 'onClick'");
    unbinder.ivStartLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_end_location, "method 'onClick'");
    unbinder.ivEndLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cost_info, "method 'onClick'");
    unbinder.costInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own InnerUnbinder subclass that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and each view that has a listener, so the binding can be undone exactly once.
   */
  protected static class InnerUnbinder<T extends CharterActivity> implements Unbinder {
    private T target;

    View peopleNumView;

    View startTimeView;

    View endTimeView;

    View btnNextView;

    View ivStartLocationView;

    View ivEndLocationView;

    View costInfoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target both releases the activity and makes any later call fail at the guard
      // above.
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, so the order relative to
     * nulling the activity fields does not matter.
     */
    protected void unbind(T target) {
      target.rl_start_location = null;
      peopleNumView.setOnClickListener(null);
      target.rl_people_num = null;
      target.mViewPager = null;
      startTimeView.setOnClickListener(null);
      target.rl_start_time = null;
      endTimeView.setOnClickListener(null);
      target.rl_end_time = null;
      target.tv_start_location = null;
      target.tv_end_location = null;
      target.tv_people_num = null;
      target.tv_start_time = null;
      target.tv_end_time = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
      ivStartLocationView.setOnClickListener(null);
      ivEndLocationView.setOnClickListener(null);
      costInfoView.setOnClickListener(null);
    }
  }
}
