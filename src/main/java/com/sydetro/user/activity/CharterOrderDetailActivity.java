/*
 * Shows the details of one charter order passed in through the intent and offers the action that
 * the order's state allows. initView reads the order, then initUI fills each text view and chooses
 * behaviour from the state code. The cancel button appears only for states 0 and 2, and the action
 * button pays, calls the driver, opens evaluation or deletes the order depending on that state.
 * Cancelling first fetches the area's rules text and shows it in a confirm dialog, and it sends
 * the cancel request only on confirm. A successful cancel or delete finishes the screen.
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
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.CharterOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 定制的包车信息
 * ClassName:CharterOrderDetailActivity
 */

public class CharterOrderDetailActivity extends TitleActivity {

    /**
     * Row view whose right-hand text carries the order state string. It is bound by the ViewBinder
     * like the other fields.
     */
    @BindView(R.id.tv_order_state)
    TwoTextLinearView tv_order_state;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_car_style)
    TextView tv_car_style;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;

    @BindView(R.id.tv_start_address)
    TextView tv_start_address;

    @BindView(R.id.tv_people_num)
    TextView tv_people_num;

    @BindView(R.id.tv_luy_count)
    TextView tv_luy_count;

    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.tv_action)
    TextView tv_action;

    /**
     * Order read from the intent in initView; initUI and both click handlers read it afterwards.
     */
    private CharterOrder charterOrder;

    @Override
    protected int setContentId() {
        // Layout that must contain every id bound above, or the required-view lookup fails.
        return R.layout.activity_charter_order_detail;
    }


    @Override
    protected void initView() {

        super.initView();
        setTitle("订单详情");
        // The back button with the green arrow icon just closes this screen.
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must put a serializable CharterOrder under the key charterOrder, because
        // initUI dereferences it right away.
        charterOrder = (CharterOrder) getIntent().getSerializableExtra("charterOrder");

        initUI();
        AtyContainer.getInstance().addActivity(this);
    }

    private void initUI() {

        tv_order_state.setRightText(charterOrder.getStateStr());
        tv_name.setText(charterOrder.getName());
        // Builds the car line from model, seat count and car number; for example, model A with 7
        // seats and number B123 gives A 7座(B123).
        String carStyle = String.format(Locale.CHINA, "%s %d座(%s)", charterOrder.getModel(), charterOrder.getSeat(), charterOrder.getCarNum());
        tv_car_style.setText(carStyle);
        tv_user_name.setText(charterOrder.getUserName());
        tv_user_phone.setText(charterOrder.getUserPhone());
        tv_start_address.setText(charterOrder.getStartLoc());
        // Shows the value of getBagNumber with the 人 suffix, so 3 gives 3人; the next line shows
        // the luggage count with 件行李.
        tv_people_num.setText(String.format(Locale.CHINA,"%d人",charterOrder.getBagNumber()));
        tv_luy_count.setText(String.format(Locale.CHINA,"%d件行李",charterOrder.getLuggageNumber()));

        tv_start_time.setText(TimeUtils.getTimeYYYYMMDD(charterOrder.getStartTime()));
        tv_end_time.setText(TimeUtils.getTimeYYYYMMDD(charterOrder.getEndTime()));
        tv_create_time.setText(TimeUtils.getTimeYYYYMMDD(charterOrder.getAddTime()));
        tv_order_num.setText(charterOrder.getOrderNum());
        // Two decimals with a yuan sign: an order money of 12.5 shows as ￥12.50.
        tv_total_price.setText(String.format(Locale.CHINA,"￥%.02f", charterOrder.getOrderMoney()));

        tv_action.setText(charterOrder.getActionStr());

        // The state is captured as a final local, so the click listeners below use the value from
        // when the screen was filled.
        final int state = charterOrder.getState();
        //0待付款 2、3可联系司机 4待评价 1、5可删除
        if (state == 0 || state == 2){
            // Only states 0 and 2 can be cancelled; every other state hides the button.
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area code comes from shared preferences under adCode. With none saved the
                // click does nothing, because the rules request needs it.
                String areaCode = SharedPreferencesUtils.getString("adCode");
                if (!TextUtils.isEmpty(areaCode)){
                    cancelOrder(areaCode,charterOrder.getId());
                }
            }
            private void cancelOrder(String areaCode, final int orderId) {
                // Fetches the cancellation rules for the area and maps the response to its str
                // text, which becomes the confirm dialog's message.
                HttpManager.getRules(areaCode)
                        .map(new Func1<ResultData<JsonObject>, String>() {
                            @Override
                            public String call(ResultData<JsonObject> jsonObjectResultData) {
                                // Reads data.str directly. An exception here, such as a missing
                                // member, reaches the error callback below and shows the
                                // request-error toast.
                                return jsonObjectResultData.getData().get("str").getAsString();
                            }
                        })
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                showMessageDialog(s,orderId);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Utils.showToast(mContext, HttpManager.REQUEST_ERROR);
                            }
                        });
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same state code picks the action. State 0 opens PayActivity with the order
                // number and money, 2 or 3 dials the driver phone if one is set, and 4 opens
                // EvaluationActivity with type 5. State 1 or 5 deletes the order, and any other
                // state makes the click do nothing.
                if (state == 0){
                    //去支付
                    ActivityUtil.create(mContext).go(PayActivity.class)
                            .put("orderNum",charterOrder.getOrderNum())
                            .put("orderMoney",charterOrder.getOrderMoney()).start();

                } else if (state == 2 || state == 3) {
                    //联系司机

                    String phone = charterOrder.getPhone();
                    if (!TextUtils.isEmpty(phone)){
                        Utils.callPhone(mContext,phone);
                    }

                } else if (state == 4) {
                    //评价
                    ActivityUtil
                            .create(mContext)
                            .go(EvaluationActivity.class)
                            .put("orderId", charterOrder.getId())
                            .put("driverId", charterOrder.getDriverId())
                            .put("type", 5)
                            .start();
                }else if (state == 1 || state == 5) {
                    //删除订单
                    deleteOrder(charterOrder.getOrderNum());
                }

            }
        });

    }

    /**
     * Shows the rules text s with confirm and cancel buttons; only confirm sends the cancel
     * request for orderId.
     */
    private void showMessageDialog(String s, final int orderId) {



        final MessageDialog messageDialog = new MessageDialog("提示", s, null, "确定", "取消", true);
        messageDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "MessageDialog");
        messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {

                // showDialog runs on subscribe, before the request goes out, and the
                // ResultDataSubscriber built with this activity receives the outcome.
                HttpManager.cancleBagCar(orderId)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showDialog();
                            }
                        }).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        Utils.showToast(mContext, msg);
                        messageDialog.dismiss();
                        // On success the message is toasted, the dialog is closed and this screen
                        // is finished, so a cancelled order is not left on display.
                        finish();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the base error handling runs first, then the dialog closes
                        // while the screen stays open.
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

    /**
     * Deletes by order number rather than by id. Like cancel, it shows the loading dialog on
     * subscribe and finishes the screen on success, and it leaves errors to ResultDataSubscriber's
     * handling.
     */
    private void deleteOrder(String orderNum) {

        HttpManager.delUserOrder(orderNum)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                }).subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                Utils.showToast(mContext,msg);
                finish();
            }
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }


}
