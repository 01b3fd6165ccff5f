/*
 * Connects OrderDetailActivity's view fields to the views of its layout and sends taps on seven of
 * those views to the activity's single onClick method. bind finds each id in source, casts the
 * view to the field's type and stores it on the target. For each clickable id it also records the
 * view in an InnerUnbinder and attaches a debouncing click listener. The InnerUnbinder that bind
 * returns undoes this work: it detaches those listeners through the recorded views and sets every
 * bound field to null. bind needs the layout to be in place already, and unbind may be called only
 * once.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded as soon as it is found.
    // Listeners are later removed through these records, not through the target's fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error built from the description string if the id is absent
    // from source, so binding stops at the first missing id. castView rejects a view whose type
    // does not match the field in the same way.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage' and method 'onClick'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    unbinder.headImageView = view;
    // The listener captures target, so all seven clickable views call the same onClick, which
    // tells them apart by view id. The debouncing base class passes a tap on to doClick and drops
    // repeat taps that arrive before the previous one is released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = finder.findRequiredView(source, R.id.ib_phone, "field 'ib_phone' and method 'onClick'");
    target.ib_phone = finder.castView(view, R.id.ib_phone, "field 'ib_phone'");
    unbinder.ibPhoneView = view;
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
    view = finder.findRequiredView(source, R.id.ll_cost_detail, "field 'll_cost_detail' and method 'onClick'");
    target.ll_cost_detail = finder.castView(view, R.id.ll_cost_detail, "field 'll_cost_detail'");
    unbinder.llCostDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tip_evaluation, "field 'tip_evaluation'");
    target.tip_evaluation = finder.castView(view, R.id.tip_evaluation, "field 'tip_evaluation'");
    view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'll_evaluation'");
    target.ll_evaluation = finder.castView(view, R.id.ll_evaluation, "field 'll_evaluation'");
    view = finder.findRequiredView(source, R.id.rb_evaluation, "field 'rb_evaluation'");
    target.rb_evaluation = finder.castView(view, R.id.rb_evaluation, "field 'rb_evaluation'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    target.ll_pay = finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    view = finder.findRequiredView(source, R.id.submit_evaluation, "field 'submit_evaluation' and method 'onClick'");
    target.submit_evaluation = finder.castView(view, R.id.submit_evaluation, "field 'submit_evaluation'");
    unbinder.submitEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The caller must keep this unbinder. It is the only holder of the recorded views that are
    // needed to detach the listeners.
    return unbinder;
  }

  /**
   * Every bind call gets a fresh InnerUnbinder tied to the given target. bind then fills in that
   * unbinder's view fields as it binds the clickable views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus the seven clickable views, so that unbinding can reverse exactly what
   * bind attached.
   */
  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    private T target;

    /**
     * Package-level fields set directly by bind, one for each view that received a click listener.
     */
    View headImageView;

    View ibPhoneView;

    View llCostDetailView;

    View submitEvaluationView;

    View submitPayView;

    View rlAlipayView;

    View rlWeixinView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of running
      // unbind(T) with a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Setting target to null after the per-field work drops this unbinder's reference to the
      // activity.
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is detached through its recorded view rather than the target's field.
      // Because those references are separate, nulling a field before or after clearing its
      // listener makes no difference.
      headImageView.setOnClickListener(null);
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
      llCostDetailView.setOnClickListener(null);
      target.ll_cost_detail = null;
      target.tip_evaluation = null;
      target.ll_evaluation = null;
      target.rb_evaluation = null;
      target.et_content = null;
      target.ll_pay = null;
      submitEvaluationView.setOnClickListener(null);
      target.submit_evaluation = null;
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
