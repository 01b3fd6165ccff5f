/*
 * Shows one driver's profile in a list header and pages through that driver's reviews below it.
 * The caller passes "role" and "driverId"; personalCenter runs on an IO thread and its result
 * comes back on the main thread. A response for page 1 clears the reviews and fills the header,
 * while later pages only add reviews. pageIndex is shared by pullDownRefresh, loadMore and both
 * callbacks: it moves forward before a request and moves back when a later page is empty or the
 * request fails.
 */
package com.sydetro.user.activity;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.view.XTwoTextView;
import com.sydetro.user.R;
import com.sydetro.user.adapter.AppraiseAdapter;
import com.sydetro.user.entity.Appraise;
import com.sydetro.user.entity.UserInfo;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriverInfoActivity extends RecyclerListActivity {

    /**
     * The same list is handed to the adapter, so it is only cleared and added to, never replaced.
     */
    private List<Appraise> appraises = new ArrayList<>();
    private AppraiseAdapter appraiseAdapter;
    private TextView nameView, tv_signature, tv_idCard, tv_score;
    private SimpleDraweeView headImage;
    private XTwoTextView ttv_order_num, ttv_ranking;
    /**
     * Pages are numbered from 1; page 1 is the one that resets the list and header.
     */
    private int pageIndex = 1;
    private View header;
    private int role, driverId;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        appraiseAdapter = new AppraiseAdapter(appraises);
        // The driver profile layout is used as the adapter's header rather than as the content
        // view, so it scrolls with the reviews.
        header = View.inflate(mContext, R.layout.activity_driver_info, null);
        headImage = (SimpleDraweeView) header.findViewById(R.id.headImage);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        tv_signature = (TextView) header.findViewById(R.id.tv_signature);
        tv_idCard = (TextView) header.findViewById(R.id.tv_idCard);
        tv_score = (TextView) header.findViewById(R.id.tv_score);
        ttv_order_num = (XTwoTextView) header.findViewById(R.id.ttv_order_num);
        ttv_ranking = (XTwoTextView) header.findViewById(R.id.ttv_ranking);
        appraiseAdapter.setHeaderView(header);
        return appraiseAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("司机主页");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSwipeRefreshLayoutBackground(0xffffffff);
        // If an extra is missing, -1 is sent to the server as is.
        role = getIntent().getIntExtra("role", -1);
        driverId = getIntent().getIntExtra("driverId", -1);
        //分割线
        this.setItemDecoration(RecyclerListActivity.DEFAULT_DIVIDER);
        setLoadMoreText("正在载入");
        showDialog();
        getData();
    }

    private void getData() {
        HttpManager.personalCenter(driverId, role, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<UserInfo>(DriverInfoActivity.this) {
                    @Override
                    public void onSuccess(String msg, UserInfo userInfo) {
                        // Stops the pull-down spinner whether the request came from a refresh or
                        // from loading more.
                        setRefreshing(false);
                        if (pageIndex == 1) {
                            appraises.clear();
                            // For roles 4 and 5 only the label of the second counter changes; its
                            // value is still getCancel().
                            if (role == 4 || role == 5) {
                                ttv_ranking.setTopText("服务次数");
                            }
                            headImage.setImageURI(Uri.parse(userInfo.getHeadUrl()));
                            // The score is shown with one decimal; for example, 4.76 becomes
                            // "4.8".
                            tv_score.setText(String.format(Locale.CHINA, "%.1f", Float.valueOf(userInfo.getScore())));
                            ttv_order_num.setBottomText(String.valueOf(userInfo.getTotalCount()));
                            ttv_ranking.setBottomText(String.valueOf(userInfo.getCancel()));
                            // Car number and car name are separated by a full-width space.
                            tv_signature.setText(String.format("%s　%s", userInfo.getCarNum(), userInfo.getCarName()));
                            nameView.setText(userInfo.getName());
                            // The ID number goes through hideIDCardNumber before display.
                            tv_idCard.setText(String.format("身份证号　%s", StringUtils.hideIDCardNumber(userInfo.getCardNum())));
                        }
                        ArrayList<Appraise> comments = userInfo.getCommentList();
                        // For example, if page 3 comes back empty, pageIndex returns to 2 and the
                        // footer says there is no more, so the next loadMore asks for page 3
                        // again.
                        if (comments != null && comments.size() > 0) {
                            appraises.addAll(comments);
                        } else if (pageIndex == 1) {
                            setLoadMoreText("暂无评价");
                        } else if (pageIndex > 1) {
                            pageIndex--;
                            setLoadMoreText("没有更多了");
                        }
                        appraiseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The server's message replaces the footer text, and a failed later page
                        // is undone so that it can be requested again.
                        super.onError(code, msg);
                        setRefreshing(false);
                        setLoadMoreText(msg);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    @Override
    protected void pullDownRefresh() {
        // Resetting to page 1 makes the success callback clear the old reviews and refresh the
        // header.
        pageIndex = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        // The page number goes up before the request is sent; it goes back down if that page
        // comes back empty or the request fails.
        pageIndex++;
        getData();
    }
}
