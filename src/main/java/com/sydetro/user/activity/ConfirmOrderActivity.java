/*
 * Shows a charter booking passed in the intent, collects the contact name and phone, creates the
 * order and opens the payment screen. initView reads the CharterParam extra and the stored userId,
 * fills the labels in initUI and fetches the area's rules text. The pay handler validates the
 * inputs and reads the insured people saved as JSON in shared preferences. It writes everything
 * into charterParam, then either sends the user to login or calls createOrder. charterParam,
 * userId and totalPrice are shared across these steps, so initUI must run before a pay tap for
 * totalPrice to be set.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.R;
import com.sydetro.user.entity.CharterParam;
import com.sydetro.user.entity.Insurance;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action0;

/**
 * Describe:确定订单界面
 */

public class ConfirmOrderActivity extends TitleActivity {
    @BindView(R.id.tt_insurance_info)
    TwoTextLinearView tt_insurance_info;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;
    @BindView(R.id.tv_bags_num)
    TextView tv_bags_num;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_price_all)
    TextView tv_price_all;
    @BindView(R.id.tv_combined)
    TextView tv_combined;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    private CharterParam charterParam;
    /**
     * -1 means no logged-in user; the pay handler tests it, and onActivityResult refreshes it.
     */
    private int userId=-1;
    /**
     * Computed once in initUI and sent unchanged by createOrder.
     */
    private double totalPrice;
    private Gson gson;
    private Map<String,String> map;

    @Override
    protected int setContentId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("确认订单");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initUI dereferences charterParam immediately, so the screen needs this extra to open at
        // all.
        charterParam = (CharterParam) getIntent().getSerializableExtra( "charterParam" );
        userId = SharedPreferencesUtils.getInt("userId");
        gson = new Gson();
        initUI();
        getRules();
        AtyContainer.getInstance().addActivity(this);
    }

    private void initUI() {
        tv_start_address.setText( charterParam.getStartLocation() );
        tv_people_num.setText( String.format( Locale.CHINA, "%d人", charterParam.getPeopleNum() ) );
        tv_bags_num.setText( String.format( Locale.CHINA, "%d", charterParam.getBagsNum() ) );
        // The stored start and end times are divided by 1000 before TimeUtils formats them as
        // year-month-day.
        tv_start_time.setText( TimeUtils.getTimeYMD( charterParam.getStart_time()/1000 ) );
        tv_end_time.setText( TimeUtils.getTimeYMD( charterParam.getEnd_time()/1000  ) );
        tv_price.setText( String.format( Locale.CHINA, "%.2f/天", charterParam.getPrice() ) );
        // Example: a price of 200.0 per day over 3 days gives 600.0, shown as "￥600.00".
        totalPrice = charterParam.getPrice() * charterParam.getDifferentDays();
        tv_price_all.setText( String.format( Locale.CHINA, "￥%.2f", totalPrice ) );
        String combine = String.format( Locale.CHINA, "合计：￥%.2f", totalPrice );
        // The span runs from index 3 to the end. With "合计：￥600.00", the first three characters
        // keep their normal colour and the currency sign and amount turn orange.
        tv_combined.setText( StringUtils.getSpannableString( mContext, combine, 3, combine.length(), R.color.color_txt_orange ) );
    }

    @OnClick({R.id.tt_insurance_info, R.id.tv_pay})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tt_insurance_info:
                // Passes peopleNum to the insurance screen. The insured people are later read from
                // the "insurance" preference, not from an activity result.
                ActivityUtil.create( mContext ).go( InsuranceActivity.class ).put("peopleNum",charterParam.getPeopleNum()).start();
                break;
            case R.id.tv_pay:
                // The checks run in order and stop at the first failure: empty name, empty phone,
                // a phone rejected by Utils.isPhoneNumber, missing insurance JSON, then a count
                // mismatch.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty( name )) {
                    Utils.showToast( mContext, "请输入联系人！" );
                    return;
                }
                if (TextUtils.isEmpty( phone )) {
                    Utils.showToast( mContext, "请输入联系电话！" );
                    return;
                }
                if (!Utils.isPhoneNumber( phone )) {
                    Utils.showToast( mContext, "请输入正确的联系电话！" );
                    return;
                }
                String json = SharedPreferencesUtils.getString( "insurance" );

                if (TextUtils.isEmpty(json)){
                    Utils.showToast(mContext,"请填写保险人信息！");
                    return;
                }
                // The stored JSON is a map from name to ID number. Because names are keys, two
                // insured people with the same name become one entry, and the count check below
                // then fails.
                map = new Gson().fromJson(json,new TypeToken<Map<String,String>>(){}.getType());
                // The number of insured people must equal peopleNum exactly; for example, 3
                // passengers require 3 entries.
                if (map.size()!=charterParam.getPeopleNum()){
                    Utils.showToast(mContext,"请填写保险人信息！");
                    return;
                }
                List<Insurance> insurances = new ArrayList<>(  );
                // Each map entry becomes one Insurance with name and idcard. The list is
                // serialized with the shared Gson into charterParam, where createOrder picks it
                // up.
                for (Map.Entry<String,String> entry:map.entrySet()) {
                    Insurance insurance = new Insurance(  );
                    insurance.setName( entry.getKey() );
                    insurance.setIdcard( entry.getValue() );
                    insurances.add( insurance );
                }
                charterParam.setUserName( name );
                charterParam.setUserPhone( phone );
                charterParam.setToJson( gson.toJson( insurances ));
                // A user who is not logged in is sent to LoginActivity with request code 103. No
                // order is created in this pass, so pay must be pressed again after returning.
                if (userId==-1){
                    ActivityUtil.create( mContext ).go( LoginActivity.class ).startForResult( 103 );
                }else {
                    createOrder();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // result code returned after a successful login
        if (resultCode == 104){
            // Only the stored id is refreshed here; no order is created on return from login.
            userId = SharedPreferencesUtils.getInt("userId");
        }
    }

    private void getRules() {
        String areaCode = SharedPreferencesUtils.getString( "adCode" );
        // Without a stored area code no request is made, and tv_tips keeps its layout text.
        if (!TextUtils.isEmpty( areaCode )) {
            HttpManager.getRules( areaCode )
                    .doOnSubscribe( new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    } )
                    .subscribe( new ResultDataSubscriber<JsonObject>( this ) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            // The response must contain a "str" member; its text becomes the tips
                            // label.
                            String rules = jsonObject.get( "str" ).getAsString();
                            tv_tips.setText( rules );
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError( code, msg );
                        }
                    } );
        }
    }

    private void createOrder() {
        // Sends totalPrice from initUI together with the booking fields, the contact details set
        // in the pay handler and the insured-person JSON.
        HttpManager.createOrder( userId, charterParam.getDriverId(),charterParam.getCarId(), charterParam.getStartLocation(),totalPrice,
                charterParam.getPeopleNum(), charterParam.getDifferentDays(), charterParam.getBagsNum(),charterParam.getStart_time(),charterParam.getEnd_time(),
                charterParam.getAreaCode(),charterParam.getUserName(),charterParam.getUserPhone(),charterParam.getToJson(),charterParam.getStartLon(),charterParam.getStartLat())
                .doOnSubscribe( new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                } )
                .subscribe( new ResultDataSubscriber<JsonObject>( this ) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        Utils.showToast(mContext,msg);
                        // The response must contain orderNum and orderMoney. Both are passed to
                        // PayActivity, and this screen stays open behind it.
                        String orderNum = jsonObject.get("orderNum").getAsString();
                        double orderMoney = jsonObject.get("orderMoney").getAsDouble();
                        ActivityUtil.create(mContext).go(PayActivity.class).put("orderNum",orderNum).put("orderMoney",orderMoney).start();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError( code, msg );
                    }
                } );
    }
}
