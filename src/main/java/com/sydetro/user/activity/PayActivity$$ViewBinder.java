/*
 * Binds the three views of a PayActivity to its fields and sends clicks on the two payment rows to
 * its onCLick method. bind looks up each view by id through the Finder, which throws if a view is
 * absent, and casts it into the target field. It also keeps the two clickable views in an
 * InnerUnbinder so their listeners can be removed later. unbind clears the fields and listeners
 * once, and a second call throws.
 */
package com.sydetro.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class PayActivity$$ViewBinder<T extends com.sydetro.user.activity.PayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tt_price, "field \'tt_price\'");
    target.tt_price = finder.castView(view, R.id.tt_price, "field \'tt_price\'");
    view = finder.findRequiredView(source, R.id.rl_alipay, "field \'rl_alipay\' and method \'onCLick\'");
    target.rl_alipay = finder.castView(view, R.id.rl_alipay, "field \'rl_alipay\'");
    unbinder.rlAlipayView = view;
    // DebouncingOnClickListener drops taps that come in too close together, so rapid repeated taps
    // on a row do not all reach onCLick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field \'rl_weixin\' and method \'onCLick\'");
    target.rl_weixin = finder.castView(view, R.id.rl_weixin, "field \'rl_weixin\'");
    unbinder.rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.sydetro.user.activity.PayActivity> implements Unbinder {
    private T target;

    View rlAlipayView;

    View rlWeixinView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran, so a repeated call fails
      // loudly instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tt_price = null;
      rlAlipayView.setOnClickListener(null);
      target.rl_alipay = null;
      rlWeixinView.setOnClickListener(null);
      target.rl_weixin = null;
    }
  }
}
