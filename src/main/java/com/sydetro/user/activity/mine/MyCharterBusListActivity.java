/*
 * Lists the user's charter bus orders with pull-down refresh only. setAdapter wraps
 * mCharterOrders, and getData refills that same list from the server before notifying the adapter,
 * so the list instance must never be replaced. initView reads the stored user id and loads once;
 * each pull-down loads again.
 */
package com.sydetro.user.activity.mine;

import android.support.v7.widget.RecyclerView;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.adapter.CharterBusOrderAdapter;
import com.sydetro.user.entity.CharterBusOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class MyCharterBusListActivity extends RecyclerListActivity {
    private ArrayList<CharterBusOrder> mCharterOrders = new ArrayList<>();
    private int userId;
    private CharterBusOrderAdapter charterBusOrderAdapter;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        charterBusOrderAdapter = new CharterBusOrderAdapter(mCharterOrders);
        return charterBusOrderAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的包车");
        // After a logout in MineActivity this key holds -1, and that value is sent to the server
        // unchanged.
        userId = SharedPreferencesUtils.getInt("userId");
        setItemDecoration(DEFAULT_DIVIDER, 20);
        showDialog();
        getData();
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        // Top enables only the pull-down gesture; getData fetches in a single request with no
        // paging.
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    private void getData(){
        HttpManager.getBagDemand(userId)
                .subscribe(new ResultDataSubscriber<ArrayList<CharterBusOrder>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CharterBusOrder> charterBusOrders) {
                        mCharterOrders.clear();
                        mCharterOrders.addAll(charterBusOrders);
                        // An empty reply leaves the list empty and sets the load-more text to a
                        // no-orders message instead.
                        if(mCharterOrders.size() == 0){
                            setLoadMoreText("暂无包车信息");
                        }
                        charterBusOrderAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        getData();
    }
}
