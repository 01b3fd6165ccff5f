/*
 * Shows plain messages in the item_message_list layout that NoticeAdapter also uses. It turns off
 * the image and the unread marker that this layout provides, and it shows the title, the add time
 * as the string it was received in, and a content preview.
 */
package com.sydetro.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.Message;

import java.util.List;

public class MessageAdapter extends HeaderAndFooterRecyclerAdapter<Message> {

    public MessageAdapter(List mData) {
        super(mData, R.layout.item_message_list);
    }

    @Override
    public void onBind(int position, Message message, ViewHolder holder) {
        SimpleDraweeView imageView = holder.bind(R.id.imageView);
        // The shared layout's image and the tv_tips marker below are hidden on every bind, so
        // messages never show a picture or an unread badge.
        imageView.setVisibility(View.GONE);
        holder.setText(R.id.tv_title, message.getTitle());
        holder.setText(R.id.tv_time, message.getAddTime());

        TextView tv_content = holder.bind(R.id.tv_content);
        tv_content.setText(message.getContent());
        // The preview is held to one line, and any longer text ends in an ellipsis.
        tv_content.setMaxLines(1);
        tv_content.setEllipsize(TextUtils.TruncateAt.END);
        holder.bind(R.id.tv_tips).setVisibility(View.GONE);
    }
}
