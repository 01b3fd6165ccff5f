/*
 * Looks up four views of EvaluationActivity's layout and assigns them to its fields, and attaches
 * a text watcher to the advice box that calls the activity's onTextChange. The returned unbinder
 * keeps that view and watcher so that unbind can detach the same listener and null every field.
 * The fields are only usable after bind runs, and unbind may run only once.
 */
package com.sydetro.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class EvaluationActivity$$ViewBinder<T extends EvaluationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing view fails at bind
    // time rather than later on a null field.
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice' and method 'onTextChange'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
    // The view is kept in the unbinder because unbind nulls the activity's field but still needs
    // the view to remove the watcher.
    unbinder.etAdviceView = view;
    ((TextView) view).addTextChangedListener(unbinder.etAdviceTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity; the other two callbacks are left empty.
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_residue, "field 'tv_residue'");
    target.tv_residue = finder.castView(view, R.id.tv_residue, "field 'tv_residue'");
    view = finder.findRequiredView(source, R.id.rb_evaluation, "field 'rb_evaluation'");
    target.rb_evaluation = finder.castView(view, R.id.rb_evaluation, "field 'rb_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EvaluationActivity> implements Unbinder {
    private T target;

    View etAdviceView;

    TextWatcher etAdviceTextWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ((TextView) etAdviceView).removeTextChangedListener(etAdviceTextWatcher);
      target.et_advice = null;
      target.tv_residue = null;
      target.rb_evaluation = null;
      target.tv_score = null;
    }
  }
}
