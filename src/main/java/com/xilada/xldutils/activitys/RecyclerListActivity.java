/*
 * Builds its list once in initView from three hooks: getLayoutManager (a vertical linear list by
 * default), getMode (refresh and load-more both on by default) and the abstract setAdapter. The
 * pull and load-more gestures call pullDownRefresh and loadMore. These do nothing until a subclass
 * overrides them.
 */
package com.xilada.xldutils.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sydetro.user.R;
import com.xilada.xldutils.view.DividerItemDecoration;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;

/**
 * A titled screen holding one list with pull-to-refresh and load-more. The list stops refreshing
 * when a request of this screen finishes (dismissDialog).
 */
public abstract class RecyclerListActivity extends TitleActivity {

    /**
     * Divider types for setItemDecoration, taken from DividerItemDecoration's values.
     */
    public static final int DEFAULT_DIVIDER = DividerItemDecoration.LINE;
    public static final int DEFAULT_DOUBLE_LINE_DIVIDER = DividerItemDecoration.DOUBLE_LINE;

    private SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    @Override
    protected int setContentId() {
        return R.layout.xld_recycler_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwipeRefreshLayout = (SwipeRefreshRecyclerLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setLayoutManager(getLayoutManager());
        mSwipeRefreshLayout.setMode(getMode());
        mSwipeRefreshLayout.setAdapter(setAdapter());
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
    }

    protected abstract RecyclerView.Adapter setAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    /**
     * Empty by default, so a pull does nothing until this is overridden.
     */
    protected void pullDownRefresh() {
    }

    protected void loadMore() {
    }

    /**
     * Lets subclasses start or stop the spinner themselves, for example before a first load.
     */
    protected void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    protected void setLoadMoreText(String text) {
        mSwipeRefreshLayout.setLoadMoreText(text);
    }

    /**
     * A 1 px line (DEFAULT_DIVIDER) or a 10 dp edged gap (DEFAULT_DOUBLE_LINE_DIVIDER) under each row.
     */
    protected void setItemDecoration(int type) {
        // Only the double line takes the xld_divider_gap dimension as its size; any other type
        // gets 1 px.
        setItemDecoration(type, type == DEFAULT_DOUBLE_LINE_DIVIDER ? getResources().getDimensionPixelSize(R.dimen.xld_divider_gap) : 1);
    }

    /**
     * @param size height of the divider in px
     */
    protected void setItemDecoration(int type, int size) {
        mSwipeRefreshLayout.addItemDecoration(new DividerItemDecoration(this, type, size));
    }

    protected void setSwipeRefreshLayoutBackground(int color) {
        mSwipeRefreshLayout.setBackgroundColor(color);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Clears the pull spinner too, whether or not a refresh was in progress.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
