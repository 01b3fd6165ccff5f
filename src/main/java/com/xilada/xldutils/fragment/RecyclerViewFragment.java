/*
 * Builds a linear list with pull-to-refresh and load-more from the layout that BaseLazyFragment
 * inflates. Subclasses supply the adapter and the two load actions. dismissDialog, which requests
 * call when they finish, also ends the refresh spinner.
 */
package com.xilada.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetro.user.R;
import com.xilada.xldutils.view.DividerItemDecoration;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;

/**
 * A lazy fragment holding one list with pull-to-refresh and load-more. The list stops refreshing
 * when a request of this fragment finishes (dismissDialog).
 */
public abstract class RecyclerViewFragment extends BaseLazyFragment {

    /**
     * Divider types passed to setItemDecoration.
     */
    public static final int DEFAULT_DIVIDER = DividerItemDecoration.LINE;
    public static final int DEFAULT_MARGIN_DIVIDER = DividerItemDecoration.MARGIN_LINE;

    private SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.xld_recycler_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout named by getContentViewLayoutID, so that layout must
        // contain mSwipeRefreshLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshRecyclerLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setLayoutManager(new LinearLayoutManager(context));
        // setAdapter is called on every view creation, before onActivityCreated, so the subclass's
        // adapter must exist before the first visible callback.
        mSwipeRefreshLayout.setAdapter(setAdapter());
        // Pull-down maps to pullDownRefresh and reaching the end maps to loadMore.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        return view;
    }

    protected abstract RecyclerView.Adapter setAdapter();

    protected abstract void pullDownRefresh();

    protected abstract void loadMore();

    /**
     * Only valid once onCreateView has run; before that the layout field is null.
     */
    protected void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    protected void setLoadMoreText(String text) {
        mSwipeRefreshLayout.setLoadMoreText(text);
    }

    /**
     * @param size height of the divider in px
     */
    protected void setItemDecoration(int type, int size) {
        // Each call adds another decoration, so calling it twice draws two dividers.
        mSwipeRefreshLayout.addItemDecoration(new DividerItemDecoration(context, type, size));
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // A request can finish before the view exists or after it is gone, so the layout may be
        // null here.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
