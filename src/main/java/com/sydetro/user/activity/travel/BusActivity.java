/*
 * Shows a bus-line booking screen. A header holds start, destination and date pickers, open
 * stations and past booked lines, and it sits above a list of the user's recent orders. Pickers
 * and follow-up screens are started for a result with numeric request codes, and onActivityResult
 * turns their answers into field and label updates. A Handler posts message 0 once a second while
 * a new unpaid order is young, and marks older ones state 4. initView uses header views bound in
 * setAdapter, so setAdapter must have run first.
 */
package com.sydetro.user.activity.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.adapter.ListAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.view.ExpandableHeightListView;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.R;
import com.sydetro.user.activity.ChooseDayActivity;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.QRCodeActivity;
import com.sydetro.user.activity.SelectAddressActivity;
import com.sydetro.user.adapter.BusOrderAdapter;
import com.sydetro.user.entity.BusOrder;
import com.sydetro.user.entity.CityStation;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.HistoySPUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BusActivity extends RecyclerListActivity implements View.OnClickListener, Handler.Callback {
    private BusOrderAdapter busOrderAdapter;
    private CityStationAdapter cityStationAdapter;
    private HistoryLineAdapter historyLineAdapter;
    private ArrayList<BusOrder> mBusOrders = new ArrayList<>();
    private TextView tv_start_address; //出发地
    private TextView tv_end_address; //目的地
    private TextView tv_time; //出发时间
    private TextView tv_no_lately_orders; //无最近订单
    private LinearLayout ll_stations; //开通站点
    private ExpandableHeightListView elv_stations; //开通站点
    private TextView tv_history_line; //历史预定线路
    private RecyclerView mRecyclerView; //历史预定线路

    /**
     * A value of -1 is treated as not logged in when booking. The value is reread on every resume.
     */
    private int userId;
    /**
     * Carries only message 0, the one-second expiry tick handled in handleMessage.
     */
    private Handler handler;
    private String startAddress;
    private String endAddress;
    /**
     * Starts as today's date and is replaced by the "time" result of the date picker.
     */
    private String time;

    /**
     * Stays 7 until getCityStations replaces it with the server's day count. It is passed to both
     * the date picker and the bus list.
     */
    private int days = 7; //开通站点可提前预约天数
    private ArrayList<CityStation.Station> stations = new ArrayList<>(); //开通站点
    private ArrayList<String> busLineHistory = new ArrayList<>(); //历史预定线路

    @Override
    protected RecyclerView.Adapter setAdapter() {
        busOrderAdapter = new BusOrderAdapter(mBusOrders);

        // The header is inflated with no parent and handed to the order adapter, so every header
        // view is bound here rather than in initView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_bus_activity, null);
        View tv_go_booking = ButterKnife.findById(view, R.id.tv_go_booking);
        View iv_change = ButterKnife.findById(view, R.id.iv_change);
        tv_start_address = ButterKnife.findById(view, R.id.tv_start_address);
        tv_end_address = ButterKnife.findById(view, R.id.tv_end_address);
        tv_time = ButterKnife.findById(view, R.id.tv_time);
        tv_no_lately_orders = ButterKnife.findById(view, R.id.tv_no_lately_orders);
        ll_stations = ButterKnife.findById(view, R.id.ll_stations);
        elv_stations = ButterKnife.findById(view, R.id.elv_stations);
        tv_history_line = ButterKnife.findById(view, R.id.tv_history_line);
        mRecyclerView = ButterKnife.findById(view, R.id.mRecyclerView);

        busOrderAdapter.setHeaderView(view);

        Calendar c = Calendar.getInstance();
        // Milliseconds are divided by 1000 because the formatter is given seconds.
        time = TimeUtils.getTimeYMD(c.getTimeInMillis() / 1000);
        tv_time.setText(time);
        tv_go_booking.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        tv_start_address.setOnClickListener(this);
        tv_end_address.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        busOrderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This uses request code 5, the same code as the payment screen and the
                // start-address picker. An OK result that carries an intent is therefore handled
                // by the start-address branch of onActivityResult.
                ActivityUtil.create(BusActivity.this)
                        .go(BusOrderDetailActivity.class)
                        .put("id", mBusOrders.get(position).getId())
                        .startForResult(5);
            }
        });

        busOrderAdapter.setListener(new BusOrderAdapter.onButtonClickListener() {
            @Override
            public void goPay(int position, BusOrder order) {
                ActivityUtil.create(mContext)
                        .go(PayActivity.class)
                        .put("orderNum", order.getOrderNum())
                        .put("orderMoney", order.getOrderMoney())
                        .put("type", 100)
                        .startForResult(5);
            }

            @Override
            public void goQRScan(int position, BusOrder order) {
                ActivityUtil.create(mContext)
                        .go(QRCodeActivity.class)
                        .put("orderId", order.getOrderNum())
                        .start();
            }

            @Override
            public void goPrise(int position, BusOrder order) {
                // Request code 3 has no branch in onActivityResult beyond the super call.
                ActivityUtil.create(mContext)
                        .go(EvaluationActivity.class)
                        .put("orderId", order.getId())
                        .put("type", 4)
                        .put("driverId", order.getDriverId())
                        .startForResult(3);
            }
        });
        return busOrderAdapter;
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        // Only pull-down is enabled, and there is no load-more at the bottom.
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected void pullDownRefresh() {
        // Pulling down just ends the spinner and reloads nothing.
        setRefreshing(false);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("班线客运");
        handler = new Handler(this);
        userId = SharedPreferencesUtils.getInt("userId");
        // The start is preset to a fixed county name, which is shown and used for the first
        // station lookup.
        startAddress = "蓬安县";
        tv_start_address.setText(startAddress);

        cityStationAdapter = new CityStationAdapter(this, stations);

        // Expanded mode lets the list measure its full height inside the scrolling header.
        elv_stations.setExpanded(true);
        elv_stations.setAdapter(cityStationAdapter);
        elv_stations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityStation.Station station = stations.get(position);
                // The station's HTML code is opened in a web view with type 1.
                ActivityUtil.create(mContext).go(WebViewActivity.class).put("type", 1).put("data", station.getHtmlCode()).start();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setHasFixedSize(true);
        historyLineAdapter = new HistoryLineAdapter(busLineHistory);
        mRecyclerView.setAdapter(historyLineAdapter);


        // Stations and recent orders are fetched once here. Stations are fetched again only when
        // the start changes.
        getCityStations();
        getLatelyOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The expiry ticks end with the screen.
        handler.removeMessages(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reread on each resume so lines saved by the booking screens appear. userId is
        // reread so a login done in LoginActivity takes effect before the next booking tap.
        getHistoryLine();
        userId = SharedPreferencesUtils.getInt("userId");
    }

    void getHistoryLine() {
        // The history is stored as a JSON array of strings. When it is empty, a placeholder text
        // is shown and the existing list items are left untouched.
        String history = HistoySPUtil.getString("bus_line_history");
        if (TextUtils.isEmpty(history)) {
            tv_history_line.setText("暂无历史预定路线");
        } else {
            tv_history_line.setText("");
            busLineHistory.clear();
            try {
                JSONArray jsonArray = new JSONArray(history);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString yields an empty string for an entry that is not a string rather
                    // than failing.
                    busLineHistory.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                // A parse error keeps the entries read before it, and the adapter is still
                // refreshed.
                e.printStackTrace();
            }
            historyLineAdapter.notifyDataSetChanged();
        }
    }

    void getLatelyOrder() {
        HttpManager.getLatelyOrder(userId).subscribe(new ResultDataSubscriber<ArrayList<BusOrder>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<BusOrder> busOrders) {
                // Any pending tick is dropped before restarting, so only one tick chain runs at a
                // time.
                handler.removeMessages(0);
                mBusOrders.clear();
                if (busOrders != null && busOrders.size() > 0) {
                    mBusOrders.addAll(busOrders);
                    tv_no_lately_orders.setVisibility(View.GONE);
                } else {
                    tv_no_lately_orders.setVisibility(View.VISIBLE);
                }
                busOrderAdapter.notifyDataSetChanged();
                // An immediate tick checks expiry at once, without waiting a second.
                handler.sendEmptyMessage(0);
            }
        });
    }

    void getCityStations() {
        HttpManager.getCityStation(startAddress)
                .subscribe(new ResultDataSubscriber<CityStation>(this) {
                    @Override
                    protected boolean shouldShowErrorToast() {
                        return false;
                    }

                    @Override
                    public void onSuccess(String msg, CityStation cityStation) {
                        days = cityStation.getDay();
                        stations.clear();
                        // addAll needs getStations to return a non-null list.
                        stations.addAll(cityStation.getStations());
                        cityStationAdapter.notifyDataSetChanged();
                        // The station block is hidden entirely when the start has no open
                        // stations.
                        if (stations.size() > 0) {
                            ll_stations.setVisibility(View.VISIBLE);
                            elv_stations.setVisibility(View.VISIBLE);
                        } else {
                            ll_stations.setVisibility(View.GONE);
                            elv_stations.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 4 means the booking flow finished, so the OK result is passed up and this
            // screen closes.
            if (requestCode == 4) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (data != null) {
                    if (requestCode == 5) {
                        // A new start clears the destination and reloads stations, because both
                        // the destination picker and the station list depend on the start.
                        startAddress = data.getStringExtra("data");
                        tv_start_address.setText(startAddress);
                        endAddress = "";
                        tv_end_address.setText("请选择");

                        getCityStations();
                    } else if (requestCode == 6) {
                        endAddress = data.getStringExtra("data");
                        tv_end_address.setText(endAddress);
                    } else if (requestCode == 7) {
                        time = data.getStringExtra("time");
                        tv_time.setText(time);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                //出发时间
                ActivityUtil.create(this)
                        .go(ChooseDayActivity.class)
                        .put("days", days)
                        .startForResult(7);
                break;
            case R.id.tv_start_address:
                //出发地址
                ActivityUtil.create(this)
                        .go(SelectAddressActivity.class)
                        .put("start", startAddress)
                        .startForResult(5);
                break;
            case R.id.tv_end_address:
                //目的地址
                ActivityUtil.create(this)
                        .go(SelectAddressActivity.class)
                        .put("type", 1)
                        .put("start", startAddress)
                        .startForResult(6);
                break;
            case R.id.tv_go_booking:
                //去预约
                if (TextUtils.isEmpty(startAddress)) {
                    showToast("请选择出发地！");
                    return;
                }
                if (TextUtils.isEmpty(endAddress)) {
                    showToast("请选择到达地！");
                    return;
                }
                if (userId == -1) {
                    // An unknown user is sent to log in instead of to the bus list. onResume later
                    // picks up the new userId.
                    ActivityUtil.create(mContext)
                            .go(LoginActivity.class)
                            .startForResult(103);
                    return;
                }
                // All four booking inputs, including the advance-booking day count, go to the bus
                // list. Its OK result closes this screen through request code 4.
                ActivityUtil.create(this)
                        .go(ChooseBusListActivity.class)
                        .put("start", startAddress)
                        .put("end", endAddress)
                        .put("time", time)
                        .put("days", days)
                        .startForResult(4);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Only state-0 orders are checked. For one added at time T, a tick at T+299 s is
                // under 300000 ms, so it stays 0 and another tick is scheduled a second later. A
                // tick at T+300 s is not under the limit, so it is set to 4. Once no young state-0
                // order remains, the chain stops.
                boolean needRefresh = false;
                for (BusOrder mBusOrder : mBusOrders) {
                    if (mBusOrder.getState() != 0)
                        continue;

                    // addTime is compared with currentTimeMillis, so it must be in milliseconds.
                    if (System.currentTimeMillis() - mBusOrder.getAddTime() < 5 * 60 * 1000) {
                        needRefresh = true;
                        continue;
                    }
                    mBusOrder.setState(4);
                }
                if (needRefresh) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                busOrderAdapter.notifyDataSetChanged();
                break;
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }

    /**
     * Each row of the open-stations list shows only the station's location text.
     */
    private class CityStationAdapter extends ListAdapter<CityStation.Station> {
        public CityStationAdapter(Context ctx, List<CityStation.Station> list) {
            super(ctx, list, R.layout.item_city_station);
        }

        @Override
        protected void onBind(int position, CityStation.Station station, com.xilada.xldutils.view.utils.ViewHolder holder) {
            holder.setText(R.id.tv_name, station.getLocation());
        }
    }

    /**
     * The horizontal row of past booked lines shows each stored string as it is.
     */
    private class HistoryLineAdapter extends BaseRecyclerAdapter<String> {

        public HistoryLineAdapter(List<String> mData) {
            super(mData, R.layout.item_history_busline);
        }

        @Override
        public void onBind(int position, String s, com.xilada.xldutils.adapter.util.ViewHolder holder) {
            holder.setText(R.id.tv_name, s);
        }
    }
}
