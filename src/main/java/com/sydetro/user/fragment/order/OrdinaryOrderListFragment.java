/*
 * Shows one type of ordinary order as a paged list that loads on first show, on pull-down and on
 * load-more, with no reload on resume. The type comes from the arguments written by newInstance,
 * and the adapter is given it when setAdapter builds it. getOrderList fetches page pageIndex for
 * the stored userId and that type, replacing the rows on page 1 and appending otherwise. pageIndex
 * is set by pullDownRefresh and loadMore just before each call, and the reply handlers step it
 * back on an empty later page or an error.
 */
package com.sydetro.user.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.RecyclerViewFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.adapter.OrdinaryOrderAdapter;
import com.sydetro.user.entity.OrdinaryOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class OrdinaryOrderListFragment extends RecyclerViewFragment {
    private OrdinaryOrderAdapter adapter;
    private List<OrdinaryOrder> orders = new ArrayList<>();
    /**
     * 1-based page of the latest request; it starts at 1 for the first load.
     */
    private int pageIndex = 1;
    /**
     * Read in setAdapter as well as in onFirstVisibleToUser; requests send it and the detail
     * screen receives it.
     */
    private int type;

    private int userId;

    /**
     * Storing the type in the arguments Bundle lets it survive Android re-creating the fragment.
     */
    public static OrdinaryOrderListFragment newInstance(int type){
        OrdinaryOrderListFragment orderListFragment=new OrdinaryOrderListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter receives the tab's type when it is built here.
        type =getArguments().getInt("type");
        // getArguments() has no null check above, so this fragment must be built through
        // newInstance, which always sets the arguments. The adapter shares the orders list, which
        // is changed in place below.
        adapter=new OrdinaryOrderAdapter(orders,type);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the order id goes to the detail screen, along with this tab's type and
                // isEvaClose set to false.
                ActivityUtil.create(getActivity()).go(OrderDetailActivity.class)
                        .put("orderId",orders.get(position).getId())
                        .put("type",type)
                        .put("isEvaClose",false)
                        .start();
            }
        });
        return adapter;
    }

    @Override
    protected void onFirstVisibleToUser() {
        Bundle bundle=getArguments();
        if (bundle!=null) {
            type =bundle.getInt("type");
        }
        userId= SharedPreferencesUtils.getInt("userId");
        setItemDecoration(DEFAULT_DIVIDER,20);
        getOrderList();
    }

    /**
     * Fetches page pageIndex, and the handlers use pageIndex as it is when the reply arrives.
     * Example: page 2 returns 6 orders, which are appended. Page 2 returns [], so the footer text
     * is set and pageIndex goes back to 1. Page 1 returns [], so the footer text is set and the
     * rows are cleared.
     */
    private void getOrderList(){
        HttpManager.getOrdinaryOrder(userId,type,pageIndex)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<List<OrdinaryOrder>>(this){
                    @Override
                    public void onSuccess(String msg, List<OrdinaryOrder> ordinaryOrders) {
                        // Ends the pull-down spinner on every successful reply.
                        setRefreshing(false);
                        // A null list changes neither the rows nor pageIndex.
                        if (ordinaryOrders!=null) {
                            if (ordinaryOrders.size()<=0){
                                if (pageIndex!=1){
                                    setLoadMoreText("没有更多了");
                                    pageIndex--;
                                    return;
                                }else {
                                    setLoadMoreText("暂无消息");
                                }
                            }
                            // Page 1 replaces the rows, so a refresh does not append a copy.
                            if (pageIndex==1){
                                orders.clear();
                            }
                            orders.addAll(ordinaryOrders);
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
    protected void onVisibleToUser() {
        // Re-read on each show, so the next request uses the userId stored at that time.
        userId= SharedPreferencesUtils.getInt("userId");
    }

    @Override
    protected void onInvisibleToUser() {

    }
}
