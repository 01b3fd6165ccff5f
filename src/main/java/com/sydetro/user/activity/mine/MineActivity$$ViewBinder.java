/*
 * Connects MineActivity's profile screen to its layout. bind finds each required view in source
 * and casts it into the matching target field. For the ten tappable rows it also records the view
 * on the returned InnerUnbinder and routes the row's clicks through a debouncing listener to
 * target.click, which has a case for each of those ten ids. unbind, called once, removes those ten
 * listeners through the recorded views and nulls every bound field; the target is then dropped, so
 * a second unbind throws.
 */
package com.sydetro.user.activity.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;

public class MineActivity$$ViewBinder<T extends com.sydetro.user.activity.mine.MineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so that each clickable view can be stored on it as soon as the
    // view is found, before bind returns.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    // The description names both the field and the method, so a missing rl_info reports that the
    // click handler cannot be attached either.
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo' and method 'click'");
    target.rlInfo = finder.castView(view, R.id.rl_info, "field 'rlInfo'");
    // Kept apart from target.rlInfo because unbind nulls the target field but still needs the view
    // afterwards to clear its listener.
    unbinder.rlInfoView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // let through, so a fast double tap opens one screen, not two. Every row passes the tapped
    // view on, and click picks the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_my_charter_bus, "field 'ttMyCharterBus' and method 'click'");
    target.ttMyCharterBus = finder.castView(view, R.id.tt_my_charter_bus, "field 'ttMyCharterBus'");
    unbinder.ttMyCharterBusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_my_designated, "field 'ttMyDesignated' and method 'click'");
    target.ttMyDesignated = finder.castView(view, R.id.tt_my_designated, "field 'ttMyDesignated'");
    unbinder.ttMyDesignatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_my_coupons, "field 'ttMyCoupons' and method 'click'");
    target.ttMyCoupons = finder.castView(view, R.id.tt_my_coupons, "field 'ttMyCoupons'");
    unbinder.ttMyCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_my_contacts, "field 'ttMyContacts' and method 'click'");
    target.ttMyContacts = finder.castView(view, R.id.tt_my_contacts, "field 'ttMyContacts'");
    unbinder.ttMyContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The target field is named tt_call while the unbinder slot is ttCallView; both hold this same
    // view.
    view = finder.findRequiredView(source, R.id.tt_call, "field 'tt_call' and method 'click'");
    target.tt_call = finder.castView(view, R.id.tt_call, "field 'tt_call'");
    unbinder.ttCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_share, "field 'ttShare' and method 'click'");
    target.ttShare = finder.castView(view, R.id.tt_share, "field 'ttShare'");
    unbinder.ttShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_pay_rule, "field 'ttPayRule' and method 'click'");
    target.ttPayRule = finder.castView(view, R.id.tt_pay_rule, "field 'ttPayRule'");
    unbinder.ttPayRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_feedback, "field 'ttFeedback' and method 'click'");
    target.ttFeedback = finder.castView(view, R.id.tt_feedback, "field 'ttFeedback'");
    unbinder.ttFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tt_more, "field 'ttMore' and method 'click'");
    target.ttMore = finder.castView(view, R.id.tt_more, "field 'ttMore'");
    unbinder.ttMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The views from here on get no listeners, so only the target fields are set and nothing is
    // kept on the unbinder for them.
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.rightBtn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tvUnread'");
    target.tvUnread = finder.castView(view, R.id.tv_unread, "field 'tvUnread'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the ten clickable views; the view fields are package-visible so bind can
   * assign them directly.
   */
  protected static class InnerUnbinder<T extends com.sydetro.user.activity.mine.MineActivity> implements Unbinder {
    private T target;

    View rlInfoView;

    View ttMyCharterBusView;

    View ttMyDesignatedView;

    View ttMyCouponsView;

    View ttMyContactsView;

    View ttShareView;

    View ttPayRuleView;

    View ttFeedbackView;

    View ttCallView;

    View ttMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is non-null until the first unbind and null after it,
      // so a repeated call fails at once instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be collected even if this unbinder object is
      // kept.
      target = null;
    }

    /**
     * Listeners are cleared through the stored views rather than through the target's fields, and
     * then every field that bind set is nulled. After this the views no longer reach the activity
     * through their click listeners.
     */
    protected void unbind(T target) {
      target.headImage = null;
      target.tvName = null;
      target.tvSignature = null;
      rlInfoView.setOnClickListener(null);
      target.rlInfo = null;
      ttMyCharterBusView.setOnClickListener(null);
      target.ttMyCharterBus = null;
      ttMyDesignatedView.setOnClickListener(null);
      target.ttMyDesignated = null;
      ttMyCouponsView.setOnClickListener(null);
      target.ttMyCoupons = null;
      ttMyContactsView.setOnClickListener(null);
      target.ttMyContacts = null;
      ttCallView.setOnClickListener(null);
      target.tt_call = null;
      ttShareView.setOnClickListener(null);
      target.ttShare = null;
      ttPayRuleView.setOnClickListener(null);
      target.ttPayRule = null;
      ttFeedbackView.setOnClickListener(null);
      target.ttFeedback = null;
      ttMoreView.setOnClickListener(null);
      target.ttMore = null;
      target.mSwipeRefreshLayout = null;
      target.backBtn = null;
      target.title = null;
      target.rightBtn = null;
      target.tvUnread = null;
      target.rlTitle = null;
    }
  }
}
