/*
 * Connects the change-phone screen's five views to its fields and routes taps on the get-code and
 * submit views to the activity's onClick. bind looks up each id in the source, casts the view into
 * the matching field, and keeps the two clickable views in an InnerUnbinder. unbind can then
 * detach their listeners and clear every field.
 */
package com.sydetro.user.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;
import com.sydetro.user.custom.ClearEditTextNormal;

public class ChangeMobilePhoneActivity$$ViewBinder<T extends ChangeMobilePhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a missing id fails, and the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.et_mobile_pre, "field 'et_mobile_pre'");
    target.et_mobile_pre = finder.castView(view, R.id.et_mobile_pre, "field 'et_mobile_pre'");
    view = finder.findRequiredView(source, R.id.et_mobile_new, "field 'et_mobile_new'");
    target.et_mobile_new = finder.castView(view, R.id.et_mobile_new, "field 'et_mobile_new'");
    // The ct_code field is bound to the layout id code, not to an id that matches its own name.
    view = finder.findRequiredView(source, R.id.code, "field 'ct_code'");
    target.ct_code = finder.castView(view, R.id.code, "field 'ct_code'");
    view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
    // Kept on the unbinder because the activity holds only the cast field, and unbind needs this
    // reference to remove the listener.
    unbinder.getcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'onClick'");
    target.submit_btn = finder.castView(view, R.id.submit_btn, "field 'submit_btn'");
    unbinder.submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeMobilePhoneActivity> implements Unbinder {
    private T target;

    View getcodeView;

    View submitBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: target is nulled afterwards, so a second call throws instead of
      // touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_mobile_pre = null;
      target.et_mobile_new = null;
      target.ct_code = null;
      getcodeView.setOnClickListener(null);
      target.getcode = null;
      submitBtnView.setOnClickListener(null);
      target.submit_btn = null;
    }
  }
}
