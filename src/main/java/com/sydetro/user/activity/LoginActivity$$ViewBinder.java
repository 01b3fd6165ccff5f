/*
 * Binds the login screen's views from a source into LoginActivity's fields by id and sends clicks
 * on three of them to the activity's single onClick. It returns an unbinder that undoes the same
 * steps. bind finds each required view and casts it into its field. For each clickable view it
 * also keeps the raw View on the unbinder and attaches a debouncing listener. The unbinder works
 * only once: unbind clears the listeners and fields, then drops the target, so a second call
 * throws.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;
import com.sydetro.user.custom.ClearEditTextNormal;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.mobile_phone, "field 'mobile_phone'");
    target.mobile_phone = finder.castView(view, R.id.mobile_phone, "field 'mobile_phone'");
    view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
    // The raw View is kept so unbind can detach this listener without reading the activity's
    // field, which unbind nulls.
    unbinder.getcodeView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks and forwards the accepted ones
    // to doClick, which hands the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code_value, "field 'code_value'");
    target.code_value = finder.castView(view, R.id.code_value, "field 'code_value'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'onClick'");
    target.submit_btn = finder.castView(view, R.id.submit_btn, "field 'submit_btn'");
    unbinder.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.yinsixieyi, "field 'ysxyText' and method 'onClick'");
    target.ysxyText = finder.castView(view, R.id.yinsixieyi, "field 'ysxyText'");
    unbinder.ysxyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as an overridable factory so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View getcodeView;

    View submitBtnView;

    View ysxyTextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call is rejected rather than
      // touching views that were released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view the listener is removed before its field is nulled, so no click can
     * reach a half-cleared activity.
     */
    protected void unbind(T target) {
      target.mobile_phone = null;
      getcodeView.setOnClickListener(null);
      target.getcode = null;
      target.code_value = null;
      submitBtnView.setOnClickListener(null);
      target.submit_btn = null;
      target.checkBox = null;
      ysxyTextView.setOnClickListener(null);
      target.ysxyText = null;
    }
  }
}
