/*
 * Binds each charter (包车) order to a list row and wires two buttons whose behaviour depends on the
 * order's state when the row was bound. Cancel is shown only for states 0 and 2. It first fetches
 * the cancel rules for the order's area code, shows them in a confirm dialog, and only on
 * confirmation calls the cancel request. It then marks the order state 1 and redraws the row. The
 * action button pays, deletes, dials the driver or opens evaluation. Like the carpooling adapter,
 * it needs the context to be a BaseActivity.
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
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.CharterOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.List;
import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 包车订单适配器
 */
public class CharterAdapter extends HeaderAndFooterRecyclerAdapter<CharterOrder> {

    /**
     * Rows use item_charter_order, and mData is the caller's list.
     */
    public CharterAdapter(List<CharterOrder> mData) {
        super(mData, R.layout.item_charter_order);
    }

    @Override
    public void onBind(final int position, final CharterOrder charterOrder, ViewHolder holder) {
        SimpleDraweeView headImage = holder.bind(R.id.headImage);
        headImage.setImageURI(charterOrder.getHeadUrl());
        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        carImage.setImageURI(charterOrder.getCarImg());
        holder.setText(R.id.tv_name, charterOrder.getName());
        holder.setText(R.id.tv_order_state, charterOrder.getStateStr());
        // For example, model "A", 7 seats and car number "B" give "A 7座(B)".
        String carStyle = String.format(Locale.CHINA, "%s %d座(%s)", charterOrder.getModel(), charterOrder.getSeat(), charterOrder.getCarNum());
        holder.setText(R.id.tv_car_style, carStyle);
        // The day count comes from the order's own field. It is not worked out from the two dates.
        String time = String.format(Locale.CHINA, "%s-%s (%d天)", TimeUtils.getTimeYYYYMMDD(charterOrder.getStartTime())
                , TimeUtils.getTimeYYYYMMDD(charterOrder.getEndTime()), charterOrder.getBagDayNum());
        holder.setText(R.id.tv_time, time);
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "%d人", charterOrder.getBagNumber()));
        holder.setText(R.id.tv_luy_count, String.format(Locale.CHINA, "%d件行李", charterOrder.getLuggageNumber()));
        TextView tv_cancel = holder.bind(R.id.tv_cancel);
        TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setText(charterOrder.getActionStr());
        // Captured once per bind, and both listeners use this value.
        final int state = charterOrder.getState();
        // Visibility is set in both branches, because a recycled row may still carry the other
        // state's setting.
        if (state == 0 || state == 2) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an area code the rules can't be fetched, so the click does nothing.
                String areaCode = charterOrder.getAreaCode();
                if (!TextUtils.isEmpty(areaCode)) {
                    cancelOrder(areaCode, charterOrder.getId());
                }
            }

            // Only the "str" text of the rules response is passed on. Any failure of the request
            // or the mapping shows the generic request-error toast instead of the dialog.
            private void cancelOrder(String areaCode, final int orderId) {
                HttpManager.getRules(areaCode)
                        .map(new Func1<ResultData<JsonObject>, String>() {
                            @Override
                            public String call(ResultData<JsonObject> jsonObjectResultData) {
                                // A missing "str" field throws NullPointerException, which the
                                // error action below reports like a failed request.
                                return jsonObjectResultData.getData().get("str").getAsString();
                            }
                        })
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                showMessageDialog(s, orderId);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Utils.showToast(mContext, HttpManager.REQUEST_ERROR);
                            }
                        });
            }

            // The dialog shows the rules text with 确定 and 取消. Only 确定 sends the cancel request for
            // this order id.
            private void showMessageDialog(String s, final int orderId) {
                final MessageDialog messageDialog = new MessageDialog("提示", s, null,
                        "确定", "取消", true);
                messageDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "MessageDialog");
                messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                    @Override
                    public void confirmOnClick() {
                        // Cancel uses the numeric order id, while delete and pay use the order
                        // number.
                        HttpManager.cancleBagCar(orderId)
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
                                        // State 1 is set locally instead of reloading. The rebind
                                        // from notifyItemChanged hides cancel and makes the action
                                        // button delete, since state 1 deletes.
                                        charterOrder.setState(1);
                                        // The index is looked up at success time, so the right row
                                        // is redrawn even if rows above it moved.
                                        notifyItemChanged(mData.indexOf(charterOrder));
                                        // The dialog is dismissed after both success and error, so
                                        // it never stays open after a reply.
                                        messageDialog.dismiss();
                                    }

                                    @Override
                                    protected void onError(int code, String msg) {
                                        super.onError(code, msg);
                                        messageDialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void cancelOnClick() {
                        messageDialog.dismiss();
                    }
                });

            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 opens payment with the order number and amount.
                if (state == 0) {
                    ActivityUtil.create(mContext).go(PayActivity.class)
                            .put("orderNum", charterOrder.getOrderNum())
                            .put("orderMoney", charterOrder.getOrderMoney())
                            .start();
                } else if (state == 1 || state == 5) {
                    // States 1 and 5 delete the order from the user's list.
                    deleteOrder(charterOrder.getOrderNum());
                } else if (state == 2 || state == 3) {
                    // States 2 and 3 dial the driver, and an empty number does nothing.
                    String phone = charterOrder.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        Utils.callPhone(mContext, phone);
                    }
                } else if (state == 4) {
                    // State 4 opens evaluation with type 5, where carpooling uses type 4.
                    ActivityUtil.create(mContext).go(EvaluationActivity.class)
                            .put("orderId", charterOrder.getId())
                            .put("driverId", charterOrder.getDriverId())
                            .put("type", 5)
                            .start();
                }
            }

            // Delete shows the progress dialog on subscribe, then removes the row on success.
            // Errors are left to the base subscriber.
            private void deleteOrder(String orderNum) {
                HttpManager.delUserOrder(orderNum)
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
                                // As with cancel, the row is looked up now: rows removed since
                                // the bind may have moved it up.
                                int index = mData.indexOf(charterOrder);
                                mData.remove(charterOrder);
                                notifyItemRemoved(index);
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                super.onError(code, msg);
                            }
                        });
            }
        });
    }
}
