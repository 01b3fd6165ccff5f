/*
 * Binds CarpoolingActivity's layout views to its fields, routes clicks on four of them to the
 * activity's onCLick, and returns an Unbinder that undoes all of it. bind looks up each view by id
 * through the Finder, casts it into the matching target field and, for the clickable ones, records
 * the view in the unbinder and attaches a debouncing click listener. The unbinder keeps those four
 * views so it can detach their listeners later, then nulls every bound field on the activity. It
 * may be unbound only once.
 */
package com.sydetro.user.activity.travel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydetro.user.R;

public class CarpoolingActivity$$ViewBinder<T extends CarpoolingActivity> implements ViewBinder<T> {

    /**
     * source is the object searched for the views; each description string names the field and
     * method so a missing id produces a readable error from findRequiredView.
     */
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be stored in it as
        // soon as it is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.rl_start_location, "field 'rl_start_location' and method 'onCLick'");
        target.rl_start_location = finder.castView(view, R.id.rl_start_location, "field 'rl_start_location'");
        // Stored because unbind must clear this listener, and the target field alone is nulled
        // there, not the view.
        unbinder.startLocationView = view;
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks, so a double tap
        // does not open the same dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onCLick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_end_location, "field 'rl_end_location' and method 'onCLick'");
        target.rl_end_location = finder.castView(view, R.id.rl_end_location, "field 'rl_end_location'");
        unbinder.endLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onCLick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'onCLick'");
        target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
        unbinder.timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onCLick(view);
            }
        });
        // rl_price and the four text views get fields only, with no listener, so the unbinder
        // keeps no reference to them.
        view = finder.findRequiredView(source, R.id.rl_price, "field 'rl_price'");
        target.rl_price = finder.castView(view, R.id.rl_price, "field 'rl_price'");
        view = finder.findRequiredView(source, R.id.tv_start_location, "field 'tv_start_location'");
        target.tv_start_location = finder.castView(view, R.id.tv_start_location, "field 'tv_start_location'");
        view = finder.findRequiredView(source, R.id.tv_end_location, "field 'tv_end_location'");
        target.tv_end_location = finder.castView(view, R.id.tv_end_location, "field 'tv_end_location'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onCLick'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
        unbinder.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onCLick(view);
            }
        });
        return unbinder;
    }

    /**
     * Protected factory so a subclass binder can supply its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target until unbinding, plus the four views whose click listeners must be removed.
     */
    protected static class InnerUnbinder<T extends CarpoolingActivity> implements Unbinder {
        View endLocationView;
        View nextView;
        View startLocationView;
        View timeView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A null target means unbind already ran; a second call throws instead of touching
            // cleared views.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            // Dropping the target releases the activity reference and makes any later unbind call
            // fail fast.
            this.target = null;
        }

        protected void unbind(T target) {
            // Relies on bind having filled all four view fields; each listener is detached before
            // its field is nulled.
            this.startLocationView.setOnClickListener(null);
            target.rl_start_location = null;
            this.endLocationView.setOnClickListener(null);
            target.rl_end_location = null;
            this.timeView.setOnClickListener(null);
            target.rl_time = null;
            target.rl_price = null;
            target.tv_start_location = null;
            target.tv_end_location = null;
            target.tv_time = null;
            target.tv_price = null;
            this.nextView.setOnClickListener(null);
            target.btn_next = null;
        }
    }
}
