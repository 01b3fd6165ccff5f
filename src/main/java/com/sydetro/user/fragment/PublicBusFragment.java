/*
 * Shows one bus line's stations under a header with the end stations and times, and lets the user
 * pick a station, flip to the reverse line or navigate to the picked station. The line arrives
 * serialized in the arguments and is drawn on first visibility, while a request fetches the
 * opposite direction into mPubBusInfo1. mBusStations is the list the adapter shows. setStations
 * refills it from mPubBusInfo, and changeLine swaps the two lines before calling it.
 */
package com.sydetro.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.RecyclerViewFragment;
import com.sydetro.user.R;
import com.sydetro.user.activity.navi.utils.NavUtils;
import com.sydetro.user.adapter.PublicBusLineAdapter;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.entity.BusStation;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class PublicBusFragment extends RecyclerViewFragment {
    private PubBusInfo mPubBusInfo;
    /**
     * Reverse-direction line; it stays null until the request returns a non-empty list, and it
     * holds the previous line after a swap.
     */
    private PubBusInfo mPubBusInfo1;
    private TextView tv_start_station;
    private TextView tv_end_station;
    private TextView tv_start_time;
    private TextView tv_end_time;

    private ArrayList<BusStation> mBusStations = new ArrayList<>();
    private PublicBusLineAdapter publicBusLineAdapter;
    /**
     * Direction flag taken from the first station; it stays 0 when the line has no stations.
     */
    private int switchs;


    public static PublicBusFragment getInstance(PubBusInfo data) {
        PublicBusFragment publicBusFragment = new PublicBusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        publicBusFragment.setArguments(bundle);
        return publicBusFragment;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_public_bus_stations, null);
        tv_start_station = ButterKnife.findById(view, R.id.tv_start_station);
        tv_end_station = ButterKnife.findById(view, R.id.tv_end_station);
        tv_start_time = ButterKnife.findById(view, R.id.tv_start_time);
        tv_end_time = ButterKnife.findById(view, R.id.tv_end_time);
        publicBusLineAdapter = new PublicBusLineAdapter(mBusStations);
        publicBusLineAdapter.setHeaderView(view);
        publicBusLineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BusStation busStation = mBusStations.get(position);
                // Tapping the selected station does nothing, while tapping another clears them all
                // and selects it, so at most one station is selected at a time.
                if (!busStation.isSelected()) {
                    resetAllStations();
                    busStation.setSelected(true);
                    publicBusLineAdapter.notifyDataSetChanged();
                }
            }
        });
        return publicBusLineAdapter;
    }


    void resetAllStations() {
        for (BusStation mBusStation : mBusStations) {
            mBusStation.setSelected(false);
        }

    }


    @Override
    protected void pullDownRefresh() {
        // Stations come only from the arguments and the reverse-line request, so refresh and
        // load-more just stop the spinner.
        setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        setRefreshing(false);
    }

    @Override
    protected void onFirstVisibleToUser() {
        mPubBusInfo = (PubBusInfo) getArguments().getSerializable("data");
        if (mPubBusInfo.getStations().size() > 0) {
            switchs = mPubBusInfo.getStations().get(0).getSwitchs();
        }
        // The stations come from the arguments, so they are drawn at once; the request below only
        // supplies the reverse line.
        setStations();
        getData();
    }

    void getData() {
        // Asks for the opposite direction: switchs 1 sends 0, and any other value, such as 0,
        // sends 1.
        HttpManager.switchLine(mPubBusInfo.getId(), switchs == 1 ? 0 : 1, null)
                .subscribe(new ResultDataSubscriber<ArrayList<PubBusInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<PubBusInfo> pubBusInfos) {
                        if (pubBusInfos.size() > 0) {
                            mPubBusInfo1 = pubBusInfos.get(0);
                        }
                    }
                });
    }

    void setStations() {
        tv_start_time.setText(mPubBusInfo.getStartTime());
        tv_end_time.setText(mPubBusInfo.getEndTime());
        if (mPubBusInfo != null) {
            mBusStations.clear();
            mBusStations.addAll(mPubBusInfo.getStations());
        }
        // With one station or none, the header names stay as they were and no station is
        // preselected. Otherwise the first station becomes the selected one, which guide uses as
        // the default target.
        if (mBusStations.size() > 1) {
            tv_start_station.setText(mBusStations.get(0).getName());
            tv_end_station.setText(mBusStations.get(mBusStations.size() - 1).getName());
            resetAllStations();
            mBusStations.get(0).setSelected(true);
        }
        publicBusLineAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }


    public void changeLine() {
        if (mPubBusInfo1 == null) {
            showToast("抱歉，没有反向的公交信息。");
        } else {
            // Swapping instead of overwriting keeps the old line as the reverse, so a second call
            // flips back.
            PubBusInfo tempBusInfo = mPubBusInfo;
            mPubBusInfo = mPubBusInfo1;
            mPubBusInfo1 = tempBusInfo;
            setStations();
        }
    }

    public void guide() {
        double lat = 0, lng = 0;
        // The first selected station gives the destination; if none is selected, both coordinates
        // stay 0.
        for (BusStation mBusStation : mBusStations) {
            if (mBusStation.isSelected()) {
                lat = mBusStation.getLat();
                lng = mBusStation.getLon();
                break;
            }
        }
        // A 0 in either coordinate is treated as having no destination and shows a toast instead.
        // Otherwise the route starts from the position held in TApplication.
        if (lat!=0&&lng!=0){
            LatLng startLatLng = new LatLng(TApplication.lat,TApplication.lng);
            LatLng endLatLng = new LatLng(lat,lng);
            NavUtils.goNav(context,startLatLng,endLatLng);
        }else {
            showToast("导航终点坐标有误，无法开启导航");
        }



    }
}
