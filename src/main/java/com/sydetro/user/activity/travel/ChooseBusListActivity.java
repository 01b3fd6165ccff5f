/*
 * Lists the bus lines for one route on one date, with a header for stepping the date back or
 * forward or picking it on another screen. initView reads the route and date from the intent,
 * computes the last bookable midnight and loads page one. Every date change resets pageIndex to 1
 * and calls getData, which replaces or extends mBusLines and refreshes the adapter. A line with
 * seats left opens the order screen under request code 6; request code 7 brings back a date from
 * ChooseDayActivity.
 */
package com.sydetro.user.activity.travel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.activity.ChooseDayActivity;
import com.sydetro.user.adapter.BusLineAdapter;
import com.sydetro.user.entity.BusLine;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChooseBusListActivity extends RecyclerListActivity implements View.OnClickListener {

    private BusLineAdapter busLineAdapter;
    /**
     * selectTime is the date text passed to HttpManager.reservationBus and shown in tv_time; time
     * holds the same day as a Date for the bounds checks in onClick and for the order screen.
     */
    private String startName, endName, selectTime;
    private Date time;

    private ArrayList<BusLine> mBusLines = new ArrayList<>();
    /**
     * 1-based result page: reset to 1 on each date change or pull-down, raised by loadMore, and
     * stepped back when a later page comes back empty.
     */
    private int pageIndex = 1;

    private TextView tv_time;
    private int days;
    /**
     * Epoch milliseconds of the last bookable day; the next-day button is refused once time
     * reaches it.
     */
    private long maxTime;

    @Override
    protected void initView() {
        super.initView();
        View view = LayoutInflater.from(this).inflate(R.layout.header_choose_time, null);
        TextView tv_last_day = ButterKnife.findById(view, R.id.tv_last_day);
        TextView tv_next_day = ButterKnife.findById(view, R.id.tv_next_day);
        tv_time = ButterKnife.findById(view, R.id.tv_time);
        addView(1, view);

        tv_last_day.setOnClickListener(this);
        tv_next_day.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        selectTime = getIntent().getStringExtra("time");
        startName = getIntent().getStringExtra("start");
        endName = getIntent().getStringExtra("end");
        Calendar c;
        // Length of the booking window in days, counting today; 7 when the caller passes none.
        days = getIntent().getIntExtra("days", 7);
        setTitle(startName + "⇀" + endName);
        if (!TextUtils.isEmpty(selectTime)) {
            time = TimeUtils.parseYMDTime(selectTime);
        } else {
            // With no date from the caller, time is the current instant rather than midnight, so
            // the previous-day check in onClick already refuses to go back.
            c = Calendar.getInstance();
            time = c.getTime();
            selectTime = TimeUtils.getTimeYMD(c.getTimeInMillis() / 1000);
        }
        tv_time.setText(selectTime);
        c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // 可预订的最后一天：今天起第 days 天的零点
        for (int i = 1; i < days; i++) {
            // Setting day+1 lets Calendar roll into the next month, so with days = 7 and today the
            // 28th of a 30-day month the six steps give 29, 30, 1, 2, 3, 4, ending on the 4th of
            // next month.
            c.set(Calendar.DAY_OF_MONTH, day + 1);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        maxTime = c.getTimeInMillis();
        showDialog();
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        busLineAdapter = new BusLineAdapter(mBusLines);
        busLineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BusLine busLine = mBusLines.get(position);
                // Only a line with seats left (surplus above 0) can be ordered; any other shows a
                // toast instead.
                if (busLine.getSurplus() > 0) {
                    ActivityUtil.create(mContext).go(CreateBusOrderActivity.class)
                            .put("data", mBusLines.get(position))
                            .put("start", startName)
                            .put("end", endName)
                            .put("time", time)
                            .startForResult(6);
                } else {
                    showToast("余票不足啦！");
                }
            }
        });
        return busLineAdapter;
    }

    private void getData() {
        HttpManager.reservationBus(startName, endName, selectTime, pageIndex)
                .subscribe(new ResultDataSubscriber<ArrayList<BusLine>>(this) {

                    @Override
                    public void onSuccess(String msg, ArrayList<BusLine> busLines) {
                        // Page one replaces the list instead of adding to it, so a refresh or date
                        // change drops the old results only once the new ones arrive.
                        if (pageIndex == 1) {
                            mBusLines.clear();
                        }
                        if (busLines == null || busLines.size() == 0) {
                            if (pageIndex == 1) {
                                setLoadMoreText("暂无数据");
                            } else {
                                setLoadMoreText("没有更多了");
                                // Undoing the increment from loadMore makes the next load-more ask
                                // for the same page again instead of skipping past it.
                                pageIndex--;
                            }
                        } else {
                            mBusLines.addAll(busLines);
                        }
                        busLineAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * x == 1 moves time back one day and any other value moves it forward. The result is set to
     * midnight and selectTime is rebuilt from it before the list reloads from page one.
     */
    void dayCalculation(int x) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        int day;
        if (x == 1) {
            day = c.get(Calendar.DAY_OF_MONTH) - 1;
        } else {
            day = c.get(Calendar.DAY_OF_MONTH) + 1;
        }
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        time = c.getTime();
        selectTime = TimeUtils.getTimeYMD(c.getTimeInMillis() / 1000);
        tv_time.setText(selectTime);
        showDialog();
        pageIndex = 1;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 6 is the order screen: a finished order closes this list too and reports
            // RESULT_OK to whoever opened it.
            if (requestCode == 6) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 7) {
                // Code 7 is ChooseDayActivity, which returns the chosen date as the "time" extra;
                // the list then reloads from page one for that date.
                selectTime = data.getStringExtra("time");
                time = TimeUtils.parseYMDTime(selectTime);
                tv_time.setText(selectTime);
                showDialog();
                pageIndex = 1;
                getData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_last_day:
                // Both sides are compared in whole seconds. A date reached through dayCalculation
                // sits at midnight, so on today's date time ≤ now and going back is refused.
                if ((int) (time.getTime() / 1000) <= (int) (System.currentTimeMillis() / 1000)) {
                    Utils.showToast(this, "抱歉，不能预定今天之前的票！");
                } else {
                    dayCalculation(1);
                }
                break;
            case R.id.tv_next_day:
                // Forward steps stop once time reaches maxTime, the midnight that starts the last
                // day of the window.
                if ((int) (time.getTime() / 1000) >= (int) (maxTime / 1000)) {
                    Utils.showToast(this, "抱歉，只能预定含今天在内" + days + "天的票！");
                } else {
                    dayCalculation(2);
                }
                break;
            case R.id.tv_time:
                ActivityUtil.create(this).go(ChooseDayActivity.class).put("days", days).startForResult(7);
                break;
        }
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageIndex = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        pageIndex++;
        getData();
    }
}
