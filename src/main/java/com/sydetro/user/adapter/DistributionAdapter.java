/*
 * Binds each Distribution record into one item_my_designate row, filling the add time (formatted
 * by TimeUtils), the car name and three labelled lines for start, destination and delivery time.
 * Each label's leading characters are coloured textColor66 through StringUtils.getSpannableString,
 * so the label stands apart from the value after it.
 */
package com.sydetro.user.adapter;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.Distribution;

import java.util.List;

public class DistributionAdapter extends HeaderAndFooterRecyclerAdapter<Distribution> {

    public DistributionAdapter(List<Distribution> mData) {
        super(mData, R.layout.item_my_designate);
    }

    @Override
    public void onBind(int position, final Distribution designated, ViewHolder holder) {
        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecond(designated.getAddTime()));
        holder.setText(R.id.tv_car_type, designated.getCarName());
        // Each prefix is five characters wide. Three-character labels get two full-width spaces,
        // and the four-character "配送时间" below gets one, so the values line up. The span range 0 to
        // 3 here, or 0 to 4 for the time, covers only the label.
        String startAddress = "起送地　　" + designated.getStart();
        holder.setText(R.id.tv_start_address, StringUtils.getSpannableString(mContext, startAddress,
                0, 3, R.color.textColor66));
        String endAddress = "目的地　　" + designated.getEnd();
        holder.setText(R.id.tv_end_address, StringUtils.getSpannableString(mContext, endAddress,
                0, 3, R.color.textColor66));
        String time = "配送时间　" + designated.getTakeTime();
        holder.setText(R.id.tv_d_time, StringUtils.getSpannableString(mContext, time,
                0, 4, R.color.textColor66));
    }
}
