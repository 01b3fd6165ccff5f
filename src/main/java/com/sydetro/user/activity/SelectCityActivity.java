/*
 * Screen for picking a service area in two steps. It shows the saved district, then fetches the
 * list of opened cities and fills the city list from it. Tapping a city fills the county list from
 * that city's areas. Tapping a county returns its name and code to the caller with result code 107
 * and closes. The city rows and openCities share the same order, and pos links a city row back to
 * its entry in openCities.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.R;
import com.sydetro.user.adapter.LocationAdapter;
import com.sydetro.user.entity.Location;
import com.sydetro.user.entity.OpenCity;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

/**
 * 选择城市
 */
public class SelectCityActivity extends TitleActivity {
    @BindView(R.id.tv_current_location)
    TextView tv_current_location;
    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    @BindView(R.id.rv_county)
    RecyclerView rv_county;
    /**
     * Backing lists owned by the two adapters; they are cleared and refilled in place, so the
     * adapters keep the same list object.
     */
    private List<Location> cityDatas = new ArrayList<>();
    private List<Location> countyDatas = new ArrayList<>();
    private LocationAdapter cityAdapter, countyAdapter;
    /**
     * Stays null until the open-city request succeeds, and parserArea reads it by index.
     */
    private List<OpenCity> openCities;
    private String adCode, district;
    /**
     * pos is valid as an openCities index only because parserCity adds exactly one row per
     * OpenCity, in the same order.
     */
    private int pos = 0; // 当前城市在集合中的位置

    @Override
    protected int setContentId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择城市");
        setLeftButtonTextLeft(null, R.mipmap.icon_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adCode = SharedPreferencesUtils.getString("adCode");
        district = SharedPreferencesUtils.getString("district");
        // The label shows the district saved in preferences, not the county picked on this screen.
        tv_current_location.setText(String.format(Locale.CHINA, "当前城市：%s", district));
        getOpenCity();
        // One divider decoration is shared by both lists: a 1-pixel line inset by the horizontal
        // margin on each side.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1).build();
        rv_city.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityAdapter = new LocationAdapter(cityDatas, 0);
        rv_city.setAdapter(cityAdapter);
        rv_city.addItemDecoration(itemDecoration);

        rv_county.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        countyAdapter = new LocationAdapter(countyDatas, 1);
        rv_county.setAdapter(countyAdapter);
        rv_county.addItemDecoration(itemDecoration);

        //市级别的点击
        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every row is cleared before the tapped one is marked, and a
                // full refresh redraws the old highlight too.
                for (int i = 0; i < cityDatas.size(); i++) {
                    cityDatas.get(i).setSelect(false);
                }
                cityDatas.get(position).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                // pos must be set before parserArea, which reads openCities.get(pos). For example,
                // tapping the third city gives pos 2 and loads the areas of openCities.get(2).
                pos = position;
                parserArea();
            }
        });
        //区级别的点击
        countyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < countyDatas.size(); i++) {
                    countyDatas.get(i).setSelect(false);
                }
                countyDatas.get(position).setSelect(true);
                countyAdapter.notifyDataSetChanged();
                // The county rows carry only an area code and name, which come from parserArea.
                String areaName = countyDatas.get(position).getAreaName();
                String areaCode = countyDatas.get(position).getAreaCode();
                Intent intent = new Intent();
                intent.putExtra("areaName", areaName);
                intent.putExtra("areaCode", areaCode);
                // The caller tells this result apart by code 107 and reads the extras "areaName"
                // and "areaCode".
                setResult(107, intent);
                finish();
            }
        });
    }

    /**
     * 开通城市
     */
    private void getOpenCity() {
        // The progress dialog is shown when the request is subscribed. Success stores the list and
        // builds the city rows, and errors go to the default subscriber handling.
        HttpManager.getOpenCity().doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<List<OpenCity>>(this) {
            @Override
            public void onSuccess(String msg, List<OpenCity> openCities) {
                SelectCityActivity.this.openCities = openCities;
                // Only the city list is filled here. The county list stays as it was until a city
                // is tapped.
                parserCity();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    /**
     * 把数据解析，解析出开通的城市信息
     */
    private void parserCity() {
        // Each city row holds only the city name; its areas are read later from openCities through
        // pos.
        cityDatas.clear();
        for (OpenCity openCity : openCities) {
            Location location = new Location();
            location.setCityName(openCity.getCityName());
            cityDatas.add(location);
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * 把数据解析，解析出该城市下的市区信息
     */
    private void parserArea() {
        // The previous city's counties are cleared first, so the list shows only the areas of the
        // city that was just tapped.
        countyDatas.clear();
        List<OpenCity.AreaListBean> areaList = openCities.get(pos).getAreaList();
        for (OpenCity.AreaListBean areaListBean : areaList) {
            Location location = new Location();
            location.setAreaCode(areaListBean.getAreaCode());
            location.setAreaName(areaListBean.getAreaName());
            countyDatas.add(location);
        }
        countyAdapter.notifyDataSetChanged();
    }
}
