/*
 * Fills one item_invite_record row per InviteRecord. It shows the invitee's head image, loaded
 * through Fresco's SimpleDraweeView, along with the name, phone and add time as formatted by
 * TimeUtils.
 */
package com.sydetro.user.adapter;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.TimeUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.InviteRecord;

import java.util.List;

public class InviteRecordAdapter extends HeaderAndFooterRecyclerAdapter<InviteRecord> {

    public InviteRecordAdapter(List<InviteRecord> mData) {
        super(mData, R.layout.item_invite_record);
    }

    @Override
    public void onBind(int position, InviteRecord inviteRecord, ViewHolder holder) {
        SimpleDraweeView headView = holder.bind(R.id.headImage);
        // The head URL string is parsed into a Uri, and the drawee view then fetches and shows
        // that image.
        headView.setImageURI(Uri.parse(inviteRecord.getHeadUrl()));

        holder.setText(R.id.tv_name,inviteRecord.getBname());
        holder.setText(R.id.tv_phone,inviteRecord.getBphone());
        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecond(inviteRecord.getAddTime()));
    }
}
