/*
 * Shows the user's bus orders as a paged list and keeps unpaid ones current. getOrderList fetches
 * one page for the stored userId, and the reply either replaces the list (page 1) or is appended
 * to it. pullDownRefresh, loadMore, a pay_success_action RxBus event and some returns from the
 * screens it opens all set pageIndex before calling it. A Handler loop on message 0 checks state 0
 * orders once a second and marks expired ones until none is left waiting. mBusOrders is shared by
 * the adapter, the loop and the click handlers, and each change to it is followed by
 * notifyDataSetChanged.
 */
package com.sydetro.user.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.RecyclerViewFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.QRCodeActivity;
import com.sydetro.user.activity.travel.BusOrderDetailActivity;
import com.sydetro.user.adapter.BusOrderAdapter;
import com.sydetro.user.entity.BusOrder;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.net.util.ResultSubscriber;
import com.sydetro.user.utils.RxBus;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action0;

public class BusOrderListFragment extends RecyclerViewFragment implements Handler.Callback{
    private BusOrderAdapter busOrderAdapter;
    private ArrayList<BusOrder> mBusOrders = new ArrayList<>();
    /**
     * 1-based page of the latest request. loadMore raises it before asking, and the reply handlers
     * step it back when that page comes back empty or fails.
     */
    private int pageIndex = 1;
    private int userId;

    /**
     * Created in onFirstVisibleToUser, so it is null before the first show; onDestroy checks for
     * that.
     */
    private Handler handler;
    /**
     * Kept so that onDestroy can unregister this same observable from RxBus.
     */
    private Observable<String> payOb;

    public static BusOrderListFragment newInstance() {
        return new BusOrderListFragment();
    }

    @Override
    protected void onFirstVisibleToUser() {
        handler =new Handler(this);
        userId = SharedPreferencesUtils.getInt("userId");
        setItemDecoration(DEFAULT_DIVIDER,20);
        getOrderList();
        // Starts the expiry loop at once. If the list is still empty, this pass finds nothing and
        // the loop stops; onSuccess starts it again when a page arrives.
        handler.sendEmptyMessage(0);
        payOb = RxBus.get().register("pay_success_action", String.class);
        // The subscriber is given the host cast to BaseActivity, so this fragment must sit in a
        // BaseActivity or the cast throws ClassCastException.
        payOb.subscribe(new ResultSubscriber<String>((BaseActivity) context){
            @Override
            public void onNext(String s) {
                super.onNext(s);
                showDialog();
                pageIndex = 1;
                getOrderList();
            }
        });
    }

    /**
     * Requests page pageIndex and merges the reply: page 1 replaces mBusOrders and later pages are
     * appended. An empty later page steps pageIndex back and leaves the rows as they are, while an
     * empty first page still clears them. Example: pageIndex 3 returns [], so the footer text is
     * set and pageIndex goes back to 2, and the next loadMore asks for 3 again.
     */
    private void getOrderList(){
        // The page asked for: a reply that comes back after a refresh or a pay broadcast has set
        // pageIndex to another page is an old one and is dropped.
        final int page = pageIndex;
        HttpManager.getBusOrder(userId,pageIndex)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<ArrayList<BusOrder>>(this){
                    @Override
                    public void onSuccess(String msg, ArrayList<BusOrder> ordinaryOrders) {
                        // Runs before the stale check, so a dropped reply still ends the pull-down
                        // spinner.
                        setRefreshing(false);
                        if (page!=pageIndex){
                            return;
                        }
                        // A null list changes nothing: the rows and pageIndex stay as they were.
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
                            if (pageIndex==1){
                                mBusOrders.clear();
                            }
                            mBusOrders.addAll(ordinaryOrders);
                            busOrderAdapter.notifyDataSetChanged();
                            // removeMessages first leaves a single message 0 pending, so a fresh
                            // page restarts the loop without it running twice a second.
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        setRefreshing(false);
                        // A failed loadMore steps pageIndex back, so the next one asks for the
                        // same page again.
                        if (page!=1 && page==pageIndex){
                            pageIndex--;
                        }
                        setLoadMoreText("获取数据出错");
                    }
                });
    }

    @Override
    protected void pullDownRefresh() {
        // Page 1 replaces the rows, and any reply still in flight for another page then fails the
        // page check in onSuccess.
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
        // Re-read on every show, so the next request uses whatever userId is stored then.
        userId = SharedPreferencesUtils.getInt("userId");
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter holds mBusOrders itself, so the list is only changed in place here (clear
        // and addAll), never swapped for a new one.
        busOrderAdapter = new BusOrderAdapter(mBusOrders);
        busOrderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each screen here is started for a result so that onActivityResult can decide
                // whether to reload.
                ActivityUtil.create(BusOrderListFragment.this).go(BusOrderDetailActivity.class)
                        .put("id",mBusOrders.get(position).getId())
                        .startForResult(5);
            }
        });
        busOrderAdapter.setListener(new BusOrderAdapter.onButtonClickListener() {
            @Override
            public void goPay(int position , BusOrder order) {
                ActivityUtil.create(BusOrderListFragment.this).go(PayActivity.class)
                        .put("orderNum",order.getOrderNum())
                        .put("orderMoney",order.getOrderMoney())
                        .put("type",100)
                        .startForResult(5);
            }

            @Override
            public void goQRScan(int position , BusOrder order) {
                ActivityUtil.create(BusOrderListFragment.this).go(QRCodeActivity.class)
                        .put("orderId",order.getOrderNum()).startForResult(10);
            }

            @Override
            public void goPrise(int position , BusOrder order) {
                ActivityUtil.create(BusOrderListFragment.this).go(EvaluationActivity.class)
                        .put("orderId",order.getId())
                        .put("type",4)
                        .put("driverId",order.getDriverId())
                        .startForResult(3);
            }
        });
        return busOrderAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10){
            showDialog();
            pullDownRefresh();
        }else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                pullDownRefresh();
            }
        }else if (resultCode==20){
            pullDownRefresh();
        }
    }

    /**
     * Returns true for every message, so the Handler treats each one as handled; only what 0 does
     * any work.
     */
    @Override
    public boolean handleMessage(Message msg) {
       switch (msg.what){
           case 0:
               // A state 0 order still within 300000 ms (5 minutes) keeps the loop alive. State 0
               // orders already past that age are set to state 4 here on the client only.
               boolean needRefresh = false;
               for (BusOrder mBusOrder : mBusOrders) {
                   if (mBusOrder.getState() != 0) {
                       continue;
                   }
                   long time = mBusOrder.getAddTime();
                   if (System.currentTimeMillis() - time < 300000) {
                       needRefresh = true;
                       continue;
                   } else {
                       mBusOrder.setState(BusOrder.CANCEL);
                   }
               }
               if (needRefresh) {
                   // Schedules another pass after 1000 ms only while some order is still inside
                   // its window; otherwise the loop ends here.
                   handler.sendEmptyMessageDelayed(0, 1000);
               }
               // Redraws on every pass, so orders set to cancelled above show their new state.
               busOrderAdapter.notifyDataSetChanged();
               break;
       }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the pay listener and drops the pending loop message, so neither runs once
        // the fragment is destroyed.
        if (payOb!=null) {
            RxBus.get().unregister("pay_success_action", payOb);
        }
        if (handler!=null) {
            handler.removeMessages(0);
        }
    }
}
