/*
 * Binds the views of a CreateBusOrderActivity layout to the activity's fields and sends clicks on
 * four of those views to its OnViewClick method. bind finds each view by id through the Finder and
 * casts it into the matching field. Each clickable view is also stored on the InnerUnbinder, so
 * its listener can be removed later. The returned Unbinder must be called after bind, and only
 * once. It clears those listeners and sets every bound field back to null.
 */
package com.sydetro.user.activity.travel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xilada.xldutils.view.ExpandableHeightListView;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;

/**
 * The type bound T lets the binder assign the activity's package-private view fields and call
 * OnViewClick directly.
 */
public class CreateBusOrderActivity$$ViewBinder<T extends CreateBusOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // that view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method the view is required for, and it is
    // reused in the cast below.
    view = finder.findRequiredView(source, R.id.ttlv_add_passenger, "field 'ttlv_add_passenger' and method 'OnViewClick'");
    target.ttlv_add_passenger = finder.castView(view, R.id.ttlv_add_passenger, "field 'ttlv_add_passenger'");
    unbinder.addPassengerView = view;
    // The debouncing listener forwards the clicked view to OnViewClick, which decides what to do
    // by switching on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    // Views that only fill fields get no listener, so the unbinder does not need to keep them.
    view = finder.findRequiredView(source, R.id.elv_passengers, "field 'elv_passengers'");
    target.elv_passengers = finder.castView(view, R.id.elv_passengers, "field 'elv_passengers'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'et_contact_name'");
    target.et_contact_name = finder.castView(view, R.id.et_contact_name, "field 'et_contact_name'");
    view = finder.findRequiredView(source, R.id.et_contact_phone, "field 'et_contact_phone'");
    target.et_contact_phone = finder.castView(view, R.id.et_contact_phone, "field 'et_contact_phone'");
    view = finder.findRequiredView(source, R.id.ttlv_all_money, "field 'ttlv_all_money'");
    target.ttlv_all_money = finder.castView(view, R.id.ttlv_all_money, "field 'ttlv_all_money'");
    view = finder.findRequiredView(source, R.id.ttlv_coupon, "field 'ttlv_coupon' and method 'OnViewClick'");
    target.ttlv_coupon = finder.castView(view, R.id.ttlv_coupon, "field 'ttlv_coupon'");
    unbinder.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_start_city, "field 'tv_start_city'");
    target.tv_start_city = finder.castView(view, R.id.tv_start_city, "field 'tv_start_city'");
    view = finder.findRequiredView(source, R.id.tv_bus_time, "field 'tv_bus_time'");
    target.tv_bus_time = finder.castView(view, R.id.tv_bus_time, "field 'tv_bus_time'");
    view = finder.findRequiredView(source, R.id.tv_end_city, "field 'tv_end_city'");
    target.tv_end_city = finder.castView(view, R.id.tv_end_city, "field 'tv_end_city'");
    view = finder.findRequiredView(source, R.id.tv_start_station, "field 'tv_start_station'");
    target.tv_start_station = finder.castView(view, R.id.tv_start_station, "field 'tv_start_station'");
    view = finder.findRequiredView(source, R.id.tv_end_station, "field 'tv_end_station'");
    target.tv_end_station = finder.castView(view, R.id.tv_end_station, "field 'tv_end_station'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    // ttlv_contacts and action_sure have no field on the activity; only their clicks are bound, so
    // the unbinder holds the only reference to them here.
    view = finder.findRequiredView(source, R.id.ttlv_contacts, "method 'OnViewClick'");
    unbinder.contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_sure, "method 'OnViewClick'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This protected factory lets a subclass binder supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target together with the four clickable views, so unbind can detach their listeners
   * even for the two views that have no activity field.
   */
  protected static class InnerUnbinder<T extends CreateBusOrderActivity> implements Unbinder {
    private T target;

    View addPassengerView;

    View couponView;

    View contactsView;

    View sureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first call, a second unbind throws here instead of
      // running again on cleared bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, and each field is nulled so the activity no
     * longer holds its views.
     */
    protected void unbind(T target) {
      addPassengerView.setOnClickListener(null);
      target.ttlv_add_passenger = null;
      target.elv_passengers = null;
      target.et_contact_name = null;
      target.et_contact_phone = null;
      target.ttlv_all_money = null;
      couponView.setOnClickListener(null);
      target.ttlv_coupon = null;
      target.tv_time = null;
      target.tv_start_city = null;
      target.tv_bus_time = null;
      target.tv_end_city = null;
      target.tv_start_station = null;
      target.tv_end_station = null;
      target.tv_price = null;
      target.tv_type = null;
      contactsView.setOnClickListener(null);
      sureView.setOnClickListener(null);
    }
  }
}
