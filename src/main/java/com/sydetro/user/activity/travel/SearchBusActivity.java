/*
 * Searches bus lines by the text typed in the editable title bar and lists the results. initView
 * styles the title as an input box and adds a confirm button. It also wires the list to an adapter
 * that shares mPubBusInfos with this activity, and tapping a row opens PublicBusDetailActivity
 * with that entry. The confirm button calls getData only for non-empty text while no search is
 * pending. getData clears that pending flag again in both the success and error callbacks.
 */
package com.sydetro.user.activity.travel;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.R;
import com.sydetro.user.adapter.SearchBusAdapter;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class SearchBusActivity extends TitleActivity {

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    private SearchBusAdapter searchBusAdapter;
    /**
     * True while a request is in flight; the confirm button ignores taps until onSuccess or
     * onError resets it.
     */
    private boolean isSearch = false;
    private String name;
    /**
     * Passed to the adapter once and then cleared and refilled in place, so the adapter always
     * sees the current results.
     */
    private ArrayList<PubBusInfo> mPubBusInfos = new ArrayList<>();


    @Override
    protected int setContentId() {
        return R.layout.activity_search_bus;
    }

    @Override
    protected void initView() {
        super.initView();
        setCanEditable(true);
        getTitleView().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.corners_border_location));
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        getTitleView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so text of spaces only counts as empty and is rejected.
                name = getTitleView().getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("不能搜索空字符！");
                } else if (!isSearch) {
                    showDialog();
                    getData();
                }
            }
        });


        mSwipeRefreshLayout.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setMode(SwipeRefreshRecyclerLayout.Mode.None);
        searchBusAdapter = new SearchBusAdapter(mPubBusInfos);
        mSwipeRefreshLayout.setAdapter(searchBusAdapter);
        searchBusAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mPubBusInfos directly, which matches the rows because the
                // adapter was built on this same list.
                ActivityUtil.create(mContext).go(PublicBusDetailActivity.class)
                        .put("data", mPubBusInfos.get(position)).start();
            }
        });
    }

    void getData() {
        isSearch = true;
        // Searches by name only; null and -1 are passed for the other two arguments.
        HttpManager.switchLine(null, -1, name).subscribe(
                new ResultDataSubscriber<ArrayList<PubBusInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<PubBusInfo> pubBusInfos) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        isSearch = false;
                        mPubBusInfos.clear();
                        // The old results are cleared even when nothing is found, so the list
                        // empties and this message is set.
                        if (pubBusInfos.size() <= 0) {
                            mSwipeRefreshLayout.setLoadMoreText("没有找到相关公交信息！");
                        }
                        mPubBusInfos.addAll(pubBusInfos);
                        searchBusAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Resetting the flag on failure lets the user search again.
                        isSearch = false;
                    }
                });
    }
}
