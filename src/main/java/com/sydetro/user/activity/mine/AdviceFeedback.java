/*
 * Feedback form. As the user types, a label shows how many of 200 characters remain. The right
 * title button submits the trimmed text together with the saved user id through
 * HttpManager.addFeedBackApp. On success the server message is shown and the screen closes. Errors
 * go to the default subscriber handling.
 */
package com.sydetro.user.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import java.util.Locale;

import rx.functions.Action0;

/**
 * 意见反馈
 */
public class AdviceFeedback extends TitleActivity {
    @BindView(R.id.et_advice)
    EditText et_advice;
    @BindView(R.id.tv_residue)
    TextView tv_residue;
    /**
     * The limit is used only to compute the count shown in the label. Nothing here stops input
     * past it, so residue can go below zero.
     */
    private final int MAX_CHARACTER = 200;
    private int userId, residue;

    @Override
    protected int setContentId() {
        return R.layout.activity_advice_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        // The user id is read once when the screen opens, and addFeedBack uses that value.
        userId = SharedPreferencesUtils.getInt("userId");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFeedBack();
            }
        });
    }

    @OnTextChanged(R.id.et_advice)
    void onTextChange() {
        String content = et_advice.getText().toString();
        // The count uses the untrimmed text, so spaces count too. For example, 50 typed characters
        // give residue 150 and the text "还可以输入150字".
        residue = MAX_CHARACTER - content.length();
        tv_residue.setText(String.format(Locale.CHINA, "还可以输入%d字", residue));
    }

    private void addFeedBack() {
        // The text is trimmed, so input made only of whitespace counts as empty and gets the
        // "please enter content" toast.
        String content = et_advice.getText().toString().trim();
        // With a user id of -1, submitting returns with no message and no request.
        if (userId == -1) return;
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(mContext, "请输入内容");
            return;
        }
        // The progress dialog opens when the request is subscribed; the subscriber gets this
        // activity as its context.
        HttpManager.addFeedBackApp(userId, 0, content).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject obj) {
                // On success the server's message is shown and the screen closes, so the form
                // cannot be submitted twice.
                Utils.showToast(mContext, msg);
                finish();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }
}
