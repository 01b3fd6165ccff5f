/*
 * Shows a charter driver's profile and lets the user move on to confirming the order. initView
 * reads the CharterParam extra, titles the screen with the driver's name and starts getBagDetail.
 * Only when that request succeeds is the detail stored and the views filled by initUI, with at
 * most three photos and three appraisals shown inline. onClick routes the three bound taps: the
 * full photo list and the continue step need the loaded detail, while the full evaluation list
 * needs only the driver id from the param.
 */
package com.sydetro.user.activity;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.ImagePagerActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.view.XTwoTextView;
import com.sydetro.user.R;
import com.sydetro.user.entity.Appraise;
import com.sydetro.user.entity.CharterDriverInfo;
import com.sydetro.user.entity.CharterParam;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

/**
 * Description:包车司机信息
 */

public class CharterDriverInfoActivity extends TitleActivity {

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_idCard)
    TextView tv_idCard;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.ttv_order_num)
    XTwoTextView ttv_order_num;
    @BindView(R.id.ttv_ranking)
    XTwoTextView ttv_ranking;
    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;
    @BindView(R.id.tv_pic_all)
    TextView tv_pic_all;
    @BindView(R.id.ll_evaluation)
    LinearLayout ll_evaluation;
    @BindView(R.id.tv_evaluation_all)
    TextView tv_evaluation_all;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_evaluation)
    TextView tv_evaluation;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Photo URLs from the loaded detail; null until getBagDetail succeeds, and the photo pager
     * receives the full list even though only three are shown inline.
     */
    private ArrayList<String> imgList;
    private List<Appraise> comList;
    /**
     * Comes from the "charterParam" intent extra and supplies the title, the driver id and the
     * price; once a car id is added, it is also the extra passed to ConfirmOrderActivity.
     */
    private CharterParam charterParam;
    /**
     * Stays null until the detail request succeeds.
     */
    private CharterDriverInfo charterDriverInfo;

    @Override
    protected int setContentId() {
        return R.layout.activity_charter_driver_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        charterParam = (CharterParam) getIntent().getSerializableExtra("charterParam");
        setTitle(charterParam.getDriverName());
        getBagDetail();
        AtyContainer.getInstance().addActivity(this);
    }

    /**
     * On success the result is stored in the field before initUI runs, so the click handler can
     * use it from then on.
     */
    private void getBagDetail() {
        HttpManager.getBagDetail(charterParam.getDriverId())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<CharterDriverInfo>(this) {
                    @Override
                    public void onSuccess(String msg, CharterDriverInfo charterDriverInfo) {
                        CharterDriverInfoActivity.this.charterDriverInfo = charterDriverInfo;
                        initUI(charterDriverInfo);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }

    private void initUI(CharterDriverInfo charterDriverInfo) {
        // Uri.decode undoes percent-escapes in the stored URL string before it is handed to the
        // image view.
        headImage.setImageURI(Uri.decode(charterDriverInfo.getHeadUrl()));
        tv_name.setText(charterDriverInfo.getTypeName());
        tv_signature.setText(charterDriverInfo.getModel());
        // The id number goes through StringUtils.hideIDCardNumber and is shown after a fixed
        // label.
        tv_idCard.setText(String.format("身份证号　%s", StringUtils.hideIDCardNumber(charterDriverInfo.getIdCard())));
        tv_score.setText(String.format(Locale.CHINA, "%.1f", charterDriverInfo.getScore()));
        ttv_order_num.setBottomText(String.format(Locale.CHINA, "%d", charterDriverInfo.getTotalNum()));
        ttv_ranking.setTopText("服务");
        ttv_ranking.setBottomText(String.format(Locale.CHINA, "%d次", charterDriverInfo.getNums()));
        imgList = charterDriverInfo.getImgList();
        // Shows at most three photos: five URLs give three thumbnails, two give two. Each is
        // inflated from item_image with a 1.3 aspect ratio and appended, so another initUI call
        // would add to the existing ones.
        for (int i = 0; i < (imgList.size() >= 3 ? 3 : imgList.size()); i++) {
            View view = View.inflate(mContext, R.layout.item_image, null);
            SimpleDraweeView carImage = (SimpleDraweeView) view.findViewById(R.id.carImage);
            carImage.setAspectRatio(1.3f);
            carImage.setImageURI(Uri.decode(imgList.get(i)));
            ll_pic.addView(view);
        }
        comList = charterDriverInfo.getComList();
        // Same cap of three for appraisals, but each entry is followed by its own divider, so
        // three appraisals append six children, with a divider after the last.
        for (int i = 0; i < (comList.size() >= 3 ? 3 : comList.size()); i++) {
            View view = View.inflate(mContext, R.layout.view_appraise_layout, null);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            RatingBar rb_score = (RatingBar) view.findViewById(R.id.rb_score);
            Appraise appraise = comList.get(i);
            tv_time.setText(appraise.getTimeStr());
            tv_content.setText(appraise.getContent());
            rb_score.setRating(appraise.getScore());
            ll_evaluation.addView(view);
            View v = new View(mContext);
            // The divider's height is 1dp converted to pixels, while its 10 side margins are raw
            // pixels with no conversion.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 1.0f));
            params.leftMargin = 10;
            params.rightMargin = 10;
            v.setBackgroundColor(getResources().getColor(R.color.color_line_default));
            v.setLayoutParams(params);
            ll_evaluation.addView(v);
        }
        tv_evaluation.setText(charterDriverInfo.getIntroduce());
        String price = String.format(Locale.CHINA, "￥%.2f/天", charterParam.getPrice());
        // For a price of 300 the text is "￥300.00/天", nine characters; the range 0 to 7 covers the
        // sign and amount and leaves the two-character "/天" suffix outside what getSizeSpanString
        // gets with 20.
        tv_price.setText(StringUtils.getSizeSpanString(price, 0, price.length() - 2, 20));
    }

    /**
     * Receives clicks from the three listeners set in the binder and tells them apart by view id.
     */
    @OnClick({R.id.tv_pic_all, R.id.tv_evaluation_all, R.id.tv_next})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pic_all:
                // The photos too come with the detail.
                if (imgList == null) {
                    break;
                }
                ActivityUtil.create(mContext).go(ImagePagerActivity.class)
                        .put("urls", imgList).start();
                break;
            // Needs only the driver id from the intent param, so this works before the detail has
            // loaded.
            case R.id.tv_evaluation_all:
                ActivityUtil.create(mContext).go(AllEvaluationActivity.class)
                        .put("driverId", charterParam.getDriverId())
                        .start();
                break;
            case R.id.tv_next:
                // The car id comes from the loaded detail, so the tap does nothing until
                // getBagDetail has succeeded.
                if (charterDriverInfo == null) {
                    break;
                }
                // Updates the param object itself with the car id, then passes it on as the
                // confirm screen's extra.
                charterParam.setCarId(charterDriverInfo.getCarId());
                ActivityUtil.create(mContext).go(ConfirmOrderActivity.class)
                        .put("charterParam", charterParam)
                        .start();
                break;
        }
    }
}
