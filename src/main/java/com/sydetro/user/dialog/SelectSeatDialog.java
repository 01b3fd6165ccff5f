/*
 * Bottom sheet for choosing how many seats to book on one shift, capped at the remaining seat
 * count. AddSubView reports each count change to onNumberChange, which stores num and redraws the
 * total; the confirm button reads num and, when it is positive, opens PayActivity with the count
 * plus the shift, driver, car, type and unit price given to the constructor.
 */
package com.sydetro.user.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.AddSubView;
import com.sydetro.user.R;
import com.sydetro.user.activity.PayActivity;

import java.util.Locale;

/**
 * 选择座位数
 */
@SuppressLint("ValidFragment")
public class SelectSeatDialog extends DialogFragment implements View.OnClickListener, AddSubView.OnNumberChangeListener {
    /**
     * Seats still free; passed to AddSubView as its maximum count.
     */
    private int residue;
    private ImageView iv_close;
    private TextView tv_confirm;
    private AddSubView add_sub_view;
    private TextView tv_total_price;
    /**
     * Stays 0 until AddSubView reports a change, so confirming before then is refused.
     */
    private int num = 0;
    private double totalPrice;
    private String priceStr;
    private double price;
    private int shiftId;
    private int driverId;
    private int carId;
    private int type;

    /**
     * Leaves every field 0; the framework uses it on re-creation, a case onCreate closes.
     */
    public SelectSeatDialog() {
    }

    public SelectSeatDialog(int residue
            , int shiftId
            , int type
            , double price
            , int driverId, int carId) {
        this.residue = residue;
        this.shiftId = shiftId;
        this.type = type;
        this.price = price;
        this.driverId = driverId;
        this.carId = carId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Re-created by the framework (after a rotation or a process restore), it has lost what
        // its caller gave it, so it closes; the caller's screen can show it again.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_seat_dialog, null);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        add_sub_view = (AddSubView) view.findViewById(R.id.add_sub_view);
        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        add_sub_view.setOnNumberChangeListener(this);

        add_sub_view.setMaxNumber(residue);
        // totalPrice is still 0 here, so the label starts as "￥0.00", with indices 1 to the end
        // passed for orange, 18dp styling.
        priceStr = String.format(Locale.CHINA, "￥%.2f", totalPrice);
        tv_total_price.setText(StringUtils.getSpannableString(getActivity(), priceStr, 1, priceStr.length(), R.color.color_txt_orange, DensityUtil.dip2px(getActivity(), 18)));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are ignored, but no key listener is set, so back still closes the sheet.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (num <= 0) {
                    Utils.showToast(getActivity(), "座位数不能为0");
                    return;
                }
                // PayActivity receives the unit price and takeNumber separately, not totalPrice.
                ActivityUtil
                        .create(getActivity())
                        .go(PayActivity.class)
                        .put("takeNumber", num)
                        .put("shiftId", shiftId)
                        .put("type", type)
                        .put("price", price)
                        .put("driverId", driverId)
                        .put("carId", carId)
                        .start();
                dismiss();
                break;
        }
    }

    @Override
    public void onNumberChange(AddSubView.Type type, int num) {
        this.num = num;
        totalPrice = price * num;
        priceStr = String.format(Locale.CHINA, "￥%.2f", totalPrice);
        tv_total_price.setText(StringUtils.getSpannableString(getActivity(), priceStr, 1, priceStr.length(), R.color.color_txt_orange, DensityUtil.dip2px(getActivity(), 18)));
    }
}
