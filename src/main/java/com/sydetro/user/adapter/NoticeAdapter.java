/*
 * Shows notices in the same item_message_list layout as MessageAdapter, but keeps the image and
 * the unread marker visible here. The image comes from the notice's mark field. The title, the add
 * time and a one-line content preview fill the rest, and tv_tips shows or hides according to
 * isRead.
 */
package com.sydetro.user.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.Message;

import java.util.List;

public class NoticeAdapter extends HeaderAndFooterRecyclerAdapter<Message> {

    public NoticeAdapter(List<Message> mData) {
        super(mData, R.layout.item_message_list);
    }

    @Override
    public void onBind(int position, Message message, ViewHolder holder) {

        SimpleDraweeView imageView = holder.bind(R.id.imageView);
        // The mark field is used as the image address. It is parsed into a Uri for the drawee
        // view.
        imageView.setImageURI(Uri.parse(message.getMark()));

        holder.setText(R.id.tv_title, message.getTitle());
        holder.setText(R.id.tv_time, message.getAddTime());

        TextView tv_content = holder.bind(R.id.tv_content);
        tv_content.setText(message.getContent());
        // With one line and an end ellipsis, long notice text stays within the row height.
        tv_content.setMaxLines(1);
        tv_content.setEllipsize(TextUtils.TruncateAt.END);

        // isRead 0 is a read notice (MessageFragment sets 0 once its page was opened); any other
        // value counts as unread.
        holder.bind(R.id.tv_tips).setVisibility(message.getIsRead() == 0 ? View.GONE : View.VISIBLE);
    }
}
