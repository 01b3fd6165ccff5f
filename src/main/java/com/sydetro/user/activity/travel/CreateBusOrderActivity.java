/*
 * Fills in and submits a bus ticket order. It shows the chosen line and date taken from the
 * Intent, and lets the user pick passengers, a contact and a coupon on child screens. The
 * passengers list drives the adapter, the price shown and the submitted order. couponId and
 * couponMoney hold the chosen coupon and are reset whenever passengers change, because the coupon
 * was picked against the old total. Once the server creates the order, the pay screen opens, and
 * its result closes this screen.
 */
package com.sydetro.user.activity.travel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.ExpandableHeightListView;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.xilada.xldutils.view.utils.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.activity.ContactsActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.mine.CouponsListActivity;
import com.sydetro.user.entity.BusLine;
import com.sydetro.user.entity.Contacts;
import com.sydetro.user.entity.Coupons;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.util.JsonUtils;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.HistoySPUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateBusOrderActivity extends TitleActivity {


    @BindView(R.id.ttlv_add_passenger)
    TwoTextLinearView ttlv_add_passenger;
    @BindView(R.id.elv_passengers)
    ExpandableHeightListView elv_passengers;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @BindView(R.id.ttlv_all_money)
    TwoTextLinearView ttlv_all_money;
    @BindView(R.id.ttlv_coupon)
    TwoTextLinearView ttlv_coupon;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_start_city)
    TextView tv_start_city;
    @BindView(R.id.tv_bus_time)
    TextView tv_bus_time;
    @BindView(R.id.tv_end_city)
    TextView tv_end_city;
    @BindView(R.id.tv_start_station)
    TextView tv_start_station;
    @BindView(R.id.tv_end_station)
    TextView tv_end_station;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * time holds the travel date from the "time" extra; it is shown and also sent with the order
     * as a year-month-day string.
     */
    private Date time;
    private BusLine busLine;
    private PassengerAdapter passengerAdapter;
    private ArrayList<Contacts> passengers = new ArrayList<>();
    private String startName;
    private String endName;
    private int userId;
    private String contactName;
    private String contactPhone;
    /**
     * A null couponId means no coupon is applied; it is passed to the order request as it is.
     */
    private String couponId;
    /**
     * sum is the usable coupon count from the server, kept so the coupon row can get its count
     * label back after a reset.
     */
    private int sum;
    /**
     * couponMoney is subtracted from every total, and 0 means no discount.
     */
    private double couponMoney;

    @Override
    protected int setContentId() {
        return R.layout.activity_create_bus_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("填写订单");
        // Callers must supply the "time", "data", "start" and "end" extras; time and busLine are
        // used right away below.
        time = (Date) getIntent().getSerializableExtra("time");
        busLine = (BusLine) getIntent().getSerializableExtra("data");
        startName = getIntent().getStringExtra("start");
        endName = getIntent().getStringExtra("end");
        userId = SharedPreferencesUtils.getInt("userId");
        elv_passengers.setExpanded(true);
        passengerAdapter = new PassengerAdapter(this, passengers);
        elv_passengers.setAdapter(passengerAdapter);

        // time.getTime() gives milliseconds, which are divided by 1000 before formatting; for
        // example, 1,700,000,000,000 ms becomes 1,700,000,000 s.
        tv_time.setText(TimeUtils.getTimeYMD(time.getTime() / 1000L) + "　" + TimeUtils.dayForWeek2(time));
        tv_start_city.setText(startName);
        tv_bus_time.setText(busLine.getTime());
        tv_end_city.setText(endName);
        tv_start_station.setText(busLine.getStartPoint());
        tv_end_station.setText(busLine.getEndpoint());
        // Both totals start at zero because no passengers are chosen yet.
        ttlv_all_money.setRightText("¥" + 0);
        tv_price.setText("¥" + 0);
        ttlv_coupon.setRightText("无可用");
        // A type of 1 shows one label, and any other value shows the other.
        tv_type.setText(busLine.getType() == 1 ? "限时发车" : "滚动发车");
        showDialog();
        getData();
    }

    void getData() {
        // Asks for the user's coupon count; only a positive sum replaces the default coupon label.
        HttpManager.getIsCoupons(userId, "4").subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                JsonUtils json = new JsonUtils(jsonObject);
                sum = json.optInt("sum");
                if (sum > 0)
                    ttlv_coupon.setRightText(String.format(Locale.CHINA, "可用%s张", sum));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the passenger list, 1 is a single contact, 2 is a coupon and 5 is
        // payment. Canceled results change nothing, except that payment closes the screen too.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    // The returned list replaces the passengers rather than adding to them, since
                    // the picker was opened with the current list.
                    passengers.clear();
                    ArrayList<Contacts> c = data.getParcelableArrayListExtra("data");
                    passengers.addAll(c);
                    passengerAdapter.notifyDataSetChanged();
                    // The coupon is dropped because its ceiling was the old total, and setMoney
                    // then shows the undiscounted price.
                    couponId = null;
                    couponMoney = 0;
                    if (sum > 0)
                        ttlv_coupon.setRightText(String.format(Locale.CHINA, "可用%s张", sum));
                    setMoney();
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    ArrayList<Contacts> c = data.getParcelableArrayListExtra("data");
                    // Only the first returned contact fills the contact fields; an empty list
                    // leaves them unchanged.
                    if (c.size() > 0) {
                        Contacts contacts = c.get(0);
                        et_contact_name.setText(contacts.getName());
                        et_contact_phone.setText(contacts.getPhone());
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    Coupons c = (Coupons) data.getSerializableExtra("data");
                    // The amount is shown with two decimals, so a coupon worth 5 reads as 5.00.
                    ttlv_coupon.setRightText(String.format(Locale.CHINA, "优惠券抵扣%.2f元", c.getMoney()));
                    couponId = c.getId();
                    couponMoney = c.getMoney();
                    setMoney();
                }
            } else if (requestCode == 5) {
                // RESULT_OK is passed on so the screen that opened this one learns that payment
                // finished.
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 5) {
            // Left unpaid: the order waits in the list to be paid, and this screen closes.
            finish();
        }
    }

    @OnClick({R.id.ttlv_add_passenger, R.id.ttlv_coupon, R.id.action_sure, R.id.ttlv_contacts})
    void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.ttlv_add_passenger:
                // The current passengers are sent so the picker can start from them; its answer
                // returns under request code 0.
                ActivityUtil.create(this).go(ContactsActivity.class).put("data", passengers).startForResult(0);
                break;
            case R.id.ttlv_contacts:
                // The "single" flag asks for one contact, which returns under request code 1.
                ActivityUtil.create(this).go(ContactsActivity.class).put("single", true).startForResult(1);
                break;
            case R.id.ttlv_coupon:
                if (passengers.size() <= 0) {
                    showToast("请先添加乘客！");
                    return;
                }
                // The coupon screen gets the pre-discount total as max; for example, a price of
                // 25.0 with 3 passengers gives 75.0.
                double max = busLine.getPrice() * passengers.size();
                ActivityUtil.create(this).go(CouponsListActivity.class).put("max", max).startForResult(2);
                break;
            case R.id.action_sure:
                if (passengers.size() <= 0) {
                    showToast("请先添加乘客！");
                    return;
                }
                // Checks run in order: passengers, then contact name, then phone. The first check
                // that fails shows a toast and stops the submit.
                contactName = et_contact_name.getText().toString().trim();
                if (TextUtils.isEmpty(contactName)) {
                    showToast("联系人姓名不能为空！");
                    return;
                }
                contactPhone = et_contact_phone.getText().toString().trim();
                if (!StringUtils.isPhoneNumberValid(contactPhone)) {
                    showToast("请输入正确的联系人手机号");
                    return;
                }

                addBusOrder();
                break;
        }
    }

    void addBusOrder() {
        showDialog();
        // m is computed once and used both for the money string sent to the server and for
        // orderMoney on the pay screen, so the two agree; for example, 75.0 - 10.0 = 65.0 is sent
        // as "65.00".
        double m = busLine.getPrice() * passengers.size() - couponMoney;
        String money = String.format(Locale.CHINA, "%.2f", m);
        // Passengers are sent as the list's toString text, and the date is sent in the same
        // year-month-day form shown on screen.
        HttpManager.addBusOrder(userId, busLine.getId(), contactName, contactPhone, TimeUtils.getTimeYMD(time.getTime() / 1000L), passengers.toString(), money, couponId).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                JsonUtils jsonUtils = new JsonUtils(jsonObject);
                String orderNum = jsonUtils.optString("orderNum");
                // The route is added to history only after the server accepts the order.
                saveHistory();
                Utils.showToast(mContext, msg);
                // This activity stays until the pay screen returns, and closes then.
                ActivityUtil.create(mContext).go(PayActivity.class).put("orderNum", orderNum).put("orderMoney", m).put("type", 100).startForResult(5);
            }
        });
    }

    /**
     * Stores recent "start-end" routes as a JSON array string with the newest first. Any older
     * copy of the current route is removed, and the route is then inserted at index 0.
     */
    private void saveHistory() {
        ArrayList<String> busLineHistory = new ArrayList<>();
        String history = HistoySPUtil.getString("bus_line_history");
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONArray jsonArray = new JSONArray(history);
                for (int i = 0; i < jsonArray.length(); i++) {
                    busLineHistory.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                // If the stored text is not a JSON array, history starts empty and the save below
                // overwrites it.
                e.printStackTrace();
            }
        }
        String line = startName + "-" + endName;
        ArrayList<String> temp = new ArrayList<>();
        // Matches are first collected in temp, because removing items from the list while the
        // for-each loop runs over it would throw ConcurrentModificationException.
        for (String s : busLineHistory) {
            if (TextUtils.equals(s, line))
                temp.add(s);
        }
        busLineHistory.removeAll(temp);
        busLineHistory.add(0, line);
        if (busLineHistory.size() >= 20) {
            for (int i = 20; i < busLineHistory.size(); i++) {
                busLineHistory.remove(i);
            }
        }
        HistoySPUtil.save("bus_line_history", new JSONArray(busLineHistory).toString());
    }

    /**
     * The total is price times passenger count minus couponMoney; for example, 25.0 × 2 - 10.0
     * shows "¥40.00".
     */
    void setMoney() {
        String s = String.format(Locale.CHINA, "¥%.2f", busLine.getPrice() * passengers.size() - couponMoney);
        ttlv_all_money.setRightText(s);
        // The size span runs from index 1, the character after ¥, to the end of the string.
        tv_price.setText(StringUtils.getSizeSpanString(s, 1, s.length(), 20));
    }

    /**
     * Each row shows a passenger's name and card, with a delete button.
     */
    private class PassengerAdapter extends ListAdapter<Contacts> {

        public PassengerAdapter(Context ctx, List<Contacts> list) {
            super(ctx, list, R.layout.item_passengers_layout);
        }

        @Override
        protected void onBind(int position, final Contacts contacts, ViewHolder holder) {
            holder.setText(R.id.tv_name, contacts.getName());
            holder.setText(R.id.tv_card, contacts.getCard());
            holder.bind(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a passenger resets the coupon and recomputes the total, in the same
                    // way as a new passenger list coming back from the picker.
                    mList.remove(contacts);
                    notifyDataSetChanged();
                    couponId = null;
                    couponMoney = 0;
                    if (sum > 0)
                        ttlv_coupon.setRightText(String.format(Locale.CHINA, "可用%s张", sum));
                    setMoney();
                }
            });
        }
    }

}
