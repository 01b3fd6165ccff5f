package com.sydetro.user.adapter;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.PubBusInfo;

import java.util.List;

public class SearchBusAdapter extends HeaderAndFooterRecyclerAdapter<PubBusInfo> {

    public SearchBusAdapter(List<PubBusInfo> mData) {
        super(mData, R.layout.item_search_pub_bus);
    }


    @Override
    public void onBind(int position, PubBusInfo busInfo, ViewHolder holder) {
        holder.setText(R.id.tv_name, busInfo.getName());
        // A route with 0 or 1 stations shows no content text, so a recycled row does not keep the
        // previous route's.
        int size = busInfo.getStations().size();
        if (size > 1) {
            // Shows the first and last station names joined by an arrow character.
            holder.setText(R.id.tv_content, busInfo.getStations().get(0).getName()
                    + "\u21c0" + busInfo.getStations().get((size - 1)).getName());
        } else {
            holder.setText(R.id.tv_content, "");
        }
    }
}
