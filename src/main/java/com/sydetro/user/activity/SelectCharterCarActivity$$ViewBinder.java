/*
 * Binds the views of SelectCharterCarActivity's layout to its fields and sends clicks on the four
 * tab containers to onClickTab, returning an Unbinder that undoes both. bind finds each id with
 * findRequiredView, casts it to the field's type and assigns it. The four clickable containers are
 * also stored on the InnerUnbinder so their listeners can be removed later. unbind clears the
 * listeners, nulls the same fields, and may succeed only once per bind.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.R;

public class SelectCharterCarActivity$$ViewBinder<T extends SelectCharterCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it while binding
    // proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout, so every view bound here must exist.
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.ll_default, "field 'll_default' and method 'onClickTab'");
    target.ll_default = finder.castView(view, R.id.ll_default, "field 'll_default'");
    // The unbinder keeps its own reference because unbind removes this listener through it, not
    // through the target's field.
    unbinder.llDefaultView = view;
    // ButterKnife's debouncing listener ignores a repeated click until the main thread has handled
    // the previous one, so a double tap triggers onClickTab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four tabs call the same method, which tells them apart by view id.
        target.onClickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'll_evaluation' and method 'onClickTab'");
    target.ll_evaluation = finder.castView(view, R.id.ll_evaluation, "field 'll_evaluation'");
    unbinder.llEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'onClickTab'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    unbinder.llPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_car_type, "field 'll_car_type' and method 'onClickTab'");
    target.ll_car_type = finder.castView(view, R.id.ll_car_type, "field 'll_car_type'");
    unbinder.llCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tv_default'");
    target.tv_default = finder.castView(view, R.id.tv_default, "field 'tv_default'");
    view = finder.findRequiredView(source, R.id.tv_evaluation, "field 'tv_evaluation'");
    target.tv_evaluation = finder.castView(view, R.id.tv_evaluation, "field 'tv_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = finder.findRequiredView(source, R.id.iv_price, "field 'iv_price'");
    target.iv_price = finder.castView(view, R.id.iv_price, "field 'iv_price'");
    view = finder.findRequiredView(source, R.id.iv_car_type, "field 'iv_car_type'");
    target.iv_car_type = finder.castView(view, R.id.iv_car_type, "field 'iv_car_type'");
    view = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    // These four are plain View fields, so no cast is needed.
    target.view_1 = view;
    view = finder.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_2 = view;
    view = finder.findRequiredView(source, R.id.view_3, "field 'view_3'");
    target.view_3 = view;
    view = finder.findRequiredView(source, R.id.view_4, "field 'view_4'");
    target.view_4 = view;
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target and the four views whose click listeners must be removed on unbind.
   */
  protected static class InnerUnbinder<T extends SelectCharterCarActivity> implements Unbinder {
    private T target;

    View llDefaultView;

    View llEvaluationView;

    View llPriceView;

    View llCarTypeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared, so a second call throws instead of
      // running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are nulled; each anonymous listener captures the
     * target, so leaving them attached would keep the activity reachable from its views.
     */
    protected void unbind(T target) {
      target.swipeLayout = null;
      llDefaultView.setOnClickListener(null);
      target.ll_default = null;
      llEvaluationView.setOnClickListener(null);
      target.ll_evaluation = null;
      llPriceView.setOnClickListener(null);
      target.ll_price = null;
      llCarTypeView.setOnClickListener(null);
      target.ll_car_type = null;
      target.tv_default = null;
      target.tv_evaluation = null;
      target.tv_price = null;
      target.tv_car_type = null;
      target.iv_price = null;
      target.iv_car_type = null;
      target.view_1 = null;
      target.view_2 = null;
      target.view_3 = null;
      target.view_4 = null;
    }
  }
}
