/*
 * Shows a list of complaint reasons, each with a tap-to-select checkbox image. At most one reason
 * can be selected at a time, and tapping the selected one clears it, so none may be selected.
 * Selection lives in each entity's flag, and every tap redraws the whole list.
 */
package com.sydetro.user.adapter;

import android.view.View;
import android.widget.ImageView;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.Complaints;

import java.util.List;

public class ComplaintsAdapter extends BaseRecyclerAdapter<Complaints> {
    public ComplaintsAdapter(List<Complaints> data) {
        super(data, R.layout.item_complaints);
    }

    @Override
    public void onBind(final int position, Complaints complaints, ViewHolder holder) {
        holder.setText(R.id.complaints_content,complaints.getContent());
        ImageView img_select = holder.bind(R.id.img_select);
        // An unselected reason shows iv_checkbox_off, and a selected one shows iv_checkbox_no.
        if (!complaints.getIsSelect()) {
            img_select.setBackgroundResource(R.mipmap.iv_checkbox_off);
        } else {
            img_select.setBackgroundResource(R.mipmap.iv_checkbox_no);
        }
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. Selecting clears every other entry: for
                // example, tapping row 2 while row 0 is selected leaves only row 2 selected.
                if (!mData.get(position).getIsSelect()) {
                    mData.get(position).setIsSelect(true);
                    for (int i = 0; i < mData.size(); i++) {
                        if (i != position) {
                            mData.get(i).setIsSelect(false);
                        }
                    }
                } else {
                    mData.get(position).setIsSelect(false);
                }
                // A full redraw is needed, because clearing other rows changes their images too.
                notifyDataSetChanged();
            }
        });
    }
}
