/*
 * Binds each coupon to a row showing type, amount, expiry date and usable service. The coupon's
 * state decides how the row is styled: 0 and 2 show the status view, unselected or selected. State
 * 1 hides the status view and selects the row container instead.
 */
package com.sydetro.user.adapter;

import android.view.View;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.Coupons;

import java.util.List;
import java.util.Locale;

public class CouponsAdapter extends HeaderAndFooterRecyclerAdapter<Coupons> {
    public CouponsAdapter(List<Coupons> mData) {
        super(mData, R.layout.item_coupons_layout);
    }

    @Override
    public void onBind(int position, Coupons coupons, ViewHolder holder) {
        holder.setText(R.id.tv_coupons_type, coupons.getCouponsTypeStr() + "券");
        // The amount has two decimals. For example, 5.5 becomes "￥5.50", and the range 0 to 1
        // gives the currency sign size 14.
        holder.setText(R.id.tv_price, StringUtils.getSizeSpanString(String.format(Locale.CHINA, "￥%.2f", coupons.getMoney()), 0, 1, 14));
        // The expire time is divided by 1000 before TimeUtils formats it as a date.
        holder.setText(R.id.tv_deadline, String.format(Locale.CHINA, "有效期至%s", TimeUtils.getTimeYMD(coupons.getExpireTime() / 1000)));
        holder.setText(R.id.tv_type, String.format(Locale.CHINA, "仅限%s服务使用", coupons.getCouponsTypeStr()));
        View tv_status = holder.bind(R.id.tv_status);
        View ll = holder.bind(R.id.ll);
        // Cleared first, because only state 1 selects the container and a recycled row may still
        // be selected.
        ll.setSelected(false);
        // For any other state value, tv_status keeps whatever selection and visibility the
        // recycled view last had.
        if (coupons.getState() == 0) {
            tv_status.setSelected(false);
            tv_status.setVisibility(View.VISIBLE);
        } else if (coupons.getState() == 2) {
            tv_status.setSelected(true);
            tv_status.setVisibility(View.VISIBLE);
        } else if (coupons.getState() == 1) {
            tv_status.setVisibility(View.GONE);
            ll.setSelected(true);
        }
    }
}
