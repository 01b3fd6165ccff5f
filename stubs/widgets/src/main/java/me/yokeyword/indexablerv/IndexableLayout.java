// Stands in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableLayout: a list of the
// header rows, then the items grouped under the first letter (A-Z, else #) of the pinyin of their
// index text, sorted by that pinyin (the platform's ICU Han-Latin transliteration). A bar of the
// index entries on the right jumps to a group; with the centre overlay, the letter touched shows
// large in the middle.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Group titles scroll away with their rows and nothing stays pinned at the top, unlike
 * IndexableLayout, whose current group title sticks there while its group scrolls.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private static Transliterator pinyin;

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final List<IndexableHeaderAdapter<?>> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final List<String> indexes = new ArrayList<>();
    private final List<Integer> indexPositions = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();
    private IndexableAdapter<? extends IndexableEntity> adapter;
    private TextView overlay;

    private static class Row {
        int type;
        IndexableHeaderAdapter<?> header;
        Object item;
        String title;
        int originalPosition;
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOverlayStyle_Center() {
        if (overlay != null) return;
        overlay = new TextView(getContext());
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setTextColor(Color.WHITE);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0xAA000000);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> header) {
        headers.add(header);
        regroup();
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        regroup();
    }

    private static synchronized String toPinyin(String text) {
        // android.icu.text.Transliterator exists only from Android 7.0, so this conversion cannot
        // run on older devices, unlike the library, which brings its own pinyin conversion.
        if (pinyin == null) pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        return pinyin.transliterate(text == null ? "" : text.trim()).toUpperCase(Locale.US);
    }

    private static String letterOf(String pinyinText) {
        char c = pinyinText.isEmpty() ? '#' : pinyinText.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    void regroup() {
        rows.clear();
        indexes.clear();
        indexPositions.clear();
        for (IndexableHeaderAdapter<?> header : headers) {
            indexes.add(header.index);
            indexPositions.add(rows.size());
            if (header.indexTitle != null) addTitle(header.indexTitle);
            for (Object item : header.datas) {
                Row row = new Row();
                row.type = header.getItemViewType();
                row.header = header;
                row.item = item;
                rows.add(row);
            }
        }
        if (adapter != null) {
            final List<Row> items = new ArrayList<>();
            final List<String> keys = new ArrayList<>();
            for (int i = 0; i < adapter.datas.size(); i++) {
                IndexableEntity entity = adapter.datas.get(i);
                String key = toPinyin(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(key);
                Row row = new Row();
                row.type = TYPE_CONTENT;
                row.item = entity;
                row.title = letterOf(key);
                row.originalPosition = i;
                items.add(row);
                keys.add(key);
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) order.add(i);
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    boolean aOther = "#".equals(items.get(a).title), bOther = "#".equals(items.get(b).title);
                    if (aOther != bOther) return aOther ? 1 : -1;
                    return keys.get(a).compareTo(keys.get(b));
                }
            });
            String letter = null;
            for (int i : order) {
                Row row = items.get(i);
                if (!row.title.equals(letter)) {
                    letter = row.title;
                    indexes.add(letter);
                    indexPositions.add(rows.size());
                    addTitle(letter);
                }
                rows.add(row);
            }
        }
        rowAdapter.notifyDataSetChanged();
        indexBar.invalidate();
    }

    private void addTitle(String title) {
        Row row = new Row();
        row.type = TYPE_TITLE;
        row.title = title;
        rows.add(row);
    }

    private void jumpTo(int index) {
        int position = indexPositions.get(index);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (overlay != null) {
            overlay.setText(indexes.get(index));
            overlay.setVisibility(VISIBLE);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) return adapter.onCreateTitleViewHolder(parent);
            if (viewType == TYPE_CONTENT) return adapter.onCreateContentViewHolder(parent);
            for (IndexableHeaderAdapter<?> header : headers) {
                if (header.getItemViewType() == viewType) return header.onCreateContentViewHolder(parent);
            }
            throw new IllegalArgumentException("no header of view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.type == TYPE_CONTENT) {
                final IndexableAdapter<IndexableEntity> items = (IndexableAdapter<IndexableEntity>) adapter;
                items.onBindContentViewHolder(holder, (IndexableEntity) row.item);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.onItemContentClickListener != null) {
                            items.onItemContentClickListener.onItemClick(v, row.originalPosition,
                                    holder.getAdapterPosition(), (IndexableEntity) row.item);
                        }
                    }
                });
            } else {
                ((IndexableHeaderAdapter<Object>) row.header).onBindContentViewHolder(holder, row.item);
            }
        }
    }

    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        }

        private float entryHeight() {
            return paint.getTextSize() * 1.4f;
        }

        private float top() {
            return (getHeight() - entryHeight() * indexes.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float y = top();
            for (String index : indexes) {
                y += entryHeight();
                canvas.drawText(index, getWidth() / 2f, y - paint.getTextSize() * 0.3f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (overlay != null) overlay.setVisibility(GONE);
                return true;
            }
            int index = (int) ((event.getY() - top()) / entryHeight());
            if (index >= 0 && index < indexes.size()) jumpTo(index);
            return true;
        }
    }
}
