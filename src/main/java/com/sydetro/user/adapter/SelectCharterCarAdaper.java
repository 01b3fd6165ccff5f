/*
 * Fills item_charter_car_style rows for charter cars. Each row shows the car image, model, driver
 * name, service count, daily price, rating and type name.
 */
package com.sydetro.user.adapter;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.CharterCar;

import java.util.List;
import java.util.Locale;

public class SelectCharterCarAdaper extends HeaderAndFooterRecyclerAdapter<CharterCar> {

    public SelectCharterCarAdaper(List<CharterCar> mData) {
        super(mData, R.layout.item_charter_car_style);
    }

    @Override
    public void onBind(int position, CharterCar charterCar, ViewHolder holder) {
        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        // The image address is percent-decoded with Uri.decode before it is handed to the drawee
        // view as a string.
        carImage.setImageURI(Uri.decode(charterCar.getCarImg()));

        holder.setText(R.id.tv_car_style, charterCar.getModel());
        holder.setText(R.id.tv_driver_name, String.format(Locale.CHINA, "司机：%s",
                charterCar.getName()));
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "服务：%s",
                charterCar.getNums()));
        // %.2f needs a floating-point price; otherwise format throws. For example, 350 becomes
        // "￥350.00/天", with the locale fixed so the decimal point stays a dot.
        holder.setText(R.id.tv_price, String.format(Locale.CHINA, "￥%.2f/天",
                charterCar.getPrice()));
        // The score is rounded to one decimal, so 4.8 shows as "评价：4.8分".
        holder.setText(R.id.tv_high_praise, String.format(Locale.CHINA, "评价：%.1f分",
                charterCar.getScore()));
        holder.setText(R.id.iv_car_type, charterCar.getTypeName());
    }
}
