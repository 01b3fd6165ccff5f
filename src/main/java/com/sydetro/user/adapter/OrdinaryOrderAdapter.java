/*
 * Lists ordinary orders and gives each row one action button whose meaning depends on the order
 * state. States 1 and 2 pass the click on to the item click listener that the host registered.
 * States 3 and 4 delete the order on the server, show a toast with the reply message, and drop the
 * order from the list. The adapter's type is sent with every delete request.
 */
package com.sydetro.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.TimeUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.OrdinaryOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.List;

import rx.functions.Action0;

public class OrdinaryOrderAdapter extends HeaderAndFooterRecyclerAdapter<OrdinaryOrder> {
    /**
     * Fixed at construction, this value is sent as the second argument of HttpManager.delOrder.
     */
    private int type;

    public OrdinaryOrderAdapter(List<OrdinaryOrder> mData, int type) {
        super(mData, R.layout.item_ordinar_order);
        this.type = type;
    }

    @Override
    public void onBind(final int position, final OrdinaryOrder ordinaryOrder, final ViewHolder holder) {

        holder.setText(R.id.tv_time, TimeUtils.getTimeYYYYMMDDHHmm(ordinaryOrder.getAddTime()));
        holder.setText(R.id.tv_start_address, ordinaryOrder.getStartLoc());
        holder.setText(R.id.tv_end_address, ordinaryOrder.getEndLoc());
        holder.setText(R.id.tv_statu, ordinaryOrder.getStateStr());

        final TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setText(ordinaryOrder.getActionStr());

        // The state is copied into a final local so the click listener made below can read it.
        final int state = ordinaryOrder.getState();
        // States below 1 hide the action button; a recycled row shows it again for the others.
        tv_action.setVisibility(state < 1 ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind. A recycled button therefore acts on the order it
        // currently shows, not on the one it showed before.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any state of 5 or more still shows the button, but a click on it does nothing.
                if (state == 1 || state == 2) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                } else if (state == 3 || state == 4) {
                    deleteOrder(ordinaryOrder);
                }
            }
        });
    }

    /**
     * Requires mContext to be a BaseActivity, because the subscriber is built from it. The
     * progress dialog is shown when the request is subscribed.
     */
    private void deleteOrder(final OrdinaryOrder ordinaryOrder) {

        HttpManager.delOrder(ordinaryOrder.getId(), type, 0).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                showToast(msg);

                // The order is removed by object, not by the position captured at bind time,
                // because earlier deletions may have shifted positions. notifyDataSetChanged then
                // rebinds every row, so each listener captures fresh positions.
                mData.remove(ordinaryOrder);
                notifyDataSetChanged();
            }
        });
    }
}
