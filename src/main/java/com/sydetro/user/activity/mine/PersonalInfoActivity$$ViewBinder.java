/*
 * Binds PersonalInfoActivity's avatar, nickname, sex and signature fields to their views, and
 * routes taps on the avatar and sex views to the activity's onClick. InnerUnbinder keeps those two
 * clickable views as well as target, so unbind can detach their listeners before nulling the four
 * fields.
 */
package com.sydetro.user.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydetro.user.R;
import com.sydetro.user.custom.ClearEditText;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage' and method 'onClick'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    // Kept on the unbinder so that unbind can reach the view itself to remove its listener.
    unbinder.headImageView = view;
    // The debouncing listener passes the click on through doClick. Both clickable views share the
    // one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.sex, "field 'tv_sex' and method 'onClick'");
    target.tv_sex = finder.castView(view, R.id.sex, "field 'tv_sex'");
    unbinder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalInfoActivity> implements Unbinder {
    private T target;

    /**
     * Set during bind and used only to clear the listener in unbind; sexView is handled the same
     * way.
     */
    View headImageView;

    View sexView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before fields are nulled, so a late click cannot reach onClick after
      // the activity's fields are gone.
      headImageView.setOnClickListener(null);
      target.headImage = null;
      target.nickname = null;
      sexView.setOnClickListener(null);
      target.tv_sex = null;
      target.signature = null;
    }
  }
}
