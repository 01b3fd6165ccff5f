/*
 * Binds each carpooling order to one row of a RecyclerView list: driver photo, car photo, state
 * text, car, route, pickup time and passenger count. The single action button does different
 * things depending on the order's state when the row was bound: it dials the driver, opens the
 * evaluation screen, or deletes the order on the server and removes its row. The adapter's context
 * must be a BaseActivity, because the delete request casts it to one.
 */
package com.sydetro.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.entity.CarpoolingOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

/**
 * 拼车订单适配器
 */
public class CarpoolingAdapter extends HeaderAndFooterRecyclerAdapter<CarpoolingOrder> {

    /**
     * The list is handed to the base adapter as mData, so later removals act on the caller's list
     * object.
     */
    public CarpoolingAdapter(List<CarpoolingOrder> mData) {
        super(mData, R.layout.item_carpooling_order);
    }

    /**
     * Views are recycled, so every field is set again here on each bind.
     */
    @Override
    public void onBind(final int position, final CarpoolingOrder carpoolingOrder, ViewHolder holder) {
        SimpleDraweeView headImage = holder.bind(R.id.headImage);
        headImage.setImageURI(carpoolingOrder.getHeadUrl());
        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        carImage.setImageURI(carpoolingOrder.getCarImg());
        holder.setText(R.id.tv_name, carpoolingOrder.getName());
        holder.setText(R.id.tv_order_state, carpoolingOrder.getStateStr());
        // For example, model "A" and car number "B" give "A(B)".
        holder.setText(R.id.tv_car_style, String.format(Locale.CHINA, "%s(%s)", carpoolingOrder.getModel(), carpoolingOrder.getCarNum()));
        holder.setText(R.id.tv_address, String.format(Locale.CHINA, "%s→%s", carpoolingOrder.getStartLoc(), carpoolingOrder.getEndLoc()));
        // Date and hour-minute are both taken from the same take time and joined by a space.
        holder.setText(R.id.tv_time, String.format(Locale.CHINA, "%s %s", TimeUtils.getCurrentTimeMMDD(carpoolingOrder.getTakeTime()), TimeUtils.getTimeHM(carpoolingOrder.getTakeTime())));
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "%d人", carpoolingOrder.getTakeNumber()));
        TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setText(carpoolingOrder.getActionStr());
        // The listener keeps this bound value, not the order's live state, so a state change only
        // takes effect on the button once the row is bound again.
        final int state = carpoolingOrder.getState();
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 and 2 dial the stored phone number, and an empty number does nothing.
                if (state == 1 || state == 2) {
                    String phone = carpoolingOrder.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        Utils.callPhone(mContext, phone);
                    }
                } else if (state == 3) {
                    // State 3 opens the evaluation screen with type 4, keyed by order id and
                    // driver id.
                    ActivityUtil.create(mContext).go(EvaluationActivity.class)
                            .put("orderId", carpoolingOrder.getOrderId())
                            .put("type", 4)
                            .put("driverId", carpoolingOrder.getDriverId())
                            .start();
                } else if (state == 4) {
                    // State 4 deletes by order number, not by order id.
                    deleteOrder(carpoolingOrder.getOrderNum());
                }
            }

            // doOnSubscribe shows the progress dialog as the request starts. On success the
            // server's message is shown and the row is removed.
            private void deleteOrder(String orderNum) {
                HttpManager.userDeleteSpellOrder(orderNum)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showDialog();
                            }
                        })
                        .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                            @Override
                            public void onSuccess(String msg, JsonObject jsonObject) {
                                Utils.showToast(mContext, msg);
                                // The row is removed by object identity and looked up now, so
                                // it is the right one even if rows above it were removed since
                                // the bind.
                                int index = mData.indexOf(carpoolingOrder);
                                mData.remove(carpoolingOrder);
                                notifyItemRemoved(index);
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // Errors are left entirely to the base subscriber, which takes the
                                // cast activity.
                                super.onError(code, msg);
                            }
                        });
            }
        });
    }
}
