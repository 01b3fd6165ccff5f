/*
 * Assigns the QR code ImageView of a QRCodeActivity to its ivQrcode field by id and fails if the
 * layout lacks it; no click handlers are bound. The returned InnerUnbinder clears the field once
 * on unbind, and a second unbind throws because its target is already null.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class QRCodeActivity$$ViewBinder<T extends com.sydetro.user.activity.QRCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field \'ivQrcode\'");
    target.ivQrcode = finder.castView(view, R.id.iv_qrcode, "field \'ivQrcode\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.sydetro.user.activity.QRCodeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivQrcode = null;
    }
  }
}
