/*
 * Lets the user pick one day from a seven-column grid of consecutive dates starting today, and
 * returns that day to the caller. initView builds the dates list that setAdapter passed to
 * CalenderAdapter, then notifies the adapter. A tap puts the chosen date, formatted by
 * TimeUtils.getTimeYMD, under the time extra and finishes with RESULT_OK.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.TimeUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.R;
import com.sydetro.user.adapter.CalenderAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * ClassName:ChooseDayActivity
 */

public class ChooseDayActivity extends RecyclerListActivity{

    /**
     * Number of dates to offer, from the days extra, or 7 when the extra is absent. A value below
     * 2 still gives today, because today is added before the loop.
     */
    private int days;
    private ArrayList<Date> dates = new ArrayList<>();
    private CalenderAdapter calenderAdapter;

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.None;
    }

    @Override
    protected void initView() {

        super.initView();
        setTitle("选择日期");

        days = getIntent().getIntExtra("days",7);

        View view = getLayoutInflater().inflate(R.layout.header_calender_day, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds the inflated calendar header with full width and wrapped height.
        addView(1,view);

        Calendar c = Calendar.getInstance();
        dates.add(c.getTime());
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Each pass sets the day of month one past the previous one. Calendar's lenient mode rolls
        // overflow into the next month, so from Jan 31 setting 32 yields Feb 1, and day becomes 1
        // for the next pass.
        for (int i = 1; i < days; i++) {
            c.set(Calendar.DAY_OF_MONTH,day+1);
            Utils.systemErr("-->"+ TimeUtils.getCurrentTimeMillisecond(c.getTimeInMillis()));
            dates.add(c.getTime());
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        // Refreshes the adapter created in setAdapter once the list is filled.
        calenderAdapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Seven columns, so each row holds seven dates.
        return new GridLayoutManager(this, 7);
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {

        calenderAdapter = new CalenderAdapter(dates);
        calenderAdapter.setOnItemClickLister(new CalenderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, Date date) {

                Intent intent = new Intent();
                // The date is passed to getTimeYMD in seconds, with its milliseconds divided by
                // 1000.
                intent.putExtra("time",TimeUtils.getTimeYMD(date.getTime()/1000));

                setResult(RESULT_OK,intent);
                finish();

            }
        });
        return calenderAdapter;
    }


}
