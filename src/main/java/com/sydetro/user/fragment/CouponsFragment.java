/*
 * Lists the user's coupons in a recycler view and, unless opened with type 1, lets a tap on a
 * coupon hand it back to the host activity as its result. newInstance packs position, type and max
 * into the arguments, and onFirstVisibleToUser unpacks them, reads the stored user id and starts
 * the first request. getData fetches the list, with position choosing the state sent to the
 * server. It then replaces mCoupons, the list the adapter shares with this fragment.
 */
package com.sydetro.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.RecyclerViewFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.adapter.CouponsAdapter;
import com.sydetro.user.entity.Coupons;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.Locale;

public class CouponsFragment extends RecyclerViewFragment {
    private int userId;
    private int position;
    private int type;
    private ArrayList<Coupons> mCoupons = new ArrayList<>();
    private CouponsAdapter couponsAdapter;

    /**
     * Upper bound taken from the arguments: a coupon is only accepted when its money is strictly
     * below it. For example, with max 20.00 a 20-yuan coupon is rejected with a toast.
     */
    private double max;

    public static CouponsFragment newInstance(int position, int type, double max) {
        CouponsFragment couponsFragment = new CouponsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("type", type);
        b.putDouble("max", max);
        couponsFragment.setArguments(b);
        return couponsFragment;
    }


    @Override
    protected void onFirstVisibleToUser() {
        userId = SharedPreferencesUtils.getInt("userId");
        type = getArguments().getInt("type");
        position = getArguments().getInt("position");
        max = getArguments().getDouble("max");
        showDialog();
        getData();
    }

    void getData() {
        // Page position 0 asks for state 3, and any other position asks for state 0.
        int state = 0;
        if (position == 0) {
            state = 3;
        }
        HttpManager.getCoupons(userId, state, null)
                .subscribe(new ResultDataSubscriber<ArrayList<Coupons>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Coupons> couponses) {
                        // The whole list is replaced on each success, so a pull-down refresh shows
                        // the server's current set instead of appending to it.
                        mCoupons.clear();
                        if (couponses.size() == 0) {
                            setLoadMoreText("您还没有优惠券.");
                        }
                        mCoupons.addAll(couponses);
                        couponsAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        couponsAdapter = new CouponsAdapter(mCoupons);
        couponsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The checks run in order and stop at the first failure: the coupon type must be
                // 4, the money must be below max, and the state must be 1. A coupon that passes
                // the first two checks but has another state does nothing.
                if (type != 1) {
                    Coupons coupons = mCoupons.get(position);
                    if (coupons.getCouponsType() != 4) {
                        showToast("只能使用班线客运券，请重新选择！");
                    } else if (max <= coupons.getMoney()) {
                        showToast(String.format(Locale.CHINA, "所选优惠券金额需小于%.2f元，请重新选择！", max));
                    } else if (coupons.getState() == 1) {
                        Intent data = new Intent();
                        data.putExtra("data", coupons);
                        ((Activity) context).setResult(Activity.RESULT_OK, data);
                        ((Activity) context).finish();
                    }
                }
            }
        });
        return couponsAdapter;
    }

    @Override
    protected void pullDownRefresh() {
        getData();

    }

    @Override
    protected void loadMore() {
        setRefreshing(false);
    }


}
