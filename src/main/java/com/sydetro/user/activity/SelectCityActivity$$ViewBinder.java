/*
 * Butter Knife view binder for the city-selection screen. bind looks up the current-location label
 * and the city and county lists as required views by resource id, casts each one and stores it in
 * the activity's field. It returns an unbinder that holds the activity. The first unbind clears
 * those three fields, and any later call throws.
 */
package com.sydetro.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built through an overridable factory, so a subclass can return its own
    // unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_location, "field 'tv_current_location'");
    target.tv_current_location = finder.castView(view, R.id.tv_current_location, "field 'tv_current_location'");
    view = finder.findRequiredView(source, R.id.rv_city, "field 'rv_city'");
    target.rv_city = finder.castView(view, R.id.rv_city, "field 'rv_city'");
    view = finder.findRequiredView(source, R.id.rv_county, "field 'rv_county'");
    target.rv_county = finder.castView(view, R.id.rv_county, "field 'rv_county'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SelectCityActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call reaches this check and throws
      // instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_current_location = null;
      target.rv_city = null;
      target.rv_county = null;
    }
  }
}
