/*
 * Binds the views of the pay screen for a pending order onto a CancelPayActivity instance and
 * wires four of them to the activity's single onClick handler. bind looks each view up by id in
 * source, casts it to the field's type and stores it on the target. For the four clickable views
 * it also records the view on an InnerUnbinder and attaches a debounced click listener. The
 * returned unbinder later removes those listeners and nulls every field, and it can be used once
 * only.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydetro.user.R;

public class CancelPayActivity$$ViewBinder<T extends com.sydetro.user.activity.CancelPayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from source.
    // castView then converts the view to the field's declared type, naming the field again on a
    // mismatch. If bind returns, every field is therefore set.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_car_style, "field 'tv_car_style'");
    target.tv_car_style = finder.castView(view, R.id.tv_car_style, "field 'tv_car_style'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    // The description names both the field and the method, so a missing ib_phone is reported for
    // both of its uses.
    view = finder.findRequiredView(source, R.id.ib_phone, "field 'ib_phone' and method 'onClick'");
    target.ib_phone = finder.castView(view, R.id.ib_phone, "field 'ib_phone'");
    // The view is kept on the unbinder so unbind can remove this listener without going through
    // target.ib_phone, which it clears separately.
    unbinder.ibPhoneView = view;
    // The debouncing listener suppresses rapid repeat clicks and passes the clicked view to
    // target.onClick. The activity switches on the view id, so all four listeners share one
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tv_order_state'");
    target.tv_order_state = finder.castView(view, R.id.tv_order_state, "field 'tv_order_state'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
    view = finder.findRequiredView(source, R.id.ll_cost_detail, "field 'll_cost_detail'");
    target.ll_cost_detail = finder.castView(view, R.id.ll_cost_detail, "field 'll_cost_detail'");
    view = finder.findRequiredView(source, R.id.tip_evaluation, "field 'tip_evaluation'");
    target.tip_evaluation = finder.castView(view, R.id.tip_evaluation, "field 'tip_evaluation'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    target.ll_pay = finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    view = finder.findRequiredView(source, R.id.submit_pay, "field 'submit_pay' and method 'onClick'");
    target.submit_pay = finder.castView(view, R.id.submit_pay, "field 'submit_pay'");
    unbinder.submitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_evaluation, "field 'rl_evaluation'");
    target.rl_evaluation = finder.castView(view, R.id.rl_evaluation, "field 'rl_evaluation'");
    // The same pattern as ib_phone: rl_alipay and rl_weixin set the payment method inside the
    // activity's onClick.
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rl_alipay' and method 'onClick'");
    target.rl_alipay = finder.castView(view, R.id.rl_alipay, "field 'rl_alipay'");
    unbinder.rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rl_weixin' and method 'onClick'");
    target.rl_weixin = finder.castView(view, R.id.rl_weixin, "field 'rl_weixin'");
    unbinder.rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_alipay, "field 'checkbox_alipay'");
    target.checkbox_alipay = finder.castView(view, R.id.checkbox_alipay, "field 'checkbox_alipay'");
    view = finder.findRequiredView(source, R.id.checkbox_weixin, "field 'checkbox_weixin'");
    target.checkbox_weixin = finder.castView(view, R.id.checkbox_weixin, "field 'checkbox_weixin'");
    // The unbinder keeps a reference to target until unbind is called.
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can supply an unbinder that clears extra
   * fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four views that received listeners, so bindings can be undone in one
   * call.
   */
  protected static class InnerUnbinder<T extends com.sydetro.user.activity.CancelPayActivity> implements Unbinder {
    /**
     * Set to null after the first unbind and used as the guard against a second call.
     */
    private T target;

    View ibPhoneView;

    View submitPayView;

    View rlAlipayView;

    View rlWeixinView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of dereferencing views whose listeners were already removed.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listeners through the stored views and sets every bound field to null, so the
     * activity no longer holds views after unbinding.
     */
    protected void unbind(T target) {
      target.headImage = null;
      target.tv_name = null;
      target.tv_car_style = null;
      target.ratingbar = null;
      target.tv_score = null;
      target.tv_order_num = null;
      ibPhoneView.setOnClickListener(null);
      target.ib_phone = null;
      target.tv_order_state = null;
      target.tv_amount = null;
      target.ll_cost_detail = null;
      target.tip_evaluation = null;
      target.ll_pay = null;
      submitPayView.setOnClickListener(null);
      target.submit_pay = null;
      target.rl_evaluation = null;
      rlAlipayView.setOnClickListener(null);
      target.rl_alipay = null;
      rlWeixinView.setOnClickListener(null);
      target.rl_weixin = null;
      target.checkbox_alipay = null;
      target.checkbox_weixin = null;
    }
  }
}
