/*
 * Binds the contact screen's three text fields and its submit button to views found through Butter
 * Knife's Finder, and sends debounced clicks on the button to the activity's onViewClick. bind
 * returns an InnerUnbinder that keeps the target and the button view. A single unbind call clears
 * the fields and detaches the listener, and a second call throws IllegalStateException.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class AddContactsActivity$$ViewBinder<T extends AddContactsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    AddContactsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string appears in the error that findRequiredView raises when the id is
    // missing from the source.
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_card, "field 'et_card'");
    target.et_card = finder.castView(view, R.id.et_card, "field 'et_card'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'onViewClick'");
    target.submit_btn = finder.castView(view, R.id.submit_btn, "field 'submit_btn'");
    // The button view is kept separately so unbind can remove its listener without relying on the
    // target's field.
    unbinder.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this to return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AddContactsActivity> implements Unbinder {
    private T target;

    View submitBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind is what turns a repeated call into this
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_name = null;
      target.et_card = null;
      target.et_phone = null;
      // The listener is detached before submit_btn is cleared.
      submitBtnView.setOnClickListener(null);
      target.submit_btn = null;
    }
  }
}
