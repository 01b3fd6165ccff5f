/*
 * Connects ConfirmOrderActivity to its layout. bind finds each required view in the source, casts
 * it into the matching activity field, and wires both the insurance row and the pay text to the
 * activity's onClick. Those two clickable views are also kept on InnerUnbinder. Its unbind removes
 * their listeners, nulls every field and refuses to run a second time. The quoted field names go
 * into the exception raised when a required view is missing, so they identify what the layout
 * lacks.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One onClick serves both this row and the pay text; the activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tt_insurance_info, "field 'tt_insurance_info' and method 'onClick'");
    target.tt_insurance_info = finder.castView(view, R.id.tt_insurance_info, "field 'tt_insurance_info'");
    // Kept on the unbinder so this listener can be detached during unbind.
    unbinder.insuranceInfoView = view;
    // Debounced, so rapid repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_people_num = finder.castView(view, R.id.tv_people_num, "field 'tv_people_num'");
    view = finder.findRequiredView(source, R.id.tv_bags_num, "field 'tv_bags_num'");
    target.tv_bags_num = finder.castView(view, R.id.tv_bags_num, "field 'tv_bags_num'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.tv_price_all, "field 'tv_price_all'");
    target.tv_price_all = finder.castView(view, R.id.tv_price_all, "field 'tv_price_all'");
    view = finder.findRequiredView(source, R.id.tv_combined, "field 'tv_combined'");
    target.tv_combined = finder.castView(view, R.id.tv_combined, "field 'tv_combined'");
    // Same wiring as the insurance row: field, stored view for unbinding, and a debounced listener
    // into the shared onClick.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    unbinder.payView = view;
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

  protected static class InnerUnbinder<T extends ConfirmOrderActivity> implements Unbinder {
    private T target;

    View insuranceInfoView;

    View payView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target becomes null after the first unbind, so a repeated call is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listeners and fields in the same order they were bound. Afterwards the activity
     * holds no references to these views.
     */
    protected void unbind(T target) {
      insuranceInfoView.setOnClickListener(null);
      target.tt_insurance_info = null;
      target.et_name = null;
      target.et_phone = null;
      target.tv_start_address = null;
      target.tv_people_num = null;
      target.tv_bags_num = null;
      target.tv_start_time = null;
      target.tv_end_time = null;
      target.tv_price = null;
      target.tv_tips = null;
      target.tv_price_all = null;
      target.tv_combined = null;
      payView.setOnClickListener(null);
      target.tv_pay = null;
    }
  }
}
