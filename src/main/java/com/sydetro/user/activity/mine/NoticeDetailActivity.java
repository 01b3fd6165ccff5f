/*
 * Shows a single notice in the web view. initView reads the notice id and its list position from
 * the launching intent, and getNoticeDetail asks the server for the notice and loads its content
 * URL. Once that load succeeds, finish returns the position as an OK result so the caller can
 * update that row.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.R;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import rx.functions.Action0;

public class NoticeDetailActivity extends WebViewActivity {

    private int userId;
    private int id;
    private int position;
    /**
     * Set only after a successful fetch, and it decides whether finish reports a result.
     */
    private boolean shouldRefresh=false;

    @Override
    protected void initView() {
        super.initView();

        setTitle("公告详情");
        userId=SharedPreferencesUtils.getInt("userId");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to -1 when the intent carries no id; even that value is still sent to the
        // server.
        id=getIntent().getIntExtra("id",-1);
        position=getIntent().getIntExtra("position",-1);
        getNoticeDetail();
    }

    private void getNoticeDetail(){
        // The progress dialog opens when the request is subscribed; the third argument is passed
        // as 0.
        HttpManager.getNoticeInfo(id, userId,0)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // Reads contenturl from the response, so the page loads from that URL
                        // rather than from inline content.
                        String contenturl=jsonObject.get("contenturl").getAsString();
                        webView.loadUrl(contenturl);
                        shouldRefresh=true;
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);

                    }
                });
    }

    @Override
    public void finish() {
        // Without a successful load the activity finishes with no result set, so the caller gets
        // no position back.
        if(shouldRefresh){
            Intent intent=new Intent();
            intent.putExtra("position",position);
            setResult(RESULT_OK,intent);
        }
        super.finish();
    }
}
