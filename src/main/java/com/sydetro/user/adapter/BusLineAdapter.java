/*
 * Renders each BusLine as a row with its start and end stations, remaining tickets, price and
 * departure information. The time is labelled either as a fixed departure or as a boarding
 * deadline, depending on the line's type.
 */
package com.sydetro.user.adapter;

import android.widget.TextView;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.StringUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.BusLine;

import java.util.List;
import java.util.Locale;

public class BusLineAdapter extends HeaderAndFooterRecyclerAdapter<BusLine> {
    public BusLineAdapter(List<BusLine> mData) {
        super(mData, R.layout.item_bus_line);
    }

    @Override
    public void onBind(int position, BusLine busLine, ViewHolder holder) {
        holder.setText(R.id.tv_start_station, busLine.getStartPoint());
        holder.setText(R.id.tv_end_station, busLine.getEndpoint());
        // Locale.CHINA fixes the number format; for example, 12 remaining tickets gives "余票12张".
        holder.setText(R.id.tv_count, String.format(Locale.CHINA,"余票%d张", busLine.getSurplus()));
        holder.setText(R.id.tv_money,
                StringUtils.getSizeSpanString(String.format(Locale.CHINA,"¥%.2f", busLine.getPrice()), 0, 1,14));

        TextView tv_bus_time1 = holder.bind(R.id.tv_bus_time1);
        TextView tv_bus_time = holder.bind(R.id.tv_bus_time);

        // Type 1 shows a fixed departure time. Any other type shows the time with "之前上车" on a
        // second line.
        if (busLine.getType() == 1) {
            tv_bus_time1.setText("发车时间");
            tv_bus_time.setText(busLine.getTime());
        }
        else {
            tv_bus_time1.setText("滚动发车");
            tv_bus_time.setText(busLine.getTime()+"\n之前上车");

        }

    }
}
