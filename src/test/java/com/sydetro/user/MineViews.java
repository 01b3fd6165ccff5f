package com.sydetro.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Taps and reads on the Mine screens' views. */
public final class MineViews {

    private MineViews() {
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes one tap per frame). */
    public static void tap(View view) {
        // performClick only posts the work ButterKnife queues; until the main looper runs it, a
        // second tap in the same test is dropped.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the app opened, past the system's permission requests. */
    public static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    public static String text(View root, int id) {
        // Throws if the id is missing under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The right-hand text of a TwoTextLinearView row. */
    public static String rightText(View root, int row) {
        return text(root.findViewById(row), R.id.xld_right_text);
    }

    /** Whether a shown text view under root reads text. */
    public static boolean shows(View root, String text) {
        // A hidden or gone parent hides its whole subtree, so the search does not go below it.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The rows of a list of the xld list layout: all but its footer. */
    public static int rows(RecyclerView list) {
        // Assumes exactly one footer item; an adapter with no items gives -1.
        return list.getAdapter().getItemCount() - 1;
    }

    /** The first list under root. */
    public static RecyclerView list(View root) {
        // Depth first, in child order, so an outer list wins over one nested inside it.
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row view at the list's adapter position, laid out first. */
    public static View row(RecyclerView list, int position) {
        // A fixed 480 x 2000 px layout pass makes the list create its holders; rows that don't fit
        // in 2000 px get no holder and fail below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
