/*
 * Connects ComplaintsActivity to its layout. bind finds the list, the text box and the confirm
 * button in the given source, stores them in the activity's fields and routes taps on the button
 * to onCLick. The returned InnerUnbinder keeps the target and the button, so unbind can later
 * remove the listener and clear the fields. unbind may be called only once.
 */
package com.sydetro.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class ComplaintsActivity$$ViewBinder<T extends ComplaintsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // The confirm view is also stored on the unbinder, so unbind can still detach its listener
    // after the field has been cleared.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onCLick'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    unbinder.confirmView = view;
    // DebouncingOnClickListener drops taps that follow too quickly, so a double tap reaches
    // onCLick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ComplaintsActivity> implements Unbinder {
    private T target;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so any second call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.et_content = null;
      confirmView.setOnClickListener(null);
      target.btn_confirm = null;
    }
  }
}
