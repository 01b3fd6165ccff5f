/*
 * Connects the back and order text views of a PaySuccessActivity to its onViewClick method; no
 * fields are assigned, only click listeners are set. bind finds both views by id and fails if
 * either is missing. It stores them in an InnerUnbinder whose unbind clears both listeners once;
 * calling unbind a second time throws because the target is already null.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class PaySuccessActivity$$ViewBinder<T extends com.sydetro.user.activity.PaySuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "method \'onViewClick\'");
    unbinder.tvBackView = view;
    // The debouncing listener drops closely repeated taps, so one double tap does not run
    // setResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order, "method \'onViewClick\'");
    unbinder.tvOrderView = view;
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

  protected static class InnerUnbinder<T extends com.sydetro.user.activity.PaySuccessActivity> implements Unbinder {
    private T target;

    View tvBackView;

    View tvOrderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      tvBackView.setOnClickListener(null);
      tvOrderView.setOnClickListener(null);
    }
  }
}
