/*
 * Binds MoreActivity's settings rows and exit button by id and sends clicks on all five views to
 * the activity's single onClick. Three views are cast into activity fields. The about-us and
 * platform rows get only a click listener and no field. Each clickable View is kept on the
 * unbinder, whose single-use unbind removes the listeners, nulls the fields and then drops the
 * target, so a second call throws.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // the method in that failure.
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit' and method 'onClick'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    // The raw View is kept so unbind can detach the listener after the field is gone.
    unbinder.tvExitView = view;
    // The debouncing listener ignores rapid repeat clicks and forwards accepted ones to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_current_version, "field 'tt_current_version' and method 'onClick'");
    target.tt_current_version = finder.castView(view, R.id.tt_current_version, "field 'tt_current_version'");
    unbinder.ttCurrentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_bind_phone, "field 'tt_bind_phone' and method 'onClick'");
    target.tt_bind_phone = finder.castView(view, R.id.tt_bind_phone, "field 'tt_bind_phone'");
    unbinder.ttBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row has no activity field, so only the View and its listener are kept.
    view = finder.findRequiredView(source, R.id.tt_about_us, "method 'onClick'");
    unbinder.ttAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_plat, "method 'onClick'");
    unbinder.ttPlatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * An overridable factory lets a subclass binder return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MoreActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which marks the bindings as cleared.
     */
    private T target;

    View ttBindPhoneView;

    View tvExitView;

    View ttCurrentVersionView;

    View ttAboutUsView;

    View ttPlatView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind is rejected because the target was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The two rows without fields need only their listeners removed. The others also have their
     * fields nulled after the listener is removed.
     */
    protected void unbind(T target) {
      tvExitView.setOnClickListener(null);
      target.tv_exit = null;
      ttCurrentVersionView.setOnClickListener(null);
      target.tt_current_version = null;
      ttBindPhoneView.setOnClickListener(null);
      target.tt_bind_phone = null;
      ttAboutUsView.setOnClickListener(null);
      ttPlatView.setOnClickListener(null);
    }
  }
}
