/*
 * Shows the signed-in user's profile page with a list of rows that open other screens. initView
 * paints the cached name, signature and avatar from shared preferences straight away, then
 * getUserInfo refreshes them from the server. onResume and a pull-to-refresh repeat that request.
 * Taps on the rows all reach click, which starts the matching activity. A result code of 30 from
 * any started activity clears the stored user data, posts an exit event and opens the login
 * screen.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.sydetro.user.activity.ContactsActivity;
import com.sydetro.user.activity.LoginActivity;
import com.sydetro.user.activity.MoreActivity;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.User;
import com.sydetro.user.net.API;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.RxBus;

import java.net.URLDecoder;

import rx.functions.Action0;

/**
 * 我的
 */
public class MineActivity extends BaseActivity  {

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.tt_my_charter_bus)
    TwoTextLinearView ttMyCharterBus;
    @BindView(R.id.tt_my_designated)
    TwoTextLinearView ttMyDesignated;
    @BindView(R.id.tt_my_coupons)
    TwoTextLinearView ttMyCoupons;
    @BindView(R.id.tt_my_contacts)
    TwoTextLinearView ttMyContacts;
    @BindView(R.id.tt_share)
    TwoTextLinearView ttShare;
    @BindView(R.id.tt_pay_rule)
    TwoTextLinearView ttPayRule;
    @BindView(R.id.tt_feedback)
    TwoTextLinearView ttFeedback;
    @BindView(R.id.tt_more)
    TwoTextLinearView ttMore;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.backBtn)
    ImageButton backBtn;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.rightBtn)
    ImageButton rightBtn;

    @BindView(R.id.tt_call)
    TwoTextLinearView tt_call;

    @BindView(R.id.tv_unread)
    TextView tvUnread;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;


    /**
     * Last phone number read from shared preferences; an empty value means no profile request is
     * made.
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        // The bound fields, mSwipeRefreshLayout among them, are null until this call, so initView
        // has to come after it.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        // Fills the title bar bound from this layout: a white title, a transparent header and a
        // back arrow that finishes the activity.
        setDefaultTitle("我的", R.mipmap.back_white);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }
        });
        // Any isRead value above zero shows the unread badge; zero or less hides it with GONE so
        // it takes no space. onResume repeats this check so that a value changed while another
        // screen was in front is picked up.
        tvUnread.setVisibility(MainActivity.isRead > 0 ? View.VISIBLE : View.GONE);
        String headUrl = SharedPreferencesUtils.getString("userHeadUrl");
        String userName = SharedPreferencesUtils.getString("userName");
        String signa = SharedPreferencesUtils.getString("userSigna");
        headImage.setImageURI(headUrl);
        tvName.setText(userName);
        tvSignature.setText(signa);
        // getUserInfo reads the stored phone again itself and returns at once while it is empty.
        phone = SharedPreferencesUtils.getString("userPhone");
        getUserInfo();
        // The number shown on this row is the same one that the call dialog in click offers to
        // dial.
        tt_call.setRightText(TApplication.servicePhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvUnread.setVisibility(MainActivity.isRead > 0 ? View.VISIBLE : View.GONE);
        getUserInfo();
    }

    @OnClick({R.id.rl_info, R.id.tt_my_charter_bus, R.id.tt_my_designated, R.id.tt_my_coupons, R.id.tt_my_contacts,
            R.id.tt_share, R.id.tt_pay_rule, R.id.tt_feedback, R.id.tt_more,R.id.tt_call})
    void click(View v){
        // Ids not listed fall through without doing anything; only the views wired to click ever
        // arrive here.
        switch (v.getId()){
            case R.id.rl_info :
                ActivityUtil.create(this).go(PersonalInfoActivity.class).start();
                break;
            case R.id.tt_my_charter_bus :
                ActivityUtil.create(this).go(MyOrderActivity.class).start();
                break;
            case R.id.tt_my_designated :
                ActivityUtil.create(this).go(MyDistributionActivity.class).start();
                break;
            case R.id.tt_my_coupons :
                ActivityUtil.create(this).go(CouponsListActivity.class).put("type",1).start();
                break;
            case R.id.tt_my_contacts :
                ActivityUtil.create(this).go(ContactsActivity.class).put("canEdit",true).start();
                break;
            case R.id.tt_share :
                ActivityUtil.create(this).go(InviteFriendsActivity.class).start();
                break;
            case R.id.tt_pay_rule :
                String adCode = SharedPreferencesUtils.getString("adCode");
                // The rules page gets a URL built from the stored area code, e.g. an adCode of
                // "123" gives API.SPECIAL_CAR + "?areaCode=123".
                ActivityUtil.create(this).go(AccountingRulesActivity.class).put("url",API.SPECIAL_CAR +"?areaCode="+adCode).start();
                break;
            case R.id.tt_feedback :
                ActivityUtil.create(this).go(AdviceFeedback.class).start();
                break;
            case R.id.tt_call :
                // Dialing only happens on confirm; both buttons dismiss the dialog first.
                final MessageDialog messageDialog = new MessageDialog("提示","是否拨打客服电话"+ TApplication.servicePhone+"？",null,"确定","取消",false);
                messageDialog.show(getSupportFragmentManager(),"MessageDialog");
                messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                    @Override
                    public void confirmOnClick() {
                        messageDialog.dismiss();
                        Utils.callPhone(MineActivity.this, TApplication.servicePhone);
                    }

                    @Override
                    public void cancelOnClick() {
                        messageDialog.dismiss();
                    }
                });
                break;
            case R.id.tt_more :
                // onActivityResult does not test request code 10; only the result code decides
                // what happens on return.
                ActivityUtil.create(this).go(MoreActivity.class).startForResult(10);
                break;
        }
    }


    private void getUserInfo(){
        // The phone is read again so that a change saved since the last call (a logout, another
        // login) is used.
        phone = SharedPreferencesUtils.getString("userPhone");
        if(TextUtils.isEmpty(phone)){
            return;
        }
        // doOnSubscribe shows the loading dialog at the moment the request is subscribed, not when
        // this chain is built.
        HttpManager.getUserInfoAll(phone).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<User>(this){
            @Override
            public void onSuccess(String msg, User user) {
                // The head URL is percent-decoded before loading, e.g. %2F becomes /; the
                // single-argument decode uses the platform default charset.
                headImage.setImageURI(URLDecoder.decode(user.getHeadUrl()));
                tvName.setText(user.getNickname());
                tvSignature.setText(user.getSigna());
                // Both outcomes stop the pull-to-refresh spinner so it does not stay visible after
                // the request ends.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A null leftlayout leaves the back button as the layout defines it and sets no listener. The
     * title is always shown in white on a transparent bar.
     */
    protected void setDefaultTitle(String titleValue, Integer leftlayout){
        if(leftlayout!=null) {
            backBtn.setImageResource(leftlayout);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        title.setText(titleValue);
        title.setVisibility(View.VISIBLE);
        title.setTextColor(Color.WHITE);
        rlTitle.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only the result code is tested, so code 30 from any started activity logs the user out.
       // userId becomes -1 and the other user keys become empty strings, which makes getUserInfo
       // skip its request from then on.
       if(resultCode==30){
            SharedPreferencesUtils.save("userId",-1);
            SharedPreferencesUtils.save("userPhone","");
            SharedPreferencesUtils.save("userHeadUrl","");
            SharedPreferencesUtils.save("userName","");
            SharedPreferencesUtils.save("userSigna","");
            // Subscribers to the exit_action tag on RxBus learn of the logout before the login
            // screen opens.
            RxBus.get().post("exit_action","");
                   ActivityUtil.create(this).go(LoginActivity.class).startForResult(31);
        }
    }
}
