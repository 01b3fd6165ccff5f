package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetro.user.entity.User;
import com.sydetro.user.net.HttpManager;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the ticket, delivery and order tests. */
public final class OrdersHelper {

    private OrdersHelper() {
    }

    /** Logs the phone in through the backend and keeps the user as the login screen does; returns the id. */
    public static int login(String phone) {
        User[] user = new User[1];
        HttpManager.login(phone).subscribe(r -> user[0] = r.getData());
        HostTest.waitFor("the login", () -> user[0] != null);
        SharedPreferencesUtils.save("userId", user[0].getId().intValue());
        SharedPreferencesUtils.save("userPhone", user[0].getPhone());
        return user[0].getId();
    }

    /** The row at the adapter position, built and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first RecyclerView inside the view. */
    public static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view, then lets the main looper run (ButterKnife takes a next click only after that). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The right-hand text of a TwoTextLinearView row. */
    public static String right(View row) {
        return ((TextView) row.findViewById(R.id.xld_right_text)).getText().toString();
    }

    /** The activity the screen started last (and forgets it). */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }
}
