/*
 * Lists selectable locations in item_select_location rows. The list shows either city names or
 * area names, depending on the type given at construction, and highlights the entry whose isSelect
 * flag is set.
 */
package com.sydetro.user.adapter;

import android.widget.TextView;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.Location;

import java.util.List;

public class LocationAdapter extends BaseRecyclerAdapter<Location> {
    //0城市级别,1区县级别
    private int type;

    /**
     * The type is fixed for the adapter's life. Only 0 picks city names, and every other value
     * shows area names.
     */
    public LocationAdapter(List<Location> mData, int type) {
        super(mData, R.layout.item_select_location);
        this.type = type;
    }

    @Override
    public void onBind(int position, Location location, ViewHolder holder) {
        TextView tv_location = holder.bind(R.id.tv_location);
        tv_location.setText(type == 0 ? location.getCityName() : location.getAreaName());

        // Both branches set the colour, so a recycled row that was highlighted earlier does not
        // carry its colour onto an unselected location.
        if (location.isSelect()) {
            tv_location.setTextColor(mContext.getResources().getColor(R.color.color_button_default));
        }else {
            tv_location.setTextColor(mContext.getResources().getColor(R.color.color_txt_7));
        }
    }
}
