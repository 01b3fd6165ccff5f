/*
 * Lets the user file a complaint about an order. initView loads a fixed list of eight reasons into
 * a RecyclerView. A tap on a row marks that reason as the only selection. The confirm button then
 * checks the selection and the typed text before addComplaint posts them. The activity is its own
 * item-click listener, and mListData is shared between the adapter and both click handlers, so the
 * selection state lives in the Complaints objects themselves. userId comes from shared
 * preferences, and coverId and orderId come from the intent.
 */
package com.sydetro.user.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.adapter.ComplaintsAdapter;
import com.sydetro.user.entity.Complaints;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Describe:我要投诉
 */

public class ComplaintsActivity extends TitleActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    private int userId;
    /**
     * Holds eight entries after initView; the adapter reads this same list, so any change must be
     * followed by a notify call on the adapter.
     */
    private List<Complaints> mListData = new ArrayList<>();
    private ComplaintsAdapter complaintsAdapter;
    /**
     * selectContent and description are set only in onCLick, just before addComplaint reads them.
     */
    private String selectContent;
    private String description;
    private boolean isHasSelect = false;
    private int coverId;
    private int orderId;

    @Override
    protected int setContentId() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我要投诉");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userId = SharedPreferencesUtils.getInt( "userId" );
        // A missing extra leaves -1, which addComplaint treats as a reason not to send anything.
        coverId = getIntent().getIntExtra( "coverId",-1 );
        orderId = getIntent().getIntExtra( "orderId",-1 );
        // The entries are created first and labelled by index afterwards. The last one, index 7,
        // is the reason that onCLick treats as needing typed text.
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.add( new Complaints() );
        mListData.get( 0 ).setContent( "乘客拒付车费" );
        mListData.get( 1 ).setContent( "无故取消订单" );
        mListData.get( 2 ).setContent( "乘客态度不好" );
        mListData.get( 3 ).setContent( "乘客迟到" );
        mListData.get( 4 ).setContent( "车主迟到" );
        mListData.get( 5 ).setContent( "乘客变更路线" );
        mListData.get( 6 ).setContent( "恶意评价" );
        mListData.get( 7 ).setContent( "其他" );
        HorizontalDividerItemDecoration defaultItemDecoration = new HorizontalDividerItemDecoration.Builder( this )
                .colorResId( R.color.dividing_line_color )
                .marginResId( R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin )
                .size( 5 )
                .build();
        recyclerView.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false ) );
        recyclerView.addItemDecoration( defaultItemDecoration );
        complaintsAdapter = new ComplaintsAdapter( mListData );
        recyclerView.setAdapter( complaintsAdapter );
        complaintsAdapter.setOnItemClickListener( this );
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every flag is cleared before one is set, so at most one reason is selected.
        // notifyDataSetChanged redraws all rows, so the previous mark disappears. A position
        // outside 0..7 would throw from get.
        for (int i = 0; i < mListData.size(); i++) {
            mListData.get( i ).setIsSelect( false );
        }
        mListData.get( position ).setIsSelect( true );
        complaintsAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_confirm})
    void onCLick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Reset on each press, so a result from an earlier press cannot count as a
                // selection now.
                isHasSelect = false;
                for (int i = 0; i < mListData.size(); i++) {
                    Complaints complaints = mListData.get( i );
                    if (complaints.getIsSelect()) {
                        isHasSelect = true;
                        // Comparing references with the list's last element picks out the final
                        // reason. For that reason the text box must be non-empty; otherwise a
                        // toast is shown and nothing is sent. Every other reason accepts empty
                        // text.
                        if (complaints == mListData.get( mListData.size() - 1 )) {
                            if (TextUtils.isEmpty( et_content.getText().toString() )) {
                                Utils.showToast( mContext, "请填写具体的内容" );
                                return;
                            } else {
                                selectContent = complaints.getContent();
                                description = et_content.getText().toString();
                            }
                        } else {
                            selectContent = complaints.getContent();
                            description = et_content.getText().toString();
                        }
                    }
                }
                // With no selected entry the user gets a prompt instead of a request.
                if (!isHasSelect) {
                    Utils.showToast( mContext, "请选择投诉原因" );
                } else {
                    addComplaint();
                }
                break;
        }
    }

    private void addComplaint() {
        // Sends only when both intent extras were present; if either is -1, the press has no
        // visible effect.
        if (coverId!=-1&&orderId!=-1){
            HttpManager.addComplaint( userId, orderId, 0, coverId, selectContent, description )
                    .doOnSubscribe( new Action0() {
                        @Override
                        public void call() {
                            // showDialog runs when the request is subscribed to, before any
                            // response arrives.
                            showDialog();
                        }
                    } )
                    .subscribe( new ResultDataSubscriber<JsonObject>( this ) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            Utils.showToast( mContext, msg );
                            finish();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError( code, msg );
                        }
                    } );
        }
    }
}
