/*
 * Lists the user's invite records with pull-to-refresh. Each load fetches the whole list for the
 * stored user id and swaps it into the list the adapter was built on.
 */
package com.sydetro.user.activity.mine;

import android.support.v7.widget.RecyclerView;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.adapter.InviteRecordAdapter;
import com.sydetro.user.entity.InviteRecord;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class InviteRecordsActivity extends RecyclerListActivity {
    /**
     * Shared with the adapter created in setAdapter, so changing this list and notifying the
     * adapter is how new data reaches the screen.
     */
    private ArrayList<InviteRecord> mInviteRecords = new ArrayList<>();

    private InviteRecordAdapter inviteRecordAdapter;
    private int userId;

    @Override
    protected void initView() {
        super.initView();
        setTitle("邀请记录");
        userId=SharedPreferencesUtils.getInt("userId");
        showDialog();
        getData();
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        inviteRecordAdapter = new InviteRecordAdapter(mInviteRecords);
        return inviteRecordAdapter;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // A pull-down refresh repeats the first load rather than fetching only newer records.
        getData();
    }


    void getData() {
        HttpManager.getInviteRecords(userId)
                .subscribe(new ResultDataSubscriber<ArrayList<InviteRecord>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<InviteRecord> data) {
                        // Clearing first makes each load replace the previous records instead of
                        // adding duplicates.
                        mInviteRecords.clear();
                        mInviteRecords.addAll(data);
                        inviteRecordAdapter.notifyDataSetChanged();
                        // An empty result shows the no-records text in the load-more area.
                        if (mInviteRecords.isEmpty()) {
                            setLoadMoreText("暂无记录");
                        }
                    }
                });
    }

}
