/*
 * Shows one type of carpooling order as a paged list. The type arrives in the arguments set by
 * newInstance and is read in onFirstVisibleToUser, and userId is read from shared preferences
 * there and on every show. getOrderList fetches page pageIndex for that user and type, replacing
 * orders on page 1 and appending to it otherwise. pullDownRefresh, loadMore and onResume each set
 * pageIndex before calling it, and tapping a row opens the detail screen with the whole order.
 */
package com.sydetro.user.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.RecyclerViewFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.activity.CarpoolingOrderDetailActivity;
import com.sydetro.user.adapter.CarpoolingAdapter;
import com.sydetro.user.entity.CarpoolingOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class CarpoolingOrderFragment extends RecyclerViewFragment {
    private CarpoolingAdapter adapter;
    private List<CarpoolingOrder> orders = new ArrayList<>();
    /**
     * Sent with every request; it stays 0 until onFirstVisibleToUser reads it from the arguments.
     */
    private int type;
    private int userId;
    /**
     * 1-based page of the latest request. loadMore raises it first, and the reply handlers step it
     * back on an empty later page or an error.
     */
    private int pageIndex = 1;

    /**
     * The type goes into the arguments Bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static CarpoolingOrderFragment newInstance(int type){
        CarpoolingOrderFragment fragment = new CarpoolingOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume closes the activities held in AtyContainer and reloads from page 1, as a
        // pull-down refresh does. The data may be loaded twice on first show, here and in
        // onFirstVisibleToUser.
        AtyContainer.getInstance().finishAllActivity();
        pageIndex = 1;
        getOrderList();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter shares the orders list, so rows are changed in place here with clear and
        // addAll.
        adapter = new CarpoolingAdapter(orders);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(getContext()).go(CarpoolingOrderDetailActivity.class)
                        .put("carpoolingOrder",orders.get(position)).start();
            }
        });
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        getOrderList();
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        getOrderList();
    }

    @Override
    protected void onFirstVisibleToUser() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            type = bundle.getInt("type");
        }
        userId = SharedPreferencesUtils.getInt("userId");
        setItemDecoration(DEFAULT_DIVIDER,20);
        getOrderList();
    }

    /**
     * Requests page pageIndex. The handlers read pageIndex when the reply arrives, not as it was
     * when the request was sent. Example: page 2 returns 5 orders, which are appended. Page 2
     * returns [], so the footer text is set and pageIndex drops to 1. Page 1 returns [], so the
     * footer text is set and the list is cleared.
     */
    private void getOrderList(){
        HttpManager.getCarpoolingOrder(userId,type,pageIndex)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<List<CarpoolingOrder>>(this){
                    @Override
                    public void onSuccess(String msg, List<CarpoolingOrder> carpoolingOrders) {
                        // Ends the pull-down spinner whatever the reply holds.
                        setRefreshing(false);
                        // A null list leaves both the rows and pageIndex unchanged.
                        if (carpoolingOrders!=null) {
                            if (carpoolingOrders.size()<=0){
                                if (pageIndex!=1){
                                    setLoadMoreText("没有更多了");
                                    pageIndex--;
                                    return;
                                }else {
                                    setLoadMoreText("暂无消息");
                                }
                            }
                            // Page 1 replaces the rows, so a refresh does not append a second
                            // copy.
                            if (pageIndex==1){
                                orders.clear();
                            }
                            orders.addAll(carpoolingOrders);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // A failed loadMore steps pageIndex back, so the next one asks for the
                        // same page again.
                        if (pageIndex!=1){
                            pageIndex--;
                        }
                        setRefreshing(false);
                        setLoadMoreText("获取数据出错");
                    }
                });
    }

    @Override
    protected void onVisibleToUser() {
        // Re-read on each show so that the next request uses the userId stored at that time.
        userId = SharedPreferencesUtils.getInt("userId");
    }

    @Override
    protected void onInvisibleToUser() {

    }
}
