/*
 * Fills one row per charter bus order with display text only; there are no click actions. The
 * start, destination and departure lines begin with a label whose characters are coloured by
 * StringUtils, and the days and count lines are plain text.
 */
package com.sydetro.user.adapter;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.CharterBusOrder;

import java.util.List;

public class CharterBusOrderAdapter extends HeaderAndFooterRecyclerAdapter<CharterBusOrder> {

    public CharterBusOrderAdapter(List<CharterBusOrder> mData) {
        super(mData, R.layout.item_charter_bus_order);
    }

    @Override
    public void onBind(int position, CharterBusOrder charterOrder, ViewHolder holder) {
        // The add time goes to TimeUtils unchanged.
        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecond(charterOrder.getAddTime()));
        holder.setText(R.id.tv_car_type, charterOrder.getCarName());

        String start = "出发地　　" + charterOrder.getStart();
        // The range 0 to 3 covers the three-character label "出发地", which gets colour textColor66.
        // The value after the full-width spaces keeps the default colour.
        holder.setText(R.id.tv_start_address, StringUtils.getSpannableString(mContext, start,0,3,R.color.textColor66));

        String end = "目的地　　" + charterOrder.getEnd();
        // Same span as the start line, for the three-character label "目的地".
        holder.setText(R.id.tv_end_address, StringUtils.getSpannableString(mContext, end,0,3,R.color.textColor66));

        String time = "出发时间　" + charterOrder.getTakeTime();
        // The range 0 to 4 because this label, "出发时间", is four characters long. The take time is
        // appended as it is, without formatting.
        holder.setText(R.id.tv_d_time, StringUtils.getSpannableString(mContext, time,0,4,R.color.textColor66));

        // The days line has no coloured label.
        holder.setText(R.id.tv_days, "包车天数　" + charterOrder.getDay());
        holder.setText(R.id.tv_count,charterOrder.getAmount()+"人");
    }
}
