/*
 * Paged list of the reviews for the driver whose id comes from the intent, or -1 when the extra is
 * absent. initView loads page 1. pullDownRefresh resets pageIndex to 1, and loadMore moves it
 * forward. getEvalation shows a dialog when the request is subscribed and parses the response's
 * "comList" array into Appraise objects. Page 1 replaces the list contents and later pages are
 * appended. The adapter holds the same mDatas list, so each change is followed by
 * notifyDataSetChanged.
 */
package com.sydetro.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.sydetro.user.R;
import com.sydetro.user.adapter.AppraiseAdapter;
import com.sydetro.user.entity.Appraise;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class AllEvaluationActivity extends RecyclerListActivity {
    private AppraiseAdapter appraiseAdapter;
    /**
     * The adapter keeps this list instance, so its contents must be changed in place and the field
     * must not be reassigned.
     */
    private List<Appraise> mDatas = new ArrayList<>();
    private int pageIndex = 1;

    private int driverId;

    @Override
    protected void initView() {
        super.initView();
        setTitle("全部评价");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        driverId = getIntent().getIntExtra("driverId", -1);
        getEvalation();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        appraiseAdapter = new AppraiseAdapter(mDatas);
        return appraiseAdapter;
    }

    private void getEvalation() {
        HttpManager.getEvalation(driverId, pageIndex)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String message, JsonObject data) {

                setRefreshing(false);
                JsonArray comList = data.getAsJsonArray("comList");

                // The array is converted to a string and parsed with a TypeToken so that Gson
                // builds a List of Appraise.
                List<Appraise> appraises = new Gson().fromJson(comList.toString(), new TypeToken<List<Appraise>>() {
                }.getType());

                if (appraises != null) {
                    // When a page after the first comes back empty, pageIndex is rolled back; an
                    // empty page 3 sets it to 2, so the next loadMore asks for page 3 again. An
                    // empty first page continues below so that mDatas is cleared of old items.
                    if (appraises.size() <= 0) {
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        } else {
                            setLoadMoreText("暂无消息");
                        }
                    }

                    // Only a first-page result discards what is already shown, which covers both
                    // the initial load and a pull-down refresh.
                    if (pageIndex == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(appraises);
                    appraiseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                // A failed load more asks for the same page next time.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }



    @Override
    protected void pullDownRefresh() {
        // Resetting to 1 makes the success handler replace the list instead of appending to it.
        pageIndex = 1;
        getEvalation();
    }

    @Override
    protected void loadMore() {
        // Incremented before the request; the empty-page branch and a failed request undo it.
        pageIndex++;
        getEvalation();
    }
}
