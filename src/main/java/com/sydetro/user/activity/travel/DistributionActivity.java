/*
 * Collects a delivery request and submits it: start and end places, time of use, goods type, a
 * goods photo, whether carrying is needed and a vehicle type. Search screens fill the places
 * through onActivityResult, dialogs fill the time, goods type and carrying through callbacks, and
 * the photo screen returns a file path that is compressed. The vehicle is whatever page the
 * car-type ViewPager shows, with the pages loaded from the server at start. btn_next checks every
 * value in a fixed order and then opens login or submits. Submitting uploads the photo first and
 * posts the demand with the string the upload returns.
 */
package com.sydetro.user.activity.travel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.adapter.RecyclingPagerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.BitmapUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.utils.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.dialog.CarrySelectorDialog;
import com.sydetro.user.dialog.DatePickerDialog;
import com.sydetro.user.dialog.SelectGoodsTypeDialog;
import com.sydetro.user.entity.GoodsCarType;
import com.sydetro.user.net.API;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class DistributionActivity extends TitleActivity {

    @Override
    protected int setContentId() {
        return R.layout.activity_distribution;
    }

    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_start_location)
    EditText tv_start_location;
    @BindView(R.id.tv_end_location)
    EditText tv_end_location;
    @BindView(R.id.tv_need_carry)
    TextView tv_need_carry;
    @BindView(R.id.tv_goods_type)
    TextView tv_goods_type;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_goods_pic)
    SimpleDraweeView iv_goods_pic;
    /**
     * carry starts at -1 so btn_next can tell that no choice has been made. start_time,
     * goodsTypeId and imgFile stay null until their dialog or result arrives.
     */
    private CarTypeAdapter carTypeAdapter;
    private int userId;
    private int carry = -1;
    private String start_time;
    private String goodsTypeId;
    private String startLocation;
    private String endLocation;
    private String carId;
    private String img;
    private File imgFile;
    /**
     * The same list instance is handed to CarTypeAdapter, so adding to it and notifying the
     * adapter is what fills the pager.
     */
    private ArrayList<GoodsCarType> mCarTypes = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setTitle("配送");

        // Read again in onResume, so a value changed while another screen was on top is the one
        // used on the next submit.
        userId = SharedPreferencesUtils.getInt("userId");

        carTypeAdapter = new CarTypeAdapter(this, mCarTypes);
        mViewPager.setAdapter(carTypeAdapter);

        showDialog();
        // Car types are requested once per initView; until they arrive the pager has no pages.
        getGiveType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = SharedPreferencesUtils.getInt("userId");
    }

    /**
     * Appends without clearing, which is safe here only because initView is the sole caller in
     * this class.
     */
    void getGiveType() {
        HttpManager.getGiveType().subscribe(new ResultDataSubscriber<ArrayList<GoodsCarType>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<GoodsCarType> carTypes) {
                mCarTypes.addAll(carTypes);
                carTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The demand request is built inside flatMap, so it starts only after the upload emits its
     * string; if the upload errors, flatMap never calls the function and only the subscriber sees
     * the failure. On success the server message is shown and the screen closes.
     */
    void addGiveDemand() {
        HttpManager.uploadFile(this, imgFile).flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {
            @Override
            public Observable<ResultData<JsonObject>> call(String s) {
                img = s;
                return HttpManager.addGiveDemand(userId, startLocation, endLocation, start_time,
                        carId, goodsTypeId, img, carry);
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                Utils.showToast(mContext, msg);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 carries a chosen place in the "location" extra; request 100 fills the
        // start and 101 the end. The text goes into both the field and the EditText, and btn_next
        // reads the EditText again anyway.
        if (resultCode == 102 && data != null) {
            if (requestCode == 100) {
                startLocation = data.getStringExtra("location");
                tv_start_location.setText(startLocation);
            } else if (requestCode == 101) {
                endLocation = data.getStringExtra("location");
                tv_end_location.setText(endLocation);
            }
        } else if (resultCode == RESULT_OK && requestCode == 10 && data != null) {
            String path = data.getStringExtra("path");
            imgFile = BitmapUtils.compressImageFile(path);
            iv_goods_pic.setImageURI(Uri.fromFile(imgFile));
        }
    }

    @OnClick({R.id.btn_next, R.id.iv_start_location, R.id.iv_end_location, R.id.rl_start_time,
    R.id.tv_cost_info, R.id.rl_goods_type, R.id.rl_goods_pic, R.id.rl_need_carry})
    void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Locations are EditTexts, so typed text counts too; trimming makes a value of
                // only spaces fail the empty check.
                startLocation = tv_start_location.getText().toString().trim();
                if (TextUtils.isEmpty(startLocation)) {
                    Utils.showToast(mContext, "起送地不能为空");
                    break;
                }
                endLocation = tv_end_location.getText().toString().trim();
                if (TextUtils.isEmpty(endLocation)) {
                    Utils.showToast(mContext, "目的地不能为空");
                    break;
                }
                // Each check shows one message and breaks out of the switch, so the user only
                // hears about the first missing value, in this order.
                if (start_time == null) {
                    Utils.showToast(this, "请选择用车时间！");
                    break;
                }
                if (goodsTypeId == null) {
                    Utils.showToast(this, "请选择货物类型！");
                    break;
                }
                if (imgFile == null || !imgFile.isFile()) {
                    Utils.showToast(this, "请选择货物图片！");
                    break;
                }
                if (carry == -1) {
                    Utils.showToast(this, "请选择是否搬运！");
                    break;
                }
                int index = mViewPager.getCurrentItem();
                // The shown page picks the vehicle. If the types never loaded, getCurrentItem is 0
                // and 0 < 0 is false, so carId becomes null and the vehicle toast is shown instead
                // of an IndexOutOfBounds.
                carId = index < mCarTypes.size() ? mCarTypes.get(index).getId() : null;
                if (carId == null) {
                    Utils.showToast(this, "请选择车辆类型！");
                    break;
                }

                // A userId of -1 sends the user to login for request 103 and submits nothing; the
                // user must tap btn_next again afterwards.
                if (userId == -1) {
                    ActivityUtil.create(mContext)
                            .go(LoginActivity.class)
                            .startForResult(103);
                } else {
                    showDialog();
                    addGiveDemand();
                }
                break;
            case R.id.iv_start_location://获取起担地位置
                ActivityUtil.create(mContext)
                        .go(SearchActivity.class)
                        .startForResult(100);
                break;
            case R.id.iv_end_location://获取结束地点位置
                ActivityUtil.create(mContext)
                        .go(SearchActivity.class)
                        .startForResult(101);
                break;
            case R.id.rl_start_time://获取用车时间

                DatePickerDialog dialog = new DatePickerDialog();
                dialog.show(getSupportFragmentManager(), "DatePickerDialog");
                // The callback writes both the label and start_time, and start_time is the value
                // the validation checks.
                dialog.setDatePickerDialogAction(new DatePickerDialog.DatePickerDialogAction() {
                    @Override
                    public void setVal(String val) {
                        tv_start_time.setText(val);
                        start_time = val;
                    }
                });
                break;
            case R.id.tv_cost_info:
                ActivityUtil.create(this)
                        .go(WebViewActivity.class)
                        .put("url", API.BASE_URL + "resources/agreement/dis/1477548159575.html")
                        .start();
                break;
            case R.id.rl_goods_type:
                SelectGoodsTypeDialog typeDialog = new SelectGoodsTypeDialog();
                typeDialog.show(getSupportFragmentManager(), "GoodsTypeDialog");
                typeDialog.setOnSelectTypeListener(new SelectGoodsTypeDialog.OnSelectTypeListener() {
                    @Override
                    public void onSelectType(String type) {
                        // The selected type string is both stored as the id that is sent and shown
                        // as the label.
                        goodsTypeId = type;
                        tv_goods_type.setText(type);
                    }
                });
                break;
            case R.id.rl_goods_pic:
                ActivityUtil.create(this)
                        .go(SelectPhotoDialog.class)
                        .startForResult(10);
                break;
            case R.id.rl_need_carry:
                CarrySelectorDialog carrySelectorDialog = new CarrySelectorDialog();
                carrySelectorDialog.setCarry(1);
                carrySelectorDialog.setCarrySelectorAction(new CarrySelectorDialog.CarrySelectorAction() {
                    @Override
                    public void selectCarryVal(int val) {
                        // Any value the dialog passes in clears the -1 sentinel; only 1 is
                        // labelled "需要", every other value "不需要".
                        carry = val;
                        tv_need_carry.setText(carry == 1 ? "需要" : "不需要");
                    }
                });
                carrySelectorDialog.show(getSupportFragmentManager(), "CarrySelectorDialog");
                break;
        }
    }

    //车辆类型适配器
    private class CarTypeAdapter extends RecyclingPagerAdapter<GoodsCarType> {

        /**
         * Each pager page is inflated from item_goods_car_type and filled by onBind from the item
         * at that position.
         */
        public CarTypeAdapter(Context context, List<GoodsCarType> mList) {
            super(context, mList, R.layout.item_goods_car_type);
        }

        @Override
        protected void onBind(int position, GoodsCarType carType, ViewHolder holder) {
            holder.setText(R.id.tv_car_type, carType.getType());
            holder.setText(R.id.tv_content, String.format(Locale.CHINA, "载重:%s　长*宽*高:%s", carType.getWeight(), carType.getBulk()));
            SimpleDraweeView simpleDraweeView = holder.bind(R.id.image);
            simpleDraweeView.setImageURI(Uri.parse(carType.getImg()));
        }
    }


}
