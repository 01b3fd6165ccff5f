/*
 * Lists carpool cars for one shift. Each row shows the model, seat count, plate, remaining seats,
 * driver and rating. Pressing the row's action opens a SelectSeatDialog for that car. The dialog
 * gets the shift id, type and price given through setParamData, plus the car's driver and car ids.
 */
package com.sydetro.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.dialog.SelectSeatDialog;
import com.sydetro.user.entity.CarpoolingCar;

import java.util.List;
import java.util.Locale;

public class SelectCarpoolingCarAdaper extends HeaderAndFooterRecyclerAdapter<CarpoolingCar> {

    /**
     * The three fields stay 0 until setParamData is called. The click handler reads them when the
     * user clicks, not at bind time, so values set after binding still reach the dialog.
     */
    private int shiftId;
    private int type;
    private double price;
    private BaseActivity context;

    /**
     * The activity is kept for its support fragment manager, which shows the seat dialog.
     */
    public SelectCarpoolingCarAdaper(List<CarpoolingCar> mData, BaseActivity context) {
        super(mData, R.layout.item_carpooling_car_style);
        this.context = context;
    }

    public void setParamData(int shiftId, int type, double price) {
        this.shiftId = shiftId;
        this.type = type;
        this.price = price;
    }

    @Override
    public void onBind(int position, final CarpoolingCar carpoolingCar, ViewHolder holder) {

        SimpleDraweeView carImage = holder.bind(R.id.carImage);
        carImage.setImageURI(carpoolingCar.getCarImg());

        // Locale.CHINA is fixed so that formatted numbers do not change with the device locale.
        holder.setText(R.id.tv_car_style, String.format(Locale.CHINA, "%s %d座",
                carpoolingCar.getModel(), carpoolingCar.getSeat()));
        holder.setText(R.id.tv_license_plate, String.format(Locale.CHINA, "车牌：%s",
                carpoolingCar.getCarNum()));

        // For example, seat 7 and sit 2 give 7 - 2 - 1 = 4. If sit is seat - 1 or more, the result
        // is 0 or negative, and it is shown and passed to the dialog unchanged.
        final int residue = carpoolingCar.getSeat() - carpoolingCar.getSit() - 1;
        holder.setText(R.id.tv_count, String.format(Locale.CHINA, "剩余：%d座", residue));
        holder.setText(R.id.tv_driver_name, String.format(Locale.CHINA, "司机：%s", carpoolingCar.getName()));
        holder.setText(R.id.tv_high_praise, String.format(Locale.CHINA, "好评：%s", carpoolingCar.getGood()));

        TextView tv_action = holder.bind(R.id.tv_action);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives residue as the number of seats the user may choose from.
                SelectSeatDialog dialog = new SelectSeatDialog(residue, shiftId, type, price,
                        carpoolingCar.getDriverId(), carpoolingCar.getCarId());
                dialog.show(context.getSupportFragmentManager(), "SelectSeatDialog");
            }
        });
    }
}
