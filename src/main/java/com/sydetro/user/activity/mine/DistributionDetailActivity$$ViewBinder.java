/*
 * Fills the delivery-detail screen's eight fields from the views in the source: seven
 * TwoTextLinearView rows and one SimpleDraweeView image. None of them takes a click, so the
 * unbinder holds only the target and clears each field when unbind runs.
 */
package com.sydetro.user.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;

public class DistributionDetailActivity$$ViewBinder<T extends DistributionDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup but returned only at the end; if a required view is missing, bind
    // fails before the activity ever receives an unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field needs its id to be present; when it is not, the quoted text names the field in
    // the failure.
    view = finder.findRequiredView(source, R.id.tt_add_time, "field 'tt_add_time'");
    target.tt_add_time = finder.castView(view, R.id.tt_add_time, "field 'tt_add_time'");
    view = finder.findRequiredView(source, R.id.tt_start, "field 'tt_start'");
    target.tt_start = finder.castView(view, R.id.tt_start, "field 'tt_start'");
    view = finder.findRequiredView(source, R.id.tt_end, "field 'tt_end'");
    target.tt_end = finder.castView(view, R.id.tt_end, "field 'tt_end'");
    view = finder.findRequiredView(source, R.id.tt_take_time, "field 'tt_take_time'");
    target.tt_take_time = finder.castView(view, R.id.tt_take_time, "field 'tt_take_time'");
    view = finder.findRequiredView(source, R.id.tt_goods_type, "field 'tt_goods_type'");
    target.tt_goods_type = finder.castView(view, R.id.tt_goods_type, "field 'tt_goods_type'");
    view = finder.findRequiredView(source, R.id.tt_carry, "field 'tt_carry'");
    target.tt_carry = finder.castView(view, R.id.tt_carry, "field 'tt_carry'");
    view = finder.findRequiredView(source, R.id.tt_car_type, "field 'tt_car_type'");
    target.tt_car_type = finder.castView(view, R.id.tt_car_type, "field 'tt_car_type'");
    view = finder.findRequiredView(source, R.id.iv_goods_pic, "field 'iv_goods_pic'");
    target.iv_goods_pic = finder.castView(view, R.id.iv_goods_pic, "field 'iv_goods_pic'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DistributionDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Works only once: after the first call target is null, so repeating unbind throws rather
      // than clearing an already released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same eight fields that bind set, so the activity no longer holds the views once
     * it is torn down.
     */
    protected void unbind(T target) {
      target.tt_add_time = null;
      target.tt_start = null;
      target.tt_end = null;
      target.tt_take_time = null;
      target.tt_goods_type = null;
      target.tt_carry = null;
      target.tt_car_type = null;
      target.iv_goods_pic = null;
    }
  }
}
