/*
 * Lets the rider rate a driver with a star score and a written comment, then posts both for an
 * order. initView reads the order, type and driver ids from the intent and the user id from
 * preferences, and keeps the score in step with the rating bar. Each edit of the text box
 * refreshes the remaining-character label. Tapping "提交" runs addComments, which checks its input,
 * shows a dialog when the request is subscribed and, on success, closes the tracked activities.
 */
package com.sydetro.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;

import java.util.Locale;

import rx.functions.Action0;

/**
 * 评价司机
 *
 */

public class EvaluationActivity extends TitleActivity {
    @BindView(R.id.et_advice)
    EditText et_advice;
    @BindView(R.id.tv_residue)
    TextView tv_residue;
    @BindView(R.id.rb_evaluation)
    RatingBar rb_evaluation;
    @BindView(R.id.tv_score)
    TextView tv_score;
    /**
     * Set only in onTextChange as MAX_CHARACTER minus the text length.
     */
    private int residue;
    private final int MAX_CHARACTER = 200;
    /**
     * Stays 0 until the rating bar reports a change; addComments treats 0 as "no score chosen".
     */
    private float score;
    private int orderId, type, driverId,userId;

    @Override
    protected int setContentId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("立即评价");
        userId= SharedPreferencesUtils.getInt("userId");

        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComments();
            }
        });
        // A missing extra gives -1 here, and addComments sends nothing while orderId or type is
        // negative.
        orderId = getIntent().getIntExtra("orderId", -1);
        type = getIntent().getIntExtra("type", -1);
        driverId = getIntent().getIntExtra("driverId", -1);

        getRightButton(0).setTextColor(getResources().getColor(R.color.color_button_default));

        rb_evaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The full float is kept for the request, even though the label below shows only
                // the whole number.
                score = rating;
                // The cast truncates, so a rating of 3.5 shows "3分" but 3.5 is still sent.
                String scoreStr = String.format(Locale.CHINA, "%d分", (int) score);
                tv_score.setText(scoreStr);
            }
        });
    }

    @OnTextChanged(R.id.et_advice)
    void onTextChange() {
        String content = et_advice.getText().toString();
        // For example, 37 characters typed gives 200 - 37 = 163 in the label.
        residue = MAX_CHARACTER - content.length();
        tv_residue.setText(String.format(Locale.CHINA, "还可以输入%d字", residue));
    }

    private void addComments() {
        // Checks in order: score, then comment text, then ids; each failed check shows a toast or,
        // for the ids, does nothing.
        if (score == 0) {
            Utils.showToast(mContext, "请选择分数");
        } else {
            String advice = et_advice.getText().toString();
            if (TextUtils.isEmpty(advice)) {
                Utils.showToast(mContext, "请输入评价内容");
            } else {
                // Requires both ids to be non-negative, so the -1 defaults from a missing intent
                // extra block the request.
                if(orderId>=0&&type>=0){
                    HttpManager.addComments(orderId, type, score, advice, userId, driverId)
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // The dialog appears as soon as the request is subscribed.
                                    showDialog();
                                }
                            })
                            .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                                @Override
                                public void onSuccess(String msg, JsonObject jsonObject) {
                                    Utils.showToast(EvaluationActivity.this.mContext, "评价成功");
                                    // Closes every activity held by AtyContainer; finish() then
                                    // also ends this screen.
                                    AtyContainer.getInstance().finishAllActivity();
                                    finish();
                                }

                                @Override
                                protected void onError(int code, String msg) {
                                    // Only hands the failure to the base subscriber's handling.
                                    super.onError(code, msg);
                                }
                            });
                }
            }
        }
    }
}
