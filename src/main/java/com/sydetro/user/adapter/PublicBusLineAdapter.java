/*
 * Draws a bus line as a vertical list of stations. The icon marks the first station, the middle
 * ones and the last one, and each row shows the station name and time. A selected station gets a
 * tinted background and its own icon, which replaces the positional one.
 */
package com.sydetro.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.BusStation;

import java.util.List;

public class PublicBusLineAdapter extends HeaderAndFooterRecyclerAdapter<BusStation> {

    public PublicBusLineAdapter(List<BusStation> mData) {
        super(mData, R.layout.item_public_bus_station);
    }

    @Override
    public void onBind(int position, BusStation busStation, ViewHolder holder) {
        ImageView iv_station_img = holder.bind(R.id.iv_station_img);

        // With five stations, position 0 gets the start icon, 4 gets the end icon and 1 to 3 get
        // the middle one. A list of one station matches the first branch and shows the start icon.
        if (position == 0) {
            iv_station_img.setBackgroundResource(R.drawable.route_start_station);
        } else if (position == mData.size() - 1) {
            iv_station_img.setBackgroundResource(R.drawable.route_start_station_end);
        } else {
            iv_station_img.setBackgroundResource(R.drawable.route_start_station_middle);
        }

        TextView tv_station_name = holder.bind(R.id.tv_station_name);
        TextView tv_time = holder.bind(R.id.tv_time);

        tv_station_name.setText(busStation.getName());
        tv_time.setText(busStation.getTime());

        View rl = holder.bind(R.id.rl);

        // The selected icon is set after the positional icon so that it overrides it. The else
        // branch sets the background back to white so recycled rows lose the tint.
        if (busStation.isSelected()) {
            rl.setBackgroundColor(Color.parseColor("#fff4d4"));
            iv_station_img.setBackgroundResource(R.drawable.selected_station);
        } else {
            rl.setBackgroundColor(Color.WHITE);
        }
    }
}
