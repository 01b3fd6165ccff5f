/*
 * Binds the driver info screen. bind looks up fourteen required views by id and stores each on the
 * activity; for the three tappable labels it also installs a debouncing click listener that
 * forwards to the activity's onClick. Those three views are kept on the unbinder so unbind can
 * detach their listeners before nulling the activity's fields, and unbind may run only once.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class CharterDriverInfoActivity$$ViewBinder<T extends CharterDriverInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Typed as InnerUnbinder rather than Unbinder because the click views are written into its
    // fields below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.tv_idCard, "field 'tv_idCard'");
    target.tv_idCard = finder.castView(view, R.id.tv_idCard, "field 'tv_idCard'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.ttv_order_num, "field 'ttv_order_num'");
    target.ttv_order_num = finder.castView(view, R.id.ttv_order_num, "field 'ttv_order_num'");
    view = finder.findRequiredView(source, R.id.ttv_ranking, "field 'ttv_ranking'");
    target.ttv_ranking = finder.castView(view, R.id.ttv_ranking, "field 'ttv_ranking'");
    view = finder.findRequiredView(source, R.id.ll_pic, "field 'll_pic'");
    target.ll_pic = finder.castView(view, R.id.ll_pic, "field 'll_pic'");
    // The description names the method too, so a missing view reports that both the field and the
    // onClick binding failed.
    view = finder.findRequiredView(source, R.id.tv_pic_all, "field 'tv_pic_all' and method 'onClick'");
    target.tv_pic_all = finder.castView(view, R.id.tv_pic_all, "field 'tv_pic_all'");
    // Kept so unbind can remove this listener; the listener holds target, so leaving it would keep
    // the activity reachable from the view.
    unbinder.tvPicAllView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap runs onClick once; each listener passes its view on, and onClick tells
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'll_evaluation'");
    target.ll_evaluation = finder.castView(view, R.id.ll_evaluation, "field 'll_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_evaluation_all, "field 'tv_evaluation_all' and method 'onClick'");
    target.tv_evaluation_all = finder.castView(view, R.id.tv_evaluation_all, "field 'tv_evaluation_all'");
    unbinder.tvEvaluationAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_evaluation, "field 'tv_evaluation'");
    target.tv_evaluation = finder.castView(view, R.id.tv_evaluation, "field 'tv_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    unbinder.tvNextView = view;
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

  protected static class InnerUnbinder<T extends CharterDriverInfoActivity> implements Unbinder {
    private T target;

    /**
     * Set during bind, and unbind calls setOnClickListener on each, so these must be non-null;
     * that holds whenever the instance came from bind.
     */
    View tvPicAllView;

    View tvEvaluationAllView;

    View tvNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Same single-use guard: after the first unbind target is null and any further call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared alongside the matching field, so no view keeps a path back to the
     * activity.
     */
    protected void unbind(T target) {
      target.headImage = null;
      target.tv_name = null;
      target.tv_signature = null;
      target.tv_idCard = null;
      target.tv_score = null;
      target.ttv_order_num = null;
      target.ttv_ranking = null;
      target.ll_pic = null;
      tvPicAllView.setOnClickListener(null);
      target.tv_pic_all = null;
      target.ll_evaluation = null;
      tvEvaluationAllView.setOnClickListener(null);
      target.tv_evaluation_all = null;
      target.tv_price = null;
      target.tv_evaluation = null;
      tvNextView.setOnClickListener(null);
      target.tv_next = null;
    }
  }
}
