/*
 * Binds the activity's indexLayout field to the required view with that ID and returns an unbinder
 * that clears the field. The layout has no listeners, so nothing else is kept, and a second unbind
 * throws IllegalStateException.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class SelectAddressActivity$$ViewBinder<T extends com.sydetro.user.activity.SelectAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.indexLayout, "field 'indexLayout'");
    target.indexLayout = finder.castView(view, R.id.indexLayout, "field 'indexLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.sydetro.user.activity.SelectAddressActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.indexLayout = null;
    }
  }
}
