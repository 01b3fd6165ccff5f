/*
 * Wires the three frames of the bus detail screen to the activity's onViewClick handler and
 * returns an unbinder that detaches them again. bind looks up each required view in the source,
 * keeps it on the unbinder, and installs a debouncing click listener that passes the clicked view
 * to the target. The unbinder works once; after that its target is null and a second call fails.
 */
package com.sydetro.user.activity.travel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class PublicBusDetailActivity$$ViewBinder<T extends PublicBusDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fl_map, "method 'onViewClick'");
    // The activity has no field for this view, so the unbinder's reference is the only way to
    // remove its listener later.
    unbinder.flMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_change, "method 'onViewClick'");
    unbinder.flChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_guide, "method 'onViewClick'");
    unbinder.flGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overriding this lets a subclass binder return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PublicBusDetailActivity> implements Unbinder {
    private T target;

    View flMapView;

    View flChangeView;

    View flGuideView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so any later call stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only listeners are cleared, because bind set no fields on the activity.
     */
    protected void unbind(T target) {
      flMapView.setOnClickListener(null);
      flChangeView.setOnClickListener(null);
      flGuideView.setOnClickListener(null);
    }
  }
}
