/*
 * Shows one carpooling order passed in through the intent and offers a single action button whose
 * effect depends on the order's state. initView sets the title and back button, reads the order
 * extra and fills every label through initUI; the order is never reloaded here. Tapping the action
 * either dials the order's phone, opens the evaluation screen or sends a delete request that
 * closes the screen on success.
 */
package com.sydetro.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.entity.CarpoolingOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.Locale;

import rx.functions.Action0;

/**
 * Description:拼车详情
 */

public class CarpoolingOrderDetailActivity extends TitleActivity {

    @BindView(R.id.tt_state)
    TwoTextLinearView tt_state;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_car_style)
    TextView tv_car_style;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_location)
    TextView tv_end_location;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_action)
    TextView tv_action;

    /**
     * Set once from the "carpoolingOrder" intent extra in initView and read by initUI and the
     * click handler; it must be non-null before initUI runs.
     */
    private CarpoolingOrder carpoolingOrder;

    @Override
    protected int setContentId() {
        return R.layout.activity_carpooling_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before initUI, which dereferences it on its first line, so the extra must be
        // present.
        carpoolingOrder = (CarpoolingOrder) getIntent().getSerializableExtra("carpoolingOrder");
        initUI();
        // Registers the screen with the shared AtyContainer only after the UI is filled.
        AtyContainer.getInstance().addActivity(this);
    }

    private void initUI() {
        tt_state.setRightText(carpoolingOrder.getStateStr());
        tv_name.setText(carpoolingOrder.getName());
        // Joins model and plate number, e.g. model A with plate B12345 shows as "A(B12345)".
        tv_car_style.setText(String.format(Locale.CHINA, "%s(%s)",
                carpoolingOrder.getModel(), carpoolingOrder.getCarNum()));
        tv_start_address.setText(carpoolingOrder.getStartLoc());
        tv_end_location.setText(carpoolingOrder.getEndLoc());
        tv_start_time.setText(TimeUtils.getTimeYYYYMMDDHHmm(carpoolingOrder.getTakeTime()));
        // Formatted with %d, so getTakeNumber must return an integer type; 3 shows as "3人".
        tv_people_num.setText(String.format(Locale.CHINA, "%d人",
                carpoolingOrder.getTakeNumber()));
        tv_order_num.setText(carpoolingOrder.getOrderNum());
        tv_create_time.setText(TimeUtils.getTimeYYYYMMDDHHmm(carpoolingOrder.getAddTime()));
        // Two decimal places after a yuan sign: 25.5 shows as "￥25.50".
        tv_total_price.setText(String.format(Locale.CHINA, "￥%.2f", carpoolingOrder.getOrderMoney()));
        tv_action.setText(carpoolingOrder.getActionStr());
        // The state is captured once here, so the click handler acts on the state the order had
        // when the screen opened, not on later changes.
        final int state = carpoolingOrder.getState();
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 and 2 dial the order's phone, skipped when it is null or empty; a state
                // outside 1 to 4 makes the button do nothing.
                if (state == 1 || state == 2) {
                    String phone = carpoolingOrder.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        Utils.callPhone(mContext, phone);
                    }
                } else if (state == 3) {
                    // Opens the evaluation screen with the order id, the driver id and a fixed
                    // type of 4.
                    ActivityUtil.create(mContext).go(EvaluationActivity.class)
                            .put("orderId", carpoolingOrder.getOrderId())
                            .put("type", 4)
                            .put("driverId", carpoolingOrder.getDriverId())
                            .start();
                } else if (state == 4) {
                    // Deletion is keyed by the order number, not by the order id.
                    deleteOrder(carpoolingOrder.getOrderNum());
                }
            }
        });
    }

    /**
     * Shows the progress dialog as the request is subscribed, then on success toasts the server's
     * message and closes this screen; errors get only the shared subscriber's handling. mContext
     * must be a BaseActivity for the cast below.
     */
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
                        finish();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }
}
