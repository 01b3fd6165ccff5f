/*
 * Custom header view that shows the assigned driver's photo, name with plate, car model, rating,
 * completed-order count and a notice line. All three constructors lead into init, which inflates
 * the layout into this LinearLayout and routes taps on the collapse arrow, the photo and the call
 * button to onClick. changeDriverInfo fills the views and stores the phone number and driver id
 * that onClick reads later. Until it runs, photo and call taps do nothing, because the id stays -1
 * and the phone stays empty. The arrow slides the driver block up or back by the info block's
 * measured height, and a flag records which way it moved last.
 */
package com.sydetro.user.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.activity.DriverInfoActivity;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.utils.AnimationUtil;

import java.net.URLDecoder;
import java.util.Locale;

/**
 * 司机头像和姓名信息
 */

public class DriverHeadInfo extends LinearLayout implements View.OnClickListener{
    private ImageView iv_shrinkage;//伸缩控制
    /**
     * True while the driver block sits in place; each arrow tap flips it, and its value picks the
     * slide direction.
     */
    private boolean isDriverInfoShow = true;
    private LinearLayout ll_driver_info,ll_driver;//司机信息
    private SimpleDraweeView headImage;//司机头像
    private TextView tv_driver_name,tv_car_style,tv_score,tv_order_num;//司机姓名、车牌、车型、评分、完成订单数
    private RatingBar ratingbar;//评分星级
    private ImageButton ib_call;//拨打电话
    private TextView tv_notice;//通知消息

    /**
     * Empty until changeDriverInfo runs; the call button does nothing while it is empty.
     */
    private String dphone = "";
    /**
     * -1 means no driver has been loaded; photo taps are ignored while it is below 0.
     */
    private int driverId = -1;
    /**
     * Kept so that a photo tap can start the driver page from the context that created this view.
     */
    private Context context;
    public DriverHeadInfo(Context context) {
        this(context, null);
    }

    public DriverHeadInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverHeadInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 初始化布局
     */
    private void init() {
        // With attachToRoot set to true, the layout is added under this view and the returned view
        // is this container, so the lookups below search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_driver_head_info, this, true);

        iv_shrinkage = (ImageView) view.findViewById(R.id.iv_shrinkage);
        ll_driver_info = (LinearLayout) view.findViewById(R.id.ll_driver_info);
        ll_driver = (LinearLayout) view.findViewById(R.id.ll_driver);
        headImage = (SimpleDraweeView) view.findViewById(R.id.headImage);
        tv_driver_name = (TextView) view.findViewById(R.id.tv_driver_name);
        tv_car_style = (TextView) view.findViewById(R.id.tv_car_style);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        ib_call = (ImageButton) view.findViewById(R.id.ib_call);

        iv_shrinkage.setOnClickListener(this);
        headImage.setOnClickListener(this);
        ib_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shrinkage:
                // The info block's measured height is the slide distance. For example, 120 px
                // hides the block by moving ll_driver from 0 to -120 and shows it by moving it
                // from -120 back to 0.
                int h = ll_driver_info.getMeasuredHeight();
                if(isDriverInfoShow){
                    AnimationUtil.hiddenOrShowDriverInfo(ll_driver,0,-h);
                    isDriverInfoShow = false;
                }else{
                    AnimationUtil.hiddenOrShowDriverInfo(ll_driver,-h,0);
                    isDriverInfoShow = true;
                }

                break;
            case R.id.headImage:
                if (driverId >= 0) {
                    // The host must set this view's tag to a decimal string, which is parsed into
                    // the role extra; a null or non-numeric tag makes the parse throw.
                    String tag = (String)getTag();
                    int role = Integer.parseInt(tag);
                    context.startActivity(new Intent(context, DriverInfoActivity.class)
                            .putExtra("driverId", driverId)
                            .putExtra("role", role));
                }
                break;
            case R.id.ib_call:
                // Skipped until a driver with a non-empty phone number has been loaded.
                if (!"".equals(dphone)) {
                    Utils.callPhone(getContext(), dphone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 改变通知文字
     * @param notice
     */
    public void changeNotice(String notice){
        tv_notice.setText(notice);
    }

    /**
     * 加载司机信息
     * @param driver
     */
    public void changeDriverInfo(Driver driver){
        String headUrl = driver.getHeadUrl();
        // The head URL is percent-decoded before it reaches the image view.
        headImage.setImageURI(URLDecoder.decode(headUrl));
        tv_driver_name.setText(String.format(Locale.CHINA, "%s %s", driver.getName(), driver.getCarNum()));
        tv_car_style.setText(driver.getModel());
        ratingbar.setRating(driver.getScore());
        // The score is shown with one decimal, so 4.76 shows as 4.8; the rating bar gets the raw
        // value.
        tv_score.setText(String.format(Locale.CHINA, "%.1f", driver.getScore()));
        // The count is followed by the 单 suffix, so 12 shows as 12单.
        tv_order_num.setText(String.format(Locale.CHINA, "%d单", driver.getTotalCount()));
        // Both values are stored here for the call and photo taps handled in onClick.
        dphone = driver.getDphone();
        driverId = driver.getDriverId();
    }
}
