/*
 * Shows either notices (type 0) or messages (any other type) in one paged recycler list.
 * setAdapter reads the type from the arguments and picks the adapter, and getData sends every load
 * to the matching request, so both depend on type having been read first. Pages are counted in
 * pageIndex: pull-down resets it to 1, load-more raises it, and each response clears the list on
 * page 1 or appends otherwise. Opening a notice starts its detail screen for request 50, and that
 * result marks the row as read.
 */
package com.sydetro.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.RecyclerViewFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.MainActivity;
import com.sydetro.user.activity.mine.NoticeDetailActivity;
import com.sydetro.user.adapter.MessageAdapter;
import com.sydetro.user.adapter.NoticeAdapter;
import com.sydetro.user.entity.Message;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class MessageFragment extends RecyclerViewFragment {


    private List<Message> messages = new ArrayList<>();

    /**
     * Page counter that starts at 1 and is shared by both request paths; only page 1 replaces the
     * list.
     */
    private int pageIndex = 1;
    private int userId;

    private BaseRecyclerAdapter adapter;
    private int type;

    public static MessageFragment newInstance(int type) {

        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Without arguments, type stays 0, so the fragment falls back to notice mode.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }

        if (type == 0) {
            adapter = new NoticeAdapter(messages);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The row position is sent along with the notice so onActivityResult can find
                    // the same row when the detail screen returns.
                    ActivityUtil.create(MessageFragment.this).go(NoticeDetailActivity.class)
                            .put("id", messages.get(position).getId())
                            .put("url", messages.get(position).getContenturl())
                            .put("position", position).startForResult(50);
                }
            });
        } else {
            adapter = new MessageAdapter(messages);
        }
        return adapter;
    }


    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        // Raised before the request; if the page comes back empty or the request fails, it is
        // lowered again, so the next load-more asks for the same page.
        pageIndex++;
        getData();
    }

    @Override
    protected void onFirstVisibleToUser() {
        userId = SharedPreferencesUtils.getInt("userId");
        setItemDecoration(DEFAULT_MARGIN_DIVIDER, 2);
        getData();
    }


    private void getData() {
        if (type == 0) {
            getNotices();
        } else {
            getMessages();
        }
    }

    private void getMessages() {
        HttpManager.getMessages(userId, 0, pageIndex)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<List<Message>>(this) {
                    @Override
                    public void onSuccess(String msg, List<Message> msgs) {
                        setRefreshing(false);
                        if (msgs != null) {
                            // An empty page past page 1 means the end of the list: the counter
                            // steps back and the list is left untouched. For example, load-more
                            // from page 3 asks for 4, gets nothing and returns to 3. An empty
                            // first page only sets the empty text and still clears the list below.
                            if (msgs.size() <= 0) {
                                if (pageIndex != 1) {
                                    setLoadMoreText("没有更多了");
                                    pageIndex--;
                                    return;
                                } else {
                                    setLoadMoreText("暂无消息");
                                }
                            }
                            if (pageIndex == 1) messages.clear();
                            messages.addAll(msgs);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Page 1 is never lowered, so the counter stays at least 1.
                        if (pageIndex != 1) pageIndex--;
                    }
                });
    }

    private void getNotices() {
        HttpManager.getMessaList(userId, 0, pageIndex)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<List<Message>>(this) {
                    @Override
                    public void onSuccess(String msg, List<Message> msgs) {
                        // Clears the shared unread flag that OrderFragment reads to show or hide
                        // its unread badge.
                        MainActivity.isRead = 0;
                        setRefreshing(false);
                        if (msgs != null) {
                            // Same empty-page and paging handling as in getMessages.
                            if (msgs.size() <= 0) {
                                if (pageIndex != 1) {
                                    setLoadMoreText("没有更多了");
                                    pageIndex--;
                                    return;
                                } else {
                                    setLoadMoreText("暂无消息");
                                }
                            }
                            if (pageIndex == 1) messages.clear();
                            messages.addAll(msgs);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (pageIndex != 1) pageIndex--;
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the notice detail screen (request 50) changes anything;
        // other results just reach the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 50 && data != null) {
                int position = data.getIntExtra("position", -1);
                // The bounds check skips a missing extra (-1) and any position no longer inside
                // the current list.
                if (position > -1 && position < messages.size()) {
                    messages.get(position).setIsRead(0);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    protected void onVisibleToUser() {
        // The user id is read again each time the page becomes visible, so later requests use the
        // currently stored id.
        userId = SharedPreferencesUtils.getInt("userId");
    }

    @Override
    protected void onInvisibleToUser() {

    }


}
