/*
 * Shows one bus order's details and offers the actions its state allows. initView reads the order
 * id from the intent, wires the two action buttons and starts the load. getData fetches the
 * detail, and refreshUI stores it in orderDetail, fills every bound view, and relabels or hides
 * the buttons by state. The click handlers read that stored orderDetail: they either open the
 * payment, ticket-scan or evaluation screen, whose results lead to a reload in onActivityResult,
 * or confirm and send a cancel or delete request that ends the activity with result code 20.
 */
package com.sydetro.user.activity.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.QRCodeActivity;
import com.sydetro.user.entity.BusOrderDetail;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.Locale;

/**
 * 客运订单详情
 */
public class BusOrderDetailActivity extends TitleActivity {

    @BindView(R.id.ttlv_state)
    TwoTextLinearView ttlv_state;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_start_city)
    TextView tv_start_city;
    @BindView(R.id.tv_bus_time)
    TextView tv_bus_time;
    @BindView(R.id.tv_end_city)
    TextView tv_end_city;
    @BindView(R.id.tv_end_station)
    TextView tv_end_station;
    @BindView(R.id.tv_start_station)
    TextView tv_start_station;
    @BindView(R.id.ttlv_order_time)
    TwoTextLinearView ttlv_order_time;
    @BindView(R.id.ttlv_order_number)
    TwoTextLinearView ttlv_order_number;
    @BindView(R.id.ttlv_passengers)
    TwoTextLinearView ttlv_passengers;
    @BindView(R.id.ttlv_contact_people)
    TwoTextLinearView ttlv_contact_people;
    @BindView(R.id.ttlv_order_money)
    TwoTextLinearView ttlv_order_money;
    @BindView(R.id.ttlv_order_coupons)
    TwoTextLinearView ttlv_order_coupons;
    @BindView(R.id.ttlv_order_true_money)
    TwoTextLinearView ttlv_order_true_money;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.tv_action1)
    TextView tv_action1;

    /**
     * Order id from the "id" intent extra; it is -1 when the extra is missing, in which case
     * getData sends no request.
     */
    private int id;
    /**
     * Null until the first successful load, and each reload replaces it; both click handlers do
     * nothing while it is null.
     */
    private BusOrderDetail orderDetail;

    @Override
    protected int setContentId() {
        return R.layout.activity_bus_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        id = getIntent().getIntExtra("id", -1);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetail != null) {
                    // States 0 and 1 can be cancelled (the dialog warns that part of a fee is
                    // deducted), and states 3, 4 and 5 can be deleted. Any other state, including
                    // 2, makes this tap do nothing. The request only goes out after the user
                    // confirms with 确定.
                    if (orderDetail.getState() == 0 || orderDetail.getState() == 1) {
                        DialogUtils.createNoticeDialog(mContext,
                                "请注意",
                                "您确定要取消该订单么？取消订单将扣除部分手续费。",
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        cancelOrder(orderDetail);
                                    }
                                });
                    } else if (orderDetail.getState() == 3 || orderDetail.getState() == 5|| orderDetail.getState() == 4) {
                        DialogUtils.createNoticeDialog(mContext,
                                "请注意",
                                "您确定要删除该订单么？",
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        deleteOrder(orderDetail);
                                    }
                                });
                    }
                }
            }
        });
        tv_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with tv_action, a tap before the detail has loaded does nothing. Each state's
                // request code is matched in onActivityResult.
                if (orderDetail == null) return;
                // Request codes 5, 10 and 3 tell onActivityResult which screen returned. For state
                // 0 the payment screen gets the order number and getOrderMoney, the amount
                // refreshUI shows in ttlv_order_true_money.
                if (orderDetail.getState() == 0) {
                    ActivityUtil.create(mContext).go(PayActivity.class)
                            .put("orderNum", orderDetail.getOrderNum())
                            .put("orderMoney", orderDetail.getOrderMoney())
                            .put("type", 100)
                            .startForResult(5);
                } else if(orderDetail.getState() == 1){
                    // The QR screen receives the order number under the key "orderId", while the
                    // evaluation screen below receives getOrderId under that same key.
                    ActivityUtil.create(mContext).go(QRCodeActivity.class)
                            .put("orderId",orderDetail.getOrderNum())
                            .startForResult(10);
                }else if (orderDetail.getState() == 3) {
                    ActivityUtil.create(mContext).go(EvaluationActivity.class)
                            .put("orderId", orderDetail.getOrderId())
                            .put("type", 4)
                            .put("driverId", orderDetail.getDriverId())
                            .startForResult(3);
                }
            }
        });

        // getData does not show a loading dialog itself, so each caller shows it first, as
        // onActivityResult does too.
        showDialog();
        getData();
    }

    void getData() {
        if (id != -1) {
            HttpManager.getUserOrderInfo(id)
                    .subscribe(new ResultDataSubscriber<BusOrderDetail>(this) {
                        @Override
                        public void onSuccess(String msg, BusOrderDetail orderDetail) {
                            // The callback parameter shadows the field; refreshUI is what copies
                            // it into this.orderDetail.
                            refreshUI(orderDetail);
                        }
                    });
        }
    }

    private void refreshUI(BusOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        ttlv_state.setRightText(orderDetail.getStateStr());
        // Both buttons are made visible before the state switch, so a reload after a state change
        // re-shows a button an earlier state hid. States 0, 1 and 3 relabel both buttons, state 2
        // hides both, and states 4 and 5 keep only the delete button. Any other state leaves both
        // buttons visible with their current text.
        tv_action.setVisibility(View.VISIBLE);
        tv_action1.setVisibility(View.VISIBLE);
        if (orderDetail.getState() == 0) {
            tv_action.setText("取消订单");
            tv_action1.setText("立即支付");
        }else if(orderDetail.getState() == 1){
            tv_action.setText("取消订单");
            tv_action1.setText("扫码验票");
        }else if (orderDetail.getState() == 2) {
            tv_action.setVisibility(View.GONE);
            tv_action1.setVisibility(View.GONE);
        } else if (orderDetail.getState() == 3) {
            tv_action.setText("删除订单");
            tv_action1.setText("评价司机");
        } else if (orderDetail.getState() == 5||orderDetail.getState() == 4) {
            tv_action.setText("删除订单");
            tv_action1.setVisibility(View.GONE);
        }


        tv_time.setText(orderDetail.getTakeTimeStr());
        tv_start_city.setText(orderDetail.getStartArea());
        tv_bus_time.setText(orderDetail.getTime());
        tv_end_city.setText(orderDetail.getEndArea());
        tv_start_station.setText(orderDetail.getStartLoc());
        tv_end_station.setText(orderDetail.getEndLoc());

        ttlv_order_time.setRightText(TimeUtils.getCurrentTimeMillisecond(orderDetail.getAddTime()));
        ttlv_order_number.setRightText(orderDetail.getOrderNum());
        ttlv_passengers.setRightText(orderDetail.getPassenger());
        // Three amounts are shown: the coupon value, the original price as orderMoney plus
        // coupons, and orderMoney as the amount actually due. For example, orderMoney 45.5 and
        // coupons 5 show ¥5.00, ¥50.50 and ¥45.50. Locale.CHINA gives '.' as the decimal point,
        // with two places.
        ttlv_order_coupons.setRightText(String.format(Locale.CHINA, "¥%.2f", orderDetail.getCoupons()));
        // Name and phone are separated by a full-width space.
        ttlv_contact_people.setRightText(orderDetail.getName() + "　" + orderDetail.getPhone());
        ttlv_order_money.setRightText(String.format(Locale.CHINA, "¥%.2f", orderDetail.getOrderMoney() + orderDetail.getCoupons()));
        ttlv_order_true_money.setRightText(String.format(Locale.CHINA, "¥%.2f", orderDetail.getOrderMoney()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the QR screen (10) reloads whatever the result code. Evaluation (3) and
        // payment (5) reload only on RESULT_OK, and other request codes are ignored.
        if (requestCode == 10){
            showDialog();
            getData();
        }else {
            if (resultCode == RESULT_OK) {
                if (requestCode == 3) {
                    showDialog();
                    getData();
                } else if (requestCode == 5) {
                    showDialog();
                    getData();
                }
            }
        }
        
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final BusOrderDetail busOrder) {
        // mContext is cast to BaseActivity for showDialog and for the subscriber. On success the
        // activity returns result 20 to its caller and closes, so the detail is not reloaded here.
        final BaseActivity activity = (BaseActivity) mContext;
        activity.showDialog();
        HttpManager.cancelBusOrder(busOrder.getOrderId())
                .subscribe(new ResultDataSubscriber<JsonObject>(activity) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        setResult(20);
                        finish();
                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final BusOrderDetail busOrder) {
        final BaseActivity activity = (BaseActivity) mContext;
        activity.showDialog();
        // Same flow as cancelOrder, passing the order id with the fixed arguments 4 and 0 to
        // delOrder. Success also finishes with result 20, so the caller cannot tell a delete from
        // a cancel by result code.
        HttpManager.delOrder(busOrder.getOrderId(), 4, 0)
                .subscribe(new ResultDataSubscriber<JsonObject>(activity) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        setResult(20);
                        finish();
                    }
                });
    }
}
