/*
 * Lets the user request a chartered vehicle: car types are loaded from the server into a
 * ViewPager, and the user fills in start and end places (typed or picked in SearchActivity), a
 * start time, a number of days and a passenger count. All of these choices are kept in fields that
 * the single onClick handler checks when the next button is pressed. Results from the search and
 * passenger screens come back through onActivityResult, keyed by request code. When every check
 * passes, the code either opens LoginActivity or posts the request through HttpManager, and a
 * confirmation dialog then closes the screen.
 */
package com.sydetro.user.activity.travel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.adapter.RecyclingPagerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.utils.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.SearchActivity;
import com.sydetro.user.dialog.DatePickerDialog;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.dialog.SelectNumberDialog;
import com.sydetro.user.entity.CarType;
import com.sydetro.user.net.API;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CharterActivity extends TitleActivity {

    @BindView(R.id.rl_start_location)
    RelativeLayout rl_start_location;
    @BindView(R.id.rl_people_num)
    RelativeLayout rl_people_num;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * Both location fields are EditTexts, so they hold either typed text or the place returned
     * from SearchActivity, and the submit check reads whatever text they contain.
     */
    @BindView(R.id.tv_start_location)
    EditText tv_start_location;
    @BindView(R.id.tv_end_location)
    EditText tv_end_location;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    /**
     * A value of -1 is treated as not logged in when submitting.
     */
    private int userId;
    private int bagsNum = -1;
    private String startLocation, endLocation;
    /**
     * start_time is in milliseconds, and 0 means no start time has been chosen yet.
     */
    private long start_time, end_time;

    private BagCarTypeAdapter bagCarTypeAdapter;
    /**
     * The adapter is built over this list, which getBagType fills in place. Submit and the
     * passenger picker both read it by the pager's current page index.
     */
    private ArrayList<CarType> mCarTypes = new ArrayList<>();
    /**
     * The chosen number of charter days; 0 means none has been picked yet.
     */
    private int day;
    private int carId;
    /**
     * peopleNum counts adults and child counts children, both as returned by
     * ChoosePeopleCountActivity; only the adult count must be non-zero to submit.
     */
    private int peopleNum;
    private int child = 0;

    @Override
    protected int setContentId() {
        return R.layout.activity_charter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("包车");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AtyContainer.getInstance().addActivity(this);
        userId = SharedPreferencesUtils.getInt("userId");
        bagCarTypeAdapter = new BagCarTypeAdapter(this, mCarTypes);
        mViewPager.setAdapter(bagCarTypeAdapter);
        getBagType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is read again so that, after returning from LoginActivity, the next tap on the
        // next button finds the logged-in id instead of -1.
        userId = SharedPreferencesUtils.getInt("userId");
    }

    private void getBagType() {
        HttpManager.getBagType().subscribe(new ResultDataSubscriber<List<CarType>>(this) {
            @Override
            public void onSuccess(String msg, List<CarType> carTypes) {
                // Results are appended, not replacing earlier ones; initView makes this call only
                // once.
                mCarTypes.addAll(carTypes);
                bagCarTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.iv_start_location, R.id.iv_end_location, R.id.rl_start_time, R.id.rl_end_time,
            R.id.rl_people_num, R.id.tv_cost_info})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                startLocation = tv_start_location.getText().toString().trim();
                if (TextUtils.isEmpty(startLocation)) {
                    Utils.showToast(mContext, "出发地不能为空");
                    return;
                }
                endLocation = tv_end_location.getText().toString().trim();
                if (TextUtils.isEmpty(endLocation)) {
                    Utils.showToast(mContext, "目的地不能为空");
                    return;
                }
                // The checks run in order: start place, end place, start time, days, car type,
                // passengers. The first one that fails shows a toast and returns without sending
                // anything.
                if (start_time == 0) {
                    Utils.showToast(mContext, "请先选择出发日期！");
                    return;
                }
                if (day == 0) {
                    Utils.showToast(mContext, "请先选择包车天数！");
                    return;
                }
                int index = mViewPager.getCurrentItem();
                // If no car types have loaded, carId becomes 0 and fails the check below;
                // otherwise it is the id of the page currently shown.
                carId = mCarTypes.isEmpty() ? 0 : mCarTypes.get(index).getId();
                if (carId <= 0) {
                    Utils.showToast(mContext, "请先选择车辆类型！");
                    return;
                }
                if (peopleNum == 0) {
                    Utils.showToast(mContext, "请选择出发人数");
                    return;
                }

                // After login nothing is sent automatically; the user taps again, and the
                // refreshed userId lets addBagDemand run.
                if (userId == -1) {
                    ActivityUtil.create(mContext).go(LoginActivity.class).startForResult(103);
                } else {
                    addBagDemand();
                }
                break;
            case R.id.iv_start_location:
                // Request codes 100 and 101 tell onActivityResult which location field the chosen
                // place belongs to.
                ActivityUtil.create(mContext).go(SearchActivity.class).startForResult(100);
                break;
            case R.id.iv_end_location:
                ActivityUtil.create(mContext).go(SearchActivity.class).startForResult(101);
                break;
            case R.id.rl_start_time:
                DatePickerDialog dialog = new DatePickerDialog();
                dialog.setSelectTime(true);
                dialog.show(getSupportFragmentManager(), "DatePickerDialog");
                dialog.setDatePickerDialogAction(new DatePickerDialog.DatePickerDialogAction() {
                    @Override
                    public void setVal(String val) {
                        tv_start_time.setText(val);
                        // The dialog's text, with ":00" appended, is parsed to milliseconds; this
                        // is the value that submit checks against 0 and later sends as the date.
                        start_time = TimeUtils.parseTimeMillisecond(val + ":00");
                    }
                });
                break;
            case R.id.rl_end_time:
                SelectNumberDialog selectDayDialog = new SelectNumberDialog(30, false);
                selectDayDialog.show(getSupportFragmentManager(), "SelectDayDialog");
                selectDayDialog.setOnNunberSelectedListener(new SelectNumberDialog.OnNunberSelectedListener() {
                    @Override
                    public void onNunberSelected(int num) {
                        // For example, picking 3 shows "3天" and sets day to 3.
                        tv_end_time.setText(String.format(Locale.CHINA, "%d天", num));
                        day = num;
                    }
                });
                break;
            case R.id.rl_people_num:
                int position = mViewPager.getCurrentItem();
                int maxNum;
                if (mCarTypes == null || mCarTypes.size() <= 0) {
                    maxNum = 8;
                } else {
                    maxNum = mCarTypes.get(position).getAmount();
                }
                // The picker opens only when car types are loaded. It receives the current car's
                // capacity, name and luggage count plus the current adult and child counts, so it
                // starts from the previous choice.
                if (mCarTypes != null && mCarTypes.size() > 0) {
                    ActivityUtil.create(this)
                            .go(ChoosePeopleCountActivity.class)
                            .put("max", maxNum)
                            .put("carType", mCarTypes.get(position).getName())
                            .put("luggage", mCarTypes.get(position).getLuggage())
                            .put("adult", peopleNum)
                            .put("child", child)
                            .startForResult(10);
                } else {
                    showToast("抱歉，包车车型获取失败，无法进行人数选择。");
                }
                break;
            case R.id.tv_cost_info:
                // Opens the cost information page, built from the server's base URL, in a web
                // view.
                ActivityUtil.create(this)
                        .go(WebViewActivity.class)
                        .put("url", API.BASE_URL + "resources/agreement/bag/1477548159575.html")
                        .start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 comes with a chosen place under "location", and the request code picks
        // which field it fills.
        if (resultCode == 102 && data != null) {
            switch (requestCode) {
                case 100:
                    startLocation = data.getStringExtra("location");
                    tv_start_location.setText(startLocation);
                    break;
                case 101:
                    endLocation = data.getStringExtra("location");
                    tv_end_location.setText(endLocation);
                    break;
            }
        } else if (resultCode == RESULT_OK && requestCode == 10) {
            peopleNum = data.getIntExtra("adult", 0);
            child = data.getIntExtra("child", 0);
            // The shown total adds children to adults, so 2 adults and 1 child display as "3人".
            tv_people_num.setText(String.format(Locale.CHINA, "%d人", peopleNum + child));
        }
    }

    void addBagDemand() {
        showDialog();
        // start_time is in milliseconds but is divided by 1000 before formatting, so
        // 1,700,000,000,000 ms is passed as 1,700,000,000 seconds.
        String time = TimeUtils.getTimeYMD(start_time / 1000L);
        HttpManager.addBagDemand(userId, startLocation, endLocation, time, carId, day, peopleNum, child).subscribe(
                new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // Confirming the success message finishes the activity; cancelling does
                        // nothing.
                        MessageDialog messageDialog = new MessageDialog("提示",
                                "包车需求提交成功,\n我们将在30分钟内致电确认包车信息,\n请保持电话通畅！", null, "确定", null, true);
                        messageDialog.show(getSupportFragmentManager(), "message");
                        messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                            @Override
                            public void confirmOnClick() {
                                finish();
                            }

                            @Override
                            public void cancelOnClick() {
                            }
                        });
                    }
                }
        );
    }

    /**
     * Shows one car type per pager page, with the luggage and passenger counts prefixed by "x"; an
     * amount of 7 shows as "x7".
     */
    private class BagCarTypeAdapter extends RecyclingPagerAdapter<CarType> {

        public BagCarTypeAdapter(Context context, List<CarType> mList) {
            super(context, mList, R.layout.item_bag_car_type);
        }

        @Override
        protected void onBind(int position, CarType carType, ViewHolder holder) {
            holder.setText(R.id.tv_luggage_count, "x" + carType.getLuggage());
            holder.setText(R.id.tv_passenger_count, "x" + carType.getAmount());
            holder.setText(R.id.tv_car_type, carType.getName());
            holder.setText(R.id.tv_name, carType.getCar());
            SimpleDraweeView simpleDraweeView = holder.bind(R.id.image);
            simpleDraweeView.setImageURI(Uri.parse(carType.getImg()));
        }
    }

}
