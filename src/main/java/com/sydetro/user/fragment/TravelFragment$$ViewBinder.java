/*
 * Binds TravelFragment's views from the source passed to bind. Each required id is looked up, cast
 * to the field's type and stored on the target, and the nine tappable ids get debouncing click
 * listeners that all forward to the target's click method. The InnerUnbinder returned by bind
 * keeps those nine clickable views so that unbind can detach their listeners and null the fields
 * again. bind must run first, and a second unbind on the same unbinder throws.
 */
package com.sydetro.user.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class TravelFragment$$ViewBinder<T extends TravelFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the quoted field or method when the id is
   * absent from source, so every id here must exist in the layout that source holds.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as its listener is set.
    TravelFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = finder.castView(view, R.id.right_btn, "field 'right_btn'");
    view = finder.findRequiredView(source, R.id.tv_bus, "field 'tv_bus' and method 'click'");
    target.tv_bus = finder.castView(view, R.id.tv_bus, "field 'tv_bus'");
    // Recorded so that InnerUnbinder.unbind can clear this listener later; every clicked view
    // below follows the same pattern.
    unbinder.busView = view;
    // A debouncing listener ignores further taps on any such listener until the main thread
    // re-enables them, so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_special_car, "field 'tv_special_car' and method 'click'");
    target.tv_special_car = finder.castView(view, R.id.tv_special_car, "field 'tv_special_car'");
    unbinder.specialCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taxi, "field 'tv_taxi' and method 'click'");
    target.tv_taxi = finder.castView(view, R.id.tv_taxi, "field 'tv_taxi'");
    unbinder.taxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charter, "field 'tv_charter' and method 'click'");
    target.tv_charter = finder.castView(view, R.id.tv_charter, "field 'tv_charter'");
    unbinder.charterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'ad_banner'");
    target.ad_banner = finder.castView(view, R.id.ad_banner, "field 'ad_banner'");
    view = finder.findRequiredView(source, R.id.ll_order_list, "field 'll_order_list'");
    target.ll_order_list = finder.castView(view, R.id.ll_order_list, "field 'll_order_list'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rv_order'");
    target.rv_order = finder.castView(view, R.id.rv_order, "field 'rv_order'");
    view = finder.findRequiredView(source, R.id.iv_default, "field 'iv_default'");
    target.iv_default = finder.castView(view, R.id.iv_default, "field 'iv_default'");
    view = finder.findRequiredView(source, R.id.iv_ad_default, "field 'iv_ad_default'");
    target.iv_ad_default = finder.castView(view, R.id.iv_ad_default, "field 'iv_ad_default'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tv_unread'");
    target.tv_unread = finder.castView(view, R.id.tv_unread, "field 'tv_unread'");
    // These five ids are only click targets: no fragment field is assigned, so the unbinder is the
    // only holder of each view.
    view = finder.findRequiredView(source, R.id.tv_designated, "method 'click'");
    unbinder.designatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_distribution, "method 'click'");
    unbinder.distributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pub_bus, "method 'click'");
    unbinder.pubBusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_train_ticket, "method 'click'");
    unbinder.trainTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_plane_ticket, "method 'click'");
    unbinder.planeTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder subtype.
   */
  protected TravelFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new TravelFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TravelFragment> implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the marker that the bindings are already
     * cleared.
     */
    private T target;

    /**
     * Views whose click listeners must be removed on unbind; each one is set during bind.
     */
    View busView;

    View specialCarView;

    View taxiView;

    View designatedView;

    View charterView;

    View distributionView;

    View pubBusView;

    View trainTicketView;

    View planeTicketView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so that the null check and the clearing of target always wrap the overridable
     * unbind(T).
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removing the listeners matters because each anonymous listener holds the target; nulling the
     * fields drops the fragment's references to its old views.
     */
    protected void unbind(T target) {
      target.mSwipeRefreshLayout = null;
      target.right_btn = null;
      busView.setOnClickListener(null);
      target.tv_bus = null;
      specialCarView.setOnClickListener(null);
      target.tv_special_car = null;
      taxiView.setOnClickListener(null);
      target.tv_taxi = null;
      charterView.setOnClickListener(null);
      target.tv_charter = null;
      target.banner = null;
      target.ad_banner = null;
      target.ll_order_list = null;
      target.tv_tips = null;
      target.rv_order = null;
      target.iv_default = null;
      target.iv_ad_default = null;
      target.tv_unread = null;
      designatedView.setOnClickListener(null);
      distributionView.setOnClickListener(null);
      pubBusView.setOnClickListener(null);
      trainTicketView.setOnClickListener(null);
      planeTicketView.setOnClickListener(null);
    }
  }
}
