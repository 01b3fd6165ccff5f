/*
 * Wires SearchActivity's views to its fields and handlers. Each view is looked up by ID and cast
 * into the matching field. The back, right and clear buttons get a debounced click listener that
 * calls onClick, and the search box gets a text watcher that calls onLocationTextChange. The views
 * and the watcher that carry listeners are kept in the returned unbinder, which later detaches
 * those listeners and nulls every bound field; that unbinder can be used only once.
 */
package com.sydetro.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class SearchActivity$$ViewBinder<T extends com.sydetro.user.activity.SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a listener can be stored on it as
    // binding goes on, which lets unbind detach exactly what was attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error built from this description if the layout lacks the ID,
    // so every bound field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onClick'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    unbinder.backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_content, "field 'et_search_content' and method 'onLocationTextChange'");
    target.et_search_content = finder.castView(view, R.id.et_search_content, "field 'et_search_content'");
    unbinder.etSearchContentView = view;
    ((TextView) view).addTextChangedListener(unbinder.etSearchContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onLocationTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    unbinder.rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onClick'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    unbinder.tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets no listener, so the unbinder keeps no reference to it and unbind only clears
    // the field.
    view = finder.findRequiredView(source, R.id.ll_location_adaptive, "field 'll_location_adaptive'");
    target.ll_location_adaptive = finder.castView(view, R.id.ll_location_adaptive, "field 'll_location_adaptive'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.sydetro.user.activity.SearchActivity> implements Unbinder {
    private T target;

    View backBtnView;

    View etSearchContentView;

    TextWatcher etSearchContentTextWatcher;

    View rightBtnView;

    View tvClearView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      backBtnView.setOnClickListener(null);
      target.back_btn = null;

      ((TextView) etSearchContentView).removeTextChangedListener(etSearchContentTextWatcher);
      target.et_search_content = null;

      rightBtnView.setOnClickListener(null);
      target.right_btn = null;

      tvClearView.setOnClickListener(null);
      target.tv_clear = null;

      target.ll_location_adaptive = null;
    }
  }
}
