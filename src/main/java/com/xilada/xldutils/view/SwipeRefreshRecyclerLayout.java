/*
 * Wraps a SwipeRefreshLayout and a RecyclerView from one inflated layout, and puts a FooterAdapter
 * around the caller's adapter so a footer TextView follows the items. A pull-down clears any
 * custom footer text and calls onRefresh. A downward scroll that reaches the bottom in Mode.Both
 * sets loading and calls onLoadMore. The loading flag and the refresh spinner keep the two
 * requests from overlapping. The caller must call setRefreshing(false) after each reply before
 * another load-more can fire. updateFooter derives the footer's text and visibility from
 * loadMoreText and mode.
 */
package com.xilada.xldutils.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydetro.user.R;

import java.util.List;

/**
 * A RecyclerView under a SwipeRefreshLayout, with a footer row below the items that shows the
 * load-more text. Pulling down asks for a refresh; scrolling to the end asks for more in Mode.Both.
 */
public class SwipeRefreshRecyclerLayout extends FrameLayout {

    /**
     * The footer's view type, also tested by DividerItemDecoration; the caller's adapter must not
     * return it, or its rows would be created as, and skipped like, the footer.
     */
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    public enum Mode {
        /** Neither pull-to-refresh nor load-more. */
        None,
        /** Pull-to-refresh only. */
        Top,
        /** Pull-to-refresh and load-more. */
        Both
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private Mode mode = Mode.Both;
    private OnRefreshListener onRefreshListener;
    private boolean loading;
    private String loadMoreText;

    public SwipeRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xld_swipe_refresh_recycler, this, true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.xld_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Inflated with no parent so the one view can be handed to the footer holder later; that
        // leaves it without layout params, hence the RecyclerView.LayoutParams set by hand.
        footerView = (TextView) inflater.inflate(R.layout.xld_load_more_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new pull drops any custom footer text so the default shows again.
                setLoadMoreText(null);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires once per bottom reach: scrolling down, Mode.Both, no load-more or refresh
                // running, a listener set, and no room left below; later scrolls are ignored until
                // setRefreshing(false) clears loading.
                if (dy > 0 && mode == Mode.Both && !loading && !swipeRefreshLayout.isRefreshing()
                        && onRefreshListener != null && !rv.canScrollVertically(1)) {
                    loading = true;
                    setLoadMoreText(null);
                    onRefreshListener.onLoadMore();
                }
            }
        });
        updateFooter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Shows the adapter's items followed by the footer row.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(new FooterAdapter(adapter));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Mode.None also turns off the pull gesture; Top and Both keep it.
        swipeRefreshLayout.setEnabled(mode != Mode.None);
        // The default footer text depends on mode, so it is recomputed here.
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * false ends a refresh or a load-more. The footer keeps the text its reply set; a new pull or
     * load-more puts back the default text.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
        if (!refreshing) {
            // Only false clears loading; setRefreshing(true) leaves a running load-more flag as it
            // is.
            loading = false;
        }
    }

    public void setLoadMoreText(String text) {
        loadMoreText = text;
        updateFooter();
    }

    private void updateFooter() {
        // Custom text wins; otherwise Both gives the default load-more text and other modes an
        // empty string, which hides the footer with GONE.
        String text = loadMoreText != null ? loadMoreText : (mode == Mode.Both ? "上拉加载更多" : "");
        footerView.setText(text);
        footerView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The caller's adapter with the footer as one more row at the end; positions below the footer
     * are the caller's own.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RecyclerView.Adapter inner;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // The footer comes last, so inner positions equal outer ones and range events
                    // pass through unchanged.
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, so an empty inner adapter still reports 1.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at inner.getItemCount(); e.g. with 5 items it is position 5, and
            // positions 0 to 4 keep the inner types.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Each footer holder wraps the same footerView instance; the empty subclass is
                // there because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer is never bound here; updateFooter sets its text directly.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        /**
         * The caller's adapter may set a span lookup on a GridLayoutManager; the footer then
         * spans the whole row and the other rows keep the caller's spans.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            inner.onAttachedToRecyclerView(rv);
            // The lookup is wrapped when the adapter attaches, so only a GridLayoutManager set
            // before setAdapter gets the full-width footer.
            if (rv.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The inner adapter attached first, so lookup holds any span lookup it
                        // set; e.g. span count 3 and 7 items: position 7 spans 3, positions 0 to 6
                        // use the earlier lookup.
                        return position == inner.getItemCount() ? grid.getSpanCount() : lookup.getSpanSize(position);
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView rv) {
            inner.onDetachedFromRecyclerView(rv);
        }
    }
}
