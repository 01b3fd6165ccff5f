/*
 * Binds the insurance screen's name field, its ID-number field and its confirm button through
 * Butter Knife's Finder, and sends debounced clicks on the button to the activity's onClick. The
 * returned InnerUnbinder keeps the target and the button view. A single unbind call clears all
 * three fields and removes the click listener, and a second call throws IllegalStateException.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class AddInsuranceActivity$$ViewBinder<T extends AddInsuranceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    AddInsuranceActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_id_card, "field 'et_id_card'");
    target.et_id_card = finder.castView(view, R.id.et_id_card, "field 'et_id_card'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    // The view is stored so unbind can clear its listener later.
    unbinder.btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AddInsuranceActivity> implements Unbinder {
    private T target;

    View btnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a repeated call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_name = null;
      target.et_id_card = null;
      btnConfirmView.setOnClickListener(null);
      target.btn_confirm = null;
    }
  }
}
