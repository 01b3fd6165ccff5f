/*
 * Shows the fare breakdown of one order. initView reads an OrderDetail passed as a Serializable
 * extra under "orderDetail", and initUI writes each amount into its own TextView. Every amount and
 * distance is printed with two decimals using the China locale, and the remark is shown as is.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.sydetro.user.R;
import com.sydetro.user.entity.OrderDetail;

import java.util.Locale;

public class CostDetailActivity extends TitleActivity {

    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_start_money)
    TextView tv_start_money;
    @BindView(R.id.tv_starting_fare)
    TextView tv_starting_fare;
    @BindView(R.id.tv_mileage_fee)
    TextView tv_mileage_fee;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.tv_duration_money)
    TextView tv_duration_money;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.tv_coupons)
    TextView tv_coupons;
    @BindView(R.id.tv_mileage_money)
    TextView tv_mileage_money;


    /**
     * Set only from the intent in initView; initUI reads it without a null check, so callers must
     * always pass "orderDetail".
     */
    private OrderDetail orderDetail;

    @Override
    protected int setContentId() {
        return R.layout.activity_cost_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收费明细");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must come before initUI, which reads every value from this object.
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        initUI();
    }

    private void initUI() {
        // The total has no unit suffix, unlike the other amounts; for example, 36.5 is shown as
        // "36.50".
        tv_amount.setText(String.format(Locale.CHINA, "%.2f", orderDetail.getOrderMoney()));
        // The starting distance goes inside the label; for example, 3 km gives "起步费（含3.00公里）".
        String startMoney = String.format(Locale.CHINA, "起步费（含%.2f公里）", orderDetail.getStartKm());
        tv_start_money.setText(startMoney);
        tv_starting_fare.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getStartPrice()));
        String mileageMoney = String.format(Locale.CHINA, "里程费（%.2f公里）", orderDetail.getMileage());
        tv_mileage_money.setText(mileageMoney);
        tv_mileage_fee.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getMileageMoney()));
        tv_duration_money.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getDurationMoney()));
        tv_other.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getOtherMoney()));
        tv_coupons.setText(String.format(Locale.CHINA, "%.2f元", orderDetail.getCouponsMoney()));
        tv_note.setText(orderDetail.getRemark());
    }
}
