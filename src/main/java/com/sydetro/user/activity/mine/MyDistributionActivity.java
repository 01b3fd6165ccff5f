/*
 * Shows the signed-in user's deliveries in a pull-to-refresh list. initView reads the stored user
 * id, opens the progress dialog and starts the first load. getData fetches the list through
 * HttpManager and refills mDistributions. Tapping a row opens DistributionDetailActivity with that
 * row's entry. The adapter is built over the same mDistributions list, so getData changes the list
 * in place and then only notifies the adapter.
 */
package com.sydetro.user.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.adapter.DistributionAdapter;
import com.sydetro.user.entity.Distribution;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class MyDistributionActivity extends RecyclerListActivity {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned, because the adapter holds this reference.
     */
    private ArrayList<Distribution> mDistributions=new ArrayList<>();
    private DistributionAdapter distributionAdapter;
    private int userId;

    @Override
    protected RecyclerView.Adapter setAdapter() {

        distributionAdapter=new DistributionAdapter(mDistributions);
        distributionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDistributions directly, so the list must match what the
                // adapter is currently showing.
                ActivityUtil.create(mContext).go(DistributionDetailActivity.class)
                        .put("data",mDistributions.get(position))
                        .start();
            }
        });
        return distributionAdapter;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("我的配送");
        // Must be read before getData, which sends this id with every request.
        userId=SharedPreferencesUtils.getInt("userId");
        setItemDecoration(DEFAULT_DIVIDER,20);
        showDialog();
        getData();
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    void getData(){
        HttpManager.getGiveDemand(userId)
                .subscribe(new ResultDataSubscriber<ArrayList<Distribution>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Distribution> distributions) {
                        // Clearing before adding makes each refresh show exactly the server's
                        // current list instead of appending duplicates.
                        mDistributions.clear();
                        mDistributions.addAll(distributions);
                        // An empty result shows a no-deliveries message in the list footer instead
                        // of leaving the list blank.
                        if(mDistributions.size()==0){
                            setLoadMoreText("暂无配送信息");
                        }

                        distributionAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Each pull reloads the whole list; there is no paging.
        getData();
    }
}
