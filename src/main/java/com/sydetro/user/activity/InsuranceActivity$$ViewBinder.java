/*
 * Looks up the insured-persons list container and the tips label in InsuranceActivity's layout and
 * assigns them to its fields. The unbinder only nulls those two fields and may be used once.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class InsuranceActivity$$ViewBinder<T extends InsuranceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing, so a layout mismatch fails at bind time.
    view = finder.findRequiredView(source, R.id.ll_insurance, "field 'll_insurance'");
    target.ll_insurance = finder.castView(view, R.id.ll_insurance, "field 'll_insurance'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InsuranceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ll_insurance = null;
      target.tv_tips = null;
    }
  }
}
