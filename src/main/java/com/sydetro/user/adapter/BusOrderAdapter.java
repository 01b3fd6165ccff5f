/*
 * Lists bus orders and gives each row two buttons whose text and effect depend on the order state.
 * onBind fills the texts and shows a payment countdown for state 0. The left button asks for
 * confirmation, then cancels (states 0 and 1) or deletes (states 2 to 5) the order through
 * HttpManager, removing it from mData on success. The right button is passed to the
 * onButtonClickListener given to setListener, to pay, scan a ticket or rate. cancelOrder and
 * deleteOrder cast mContext to BaseActivity, so the adapter must be shown inside one.
 */
package com.sydetro.user.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.BusOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.List;
import java.util.Locale;

public class BusOrderAdapter extends HeaderAndFooterRecyclerAdapter<BusOrder> {
    /**
     * May stay null; right-button taps then do nothing.
     */
    private onButtonClickListener listener;


    public BusOrderAdapter(List<BusOrder> mData) {
        super(mData, R.layout.item_bus_order);
    }

    @Override
    public void onBind(int position, BusOrder busOrder, ViewHolder holder) {

        // Used both as the shown time and as the start of the payment countdown, which subtracts
        // it from currentTimeMillis, so it is treated as epoch milliseconds.
        long time = busOrder.getAddTime();

        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecond(time));
        holder.setText(R.id.tv_state, busOrder.getStateStr());
        holder.setText(R.id.tv_station,
                String.format(Locale.CHINA,"%s⇀%s", busOrder.getStartPont(), busOrder.getEndPoint()));
        holder.setText(R.id.tv_bus_time,
                String.format(Locale.CHINA,"发车时间:%s", TimeUtils.getTimeYYYYMMDDHHmm(busOrder.getTakeTime())));
        holder.setText(R.id.tv_count,
                String.format(Locale.CHINA,"车票数:%s张",  busOrder.getTakeNumber()));
        holder.setText(R.id.tv_money,
                String.format(Locale.CHINA,"金额:%.2f",  busOrder.getOrderMoney()));

        TextView payTime = holder.bind(R.id.tv_pay_time);
        // The countdown is computed only when the row is bound, so the text changes only when the
        // row is bound again.
        if(busOrder.getState() == 0) {

            // remaining time of the 5-minute payment window
            payTime.setVisibility(View.VISIBLE);
            // Example: an order added 90 s ago gives 300 - 90 = 210, shown as "3分30秒". Once the
            // window has passed, it stays at "0分0秒".
            int sec = Math.max(0, (int) (5 * 60 - ((System.currentTimeMillis() - time) / 1000)));
            payTime.setText((sec / 60) + "分" + (sec % 60) + "秒");

        } else {
            // INVISIBLE rather than GONE keeps the row's layout space.
            payTime.setVisibility(View.INVISIBLE);
        }

        TextView action = holder.bind(R.id.tv_action);
        TextView action1 = holder.bind(R.id.tv_action1);

        // Both buttons are shown first because a recycled row may have had action1 hidden by the
        // state 4/5 branch below.
        action.setVisibility(View.VISIBLE);
        action1.setVisibility(View.VISIBLE);

        // For a state outside 0 to 5, none of these branches runs and the button texts are left as
        // they were.
        if (busOrder.getState() == 0) {
            action.setText("取消订单");
            action1.setText("立即支付");
        } else if (busOrder.getState() == 1) {
            action.setText("取消订单");
            action1.setText("扫码验票");
        } else if (busOrder.getState() == 2 || busOrder.getState() == 3) {
            action.setText("删除订单");
            action1.setText("评价司机");
        } else if (busOrder.getState() == 5 || busOrder.getState() == 4) {
            action.setText("删除订单");
            action1.setVisibility(View.GONE);
        }

        // The listeners are replaced on every bind, so a tap acts on the order last bound to this
        // row.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at tap time rather than bind time.
                if (busOrder.getState() == 0 || busOrder.getState() == 1) {
                    DialogUtils.createNoticeDialog(mContext, "请注意", "您确定要取消该订单么？取消订单将扣除部分手续费。", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder(busOrder);
                        }
                    });
                } else if (busOrder.getState() == 2 || busOrder.getState() == 3 || busOrder.getState() == 5 || busOrder.getState() == 4) {
                    DialogUtils.createNoticeDialog(mContext, "请注意", "您确定要删除该订单么？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteOrder(busOrder);
                        }
                    });
                }
            }
        });

        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 4 and 5 hide this button, and no callback is chosen for them here.
                if (listener != null) {
                    if (busOrder.getState() == 0)
                        listener.goPay(position, busOrder);
                    else if (busOrder.getState() == 1)
                        listener.goQRScan(position, busOrder);
                    else if (busOrder.getState() == 3 || busOrder.getState() == 2)
                        listener.goPrise(position, busOrder);

                }
            }
        });
    }

    /**
     * Shows the activity's progress dialog before the request. On success, mData.remove finds the
     * order by equals, and the whole list is redrawn.
     */
    private void cancelOrder(final BusOrder busOrder) {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.showDialog();
        HttpManager.cancelBusOrder(busOrder.getId()).subscribe(new ResultDataSubscriber<JsonObject>(activity) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                mData.remove(busOrder);
                notifyDataSetChanged();
            }
        });
    }

    private void deleteOrder(final BusOrder busOrder) {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.showDialog();
        // Sends the order id with 4 and 0; the success handling is the same as in cancelOrder.
        HttpManager.delOrder(busOrder.getId(), 4, 0).subscribe(new ResultDataSubscriber<JsonObject>(activity) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                mData.remove(busOrder);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Right-button callbacks; each gets the row position captured at bind time and the order.
     */
    public interface onButtonClickListener {
        void goPay(int position, BusOrder order);

        void goPrise(int position, BusOrder order);

        void goQRScan(int position, BusOrder order);
    }

    public void setListener(onButtonClickListener listener) {
        this.listener = listener;
    }
}
