/*
 * Shows an indexed, searchable list of departure or arrival places and returns the one picked. The
 * intent's type chooses the mode: 1 means arrival, and any other value means departure. Places
 * load from the server into mAddresses, which is also the list the adapter is given. A header row
 * holds a search box whose text drives the adapter's filter, and that filter rewrites mAddresses
 * from a snapshot taken the first time it runs. Picking a row returns its area name and ID with
 * RESULT_OK.
 */
package com.sydetro.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.sydetro.user.R;
import com.sydetro.user.entity.Address;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

/**
 *  Description:    出发地、到达地选择
 */
public class SelectAddressActivity extends TitleActivity {
    @BindView(R.id.indexLayout)
    IndexableLayout indexLayout;
    /**
     * 1 selects arrival mode; 0 (the default when the extra is absent) or any other value selects
     * departure mode.
     */
    private int type;
    /**
     * Shared by loading and filtering: each load replaces its contents, and each filter result
     * replaces them again.
     */
    private ArrayList<Address> mAddresses = new ArrayList<>();
    private AddressAdapter addressAdapter;
    /**
     * Departure name from the caller. It is shown in the header in departure mode and, in arrival
     * mode, sent to the server to fetch destinations.
     */
    private String startName;

    @Override
    protected int setContentId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 0);
        setTitle(type == 1 ? "选择到达地" : "选择出发地");

        startName = getIntent().getStringExtra("start");

        indexLayout.setLayoutManager(new LinearLayoutManager(this));
        indexLayout.setOverlayStyle_Center();

        ArrayList<String> strings = new ArrayList<>();
        strings.add(startName);
        // The header's single data item, startName, makes it render exactly one row, and that row
        // holds the search box.
        indexLayout.addHeaderAdapter(new HeaderAdapter("⚲", null, strings));

        addressAdapter = new AddressAdapter(this);
        addressAdapter.setDatas(mAddresses);
        indexLayout.setAdapter(addressAdapter);

        addressAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<Address>() {
            @Override
            public void onItemClick(View v, int adapterPosition, int currentPosition, Address
                    entity) {
                Intent intent = new Intent();
                intent.putExtra("data", entity.getAreaName());
                intent.putExtra("id", entity.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showDialog();
        // The mode decides the source: arrival mode asks for destinations from startName, and
        // departure mode asks for all station points.
        if (type == 1) {
            getEndPosition();
        } else {
            getStartPosition();
        }
    }

    private void getStartPosition() {
        HttpManager.getStationPoint().subscribe(new ResultDataSubscriber<ArrayList<Address>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<Address> addresses) {
                // Clearing first means a null or empty answer leaves an empty list rather than
                // stale entries.
                mAddresses.clear();
                if (addresses != null && addresses.size() > 0) {
                    mAddresses.addAll(addresses);
                }
                addressAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getEndPosition() {
        HttpManager.getEndPointLists(startName).subscribe(new ResultDataSubscriber<List<Address>>(this) {
            @Override
            public void onSuccess(String msg, List<Address> addresses) {
                // Uses the same replace-in-place step as the departure load, so a null answer also
                // empties the list.
                mAddresses.clear();
                if (addresses != null && addresses.size() > 0) {
                    mAddresses.addAll(addresses);
                }
                addressAdapter.notifyDataSetChanged();
            }
        });
    }

    private class HeaderAdapter extends IndexableHeaderAdapter<String> {


        public HeaderAdapter(String index, String indexTitle, List<String> datas) {
            super(index, indexTitle, datas);
        }

        @Override
        public int getItemViewType() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.header_search_layout, parent, false);
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String entity) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            // The listener is added on the first bind of a row only, so a rebound header still
            // runs the filter once per change.
            if (!vh.watched) vh.et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filter.filter runs the matching on a worker thread and publishes on the UI
                    // thread, so this call returns before the list changes.
                    addressAdapter.getFilter().filter(s);
                }
            });
            vh.watched = true;

            // The selected-place line appears only in departure mode, as a label followed by the
            // header item.
            if (type == 1) {
                vh.tv.setVisibility(View.GONE);
            } else {
                vh.tv.setVisibility(View.VISIBLE);
                vh.tv.setText("当前选择:" + entity);
            }
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            private EditText et;
            private TextView tv;
            /**
             * Kept on the holder, so each newly created holder starts false and gets its own
             * watcher.
             */
            private boolean watched;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                et = (EditText) itemView.findViewById(R.id.et_search);
                tv = (TextView) itemView.findViewById(R.id.tv_selected_address);
            }
        }
    }

    public class AddressAdapter extends IndexableAdapter<Address> implements Filterable {
        private LayoutInflater mInflater;
        /**
         * Full list that the filter searches; it stays null until the first filter run.
         */
        private ArrayList<Address> mUnfilteredData;
        private AddressFilter mFilter;

        public AddressAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_header_address_layout, parent, false);
            return new IndexVH(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_address_layout, parent, false);
            return new AddressVH(view);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            IndexVH vh = (IndexVH) holder;
            vh.tv.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Address entity) {
            AddressVH vh = (AddressVH) holder;
            vh.tvName.setText(entity.getAreaName());
        }

        @Override
        public Filter getFilter() {
            // One filter for all calls: it runs the changes in turn and drops those overtaken by
            // a newer one.
            if (mFilter == null) {
                mFilter = new AddressFilter();
            }
            return mFilter;
        }

        private class AddressFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The copy is taken once, before any results are published, because publishResults
                // overwrites mAddresses and the full list would otherwise be lost; every later
                // filter searches this copy.
                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<Address>(mAddresses);
                }
                // A null or empty query restores the whole snapshot, for example after the search
                // box is cleared.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Address> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching is a case-insensitive substring test on the area name, not only a
                    // prefix test. For example, "bei" matches both "Beijing" and "Hebei".
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<Address> unfilteredValues = mUnfilteredData;
                    int count = unfilteredValues.size();

                    ArrayList<Address> newValues = new ArrayList<>(count);

                    for (int i = 0; i < count; i++) {
                        Address h = unfilteredValues.get(i);
                        // Null entries are skipped rather than matched.
                        if (h != null) {
                            String word = h.getAreaName();
                            if (word.toLowerCase().contains(prefixString)) {
                                newValues.add(h);
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is never mAddresses itself (it is either the snapshot or a new
                // list), so clearing before addAll loses nothing.
                mAddresses.clear();
                mAddresses.addAll((ArrayList<Address>) results.values);
                notifyDataSetChanged();
            }
        }

        /**
         * Title rows show the index heading of a group; content rows below show area names.
         */
        private class IndexVH extends RecyclerView.ViewHolder {
            TextView tv;

            public IndexVH(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        private class AddressVH extends RecyclerView.ViewHolder {
            TextView tvName;

            public AddressVH(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
