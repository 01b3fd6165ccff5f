/*
 * Binds the delivery screen's seven view fields and eight clickable views from a layout source,
 * and sends every click on those eight views to the target's one OnViewClick handler. bind looks
 * up each id as a required view. It casts field views into the target's fields. It keeps each
 * click view in an InnerUnbinder and gives it a debouncing listener. The returned unbinder later
 * nulls the fields and removes the listeners, and it may be unbound only once, because a second
 * unbind throws.
 */
package com.sydetro.user.activity.travel;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydetro.user.R;

/**
 * ViewBinder for DistributionActivity and its subclasses; the fields it writes are package-private
 * on the activity, so this binder must stay in the same package.
 */
public class DistributionActivity$$ViewBinder<T extends DistributionActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
        // castView turns the found View into the field's declared type, for example EditText for
        // tv_start_location, so a layout widget of a different type fails at bind time.
        target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
        view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location'");
        target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
        view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location'");
        target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
        view = finder.findRequiredView(source, R.id.tv_need_carry, "field 'tv_need_carry'");
        target.tv_need_carry = finder.castView(view, R.id.tv_need_carry, "field 'tv_need_carry'");
        view = finder.findRequiredView(source, R.id.tv_goods_type, "field 'tv_goods_type'");
        target.tv_goods_type = finder.castView(view, R.id.tv_goods_type, "field 'tv_goods_type'");
        view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_goods_pic, "field 'iv_goods_pic'");
        target.iv_goods_pic = finder.castView(view, R.id.iv_goods_pic, "field 'iv_goods_pic'");
        // Click-only views are not stored on the activity; the unbinder keeps them so it can take
        // their listeners off again in unbind.
        view = finder.findRequiredView(source, R.id.iv_start_location, "method 'OnViewClick'");
        unbinder.startLocationIconView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before a post to the main
        // thread has re-enabled clicking, so a quick double tap on btn_next does not run the
        // submit path twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_end_location, "method 'OnViewClick'");
        unbinder.endLocationIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_start_time, "method 'OnViewClick'");
        unbinder.startTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_goods_type, "method 'OnViewClick'");
        unbinder.goodsTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_goods_pic, "method 'OnViewClick'");
        unbinder.goodsPicLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_need_carry, "method 'OnViewClick'");
        unbinder.needCarryLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_next, "method 'OnViewClick'");
        unbinder.nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cost_info, "method 'OnViewClick'");
        unbinder.costInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnViewClick(p0);
            }
        });
        // The unbinder holds both the target and the eight click views until unbind is called.
        return unbinder;
    }

    /**
     * Hook so a subclass binder can supply its own InnerUnbinder subclass with extra cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the click views found in bind and undoes every binding that bind made.
     */
    protected static class InnerUnbinder<T extends DistributionActivity>
            implements Unbinder {
        /**
         * Null after unbind; that null is the only signal that the bindings were already cleared.
         */
        private T target;

        View startLocationIconView;
        View endLocationIconView;
        View startTimeLayoutView;
        View goodsTypeLayoutView;
        View goodsPicLayoutView;
        View needCarryLayoutView;
        View nextButtonView;
        View costInfoView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guard, then clear, then drop the target: the target is nulled only after
            // unbind(target) has used it, and a repeated call hits the exception instead of
            // touching null fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulling the fields lets the activity stop holding the views. Removing the listeners
         * drops the anonymous listeners, each of which captures target, so the views no longer
         * keep the activity reachable.
         */
        protected void unbind(T target) {
            target.tv_start_time = null;
            target.tv_start_location = null;
            target.tv_end_location = null;
            target.tv_need_carry = null;
            target.tv_goods_type = null;
            target.mViewPager = null;
            target.iv_goods_pic = null;

            startLocationIconView.setOnClickListener(null);
            endLocationIconView.setOnClickListener(null);
            startTimeLayoutView.setOnClickListener(null);
            goodsTypeLayoutView.setOnClickListener(null);
            goodsPicLayoutView.setOnClickListener(null);
            needCarryLayoutView.setOnClickListener(null);
            nextButtonView.setOnClickListener(null);
            costInfoView.setOnClickListener(null);
        }
    }
}
