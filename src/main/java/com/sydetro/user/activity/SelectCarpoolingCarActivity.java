/*
 * Lists the cars available for a carpool shift, identified by the shiftId, type and price passed
 * in, and opens a driver's details when a row is tapped. The list is fetched at start and again on
 * pull-to-refresh. Results go into carpoolingCars, the list the adapter was built with, and the
 * adapter is then notified. The screen also registers itself with AtyContainer.
 */
package com.sydetro.user.activity;

import android.support.v7.widget.RecyclerView;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.sydetro.user.R;
import com.sydetro.user.adapter.SelectCarpoolingCarAdaper;
import com.sydetro.user.entity.CarpoolingCar;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择拼车车辆
 */
public class SelectCarpoolingCarActivity extends RecyclerListActivity  {
    private int shiftId;
    private double price;
    private int type;
    private SelectCarpoolingCarAdaper adapter;
    private List<CarpoolingCar> carpoolingCars = new ArrayList<>();
    /**
     * Page number read by the success handler: page 1 replaces the list, and later pages append to
     * it.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择车辆");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, v -> finish());
        // shiftId and type default to -1 and price to 0.0 when the extras are absent.
        shiftId = getIntent().getIntExtra("shiftId",-1);
        type = getIntent().getIntExtra("type",-1)  ;
        price = getIntent().getDoubleExtra("price",0.0)  ;
        setItemDecoration(DEFAULT_DOUBLE_LINE_DIVIDER);
        // adapter is assigned only in setAdapter, which must have run before this line or the call
        // throws NullPointerException.
        adapter.setParamData(shiftId,type,price);
        getCarpoolingDatas( );
        AtyContainer.getInstance().addActivity(this);
    }

    /**
     * 获取拼车车辆列表
     */
    private void getCarpoolingDatas( ) {
        // type is sent as a string; for example, 2 becomes "2".
        HttpManager.getSpellShiftCarList(shiftId,type+"")
                .doOnSubscribe(() -> showDialog())
                .subscribe(new ResultDataSubscriber<List<CarpoolingCar>>(this) {
                    @Override
                    public void onSuccess(String msg, List<CarpoolingCar> carpoolingCarList) {
                        setRefreshing(false);
                        if (carpoolingCars != null) {
                            // An empty answer on page 1 sets the empty-list text and still falls
                            // through to clear the list. On a later page it sets the no-more text
                            // and moves pageIndex back, so the same page is requested next time.
                            if (carpoolingCarList == null || carpoolingCarList.size() <= 0) {
                                if (pageIndex != 1) {
                                    setLoadMoreText("没有更多了");
                                    pageIndex--;
                                    return;
                                }
                                setLoadMoreText("暂无消息");
                            }
                            if (pageIndex == 1) {
                                carpoolingCars.clear();
                            }
                            if (carpoolingCarList != null) {
                                carpoolingCars.addAll(carpoolingCarList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new SelectCarpoolingCarAdaper(carpoolingCars,this);
        // The position indexes carpoolingCars directly, which is the same list the adapter shows.
        adapter.setOnItemClickListener((view, position) -> {
                    ActivityUtil.create(mContext)
                            .go(DriverInfoActivity.class)
                            .put("driverId", carpoolingCars.get(position).getDriverId())
                            .put("role", 4)
                            .start();
                }
        );
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        getCarpoolingDatas();
    }

    @Override
    protected void loadMore() {

    }

}
