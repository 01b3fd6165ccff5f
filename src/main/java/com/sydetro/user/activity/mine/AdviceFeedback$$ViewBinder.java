/*
 * Butter Knife view binder for the feedback screen. bind stores the required feedback input and
 * remaining-count label in the activity. It also adds a text watcher to the input that calls
 * onTextChange on every change. The unbinder keeps the input and the watcher, so unbind can remove
 * the watcher before it clears the fields. Like the other binders, unbind works only once.
 */
package com.sydetro.user.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class AdviceFeedback$$ViewBinder<T extends AdviceFeedback> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice' and method 'onTextChange'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
    // The view and the watcher are kept on the unbinder because unbind needs the same watcher
    // instance to remove it.
    unbinder.etAdviceView = view;
    unbinder.etAdviceTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, so the counter updates on each edit; the before and
        // after callbacks do nothing.
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.etAdviceTextWatcher);
    view = finder.findRequiredView(source, R.id.tv_residue, "field 'tv_residue'");
    target.tv_residue = finder.castView(view, R.id.tv_residue, "field 'tv_residue'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdviceFeedback> implements Unbinder {
    private T target;

    /**
     * The bound input view and its watcher, held only for use during unbind.
     */
    View etAdviceView;
    TextWatcher etAdviceTextWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The watcher must be removed before the fields are nulled. Otherwise a later text change
     * would call onTextChange, which reads et_advice and tv_residue after they are cleared.
     */
    protected void unbind(T target) {
      ((TextView) etAdviceView).removeTextChangedListener(etAdviceTextWatcher);

      target.et_advice = null;
      target.tv_residue = null;
    }
  }
}
