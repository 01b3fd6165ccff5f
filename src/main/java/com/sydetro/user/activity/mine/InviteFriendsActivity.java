/*
 * Shows how many friends the user has invited and lets them share an invite link that carries
 * their user id. The title bar also opens the invite records list. The count starts at 0 and is
 * replaced when the invite-count request returns a num value.
 */
package com.sydetro.user.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.sydetro.user.R;
import com.sydetro.user.net.API;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.util.JsonUtils;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.share.ShareUtils;

import java.util.Locale;

public class InviteFriendsActivity extends TitleActivity {
	@BindView(R.id.tv_count)
	TextView tv_count;
	private int userId;
	@Override
	protected int setContentId() {
		return R.layout.activity_invite_friends;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("邀请好友");
		addRightButton("邀请记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.create(mContext).go(InviteRecordsActivity.class).start();
			}
		});
		// Shown as 0 right away so the label is never blank while the request runs.
		setCountText(0);
		userId=SharedPreferencesUtils.getInt("userId");
		showDialog();
		getData();

	}

	void getData() {
		HttpManager.getInviteCount(userId)
				.subscribe(new ResultDataSubscriber<JsonObject>(this) {
					@Override
					public void onSuccess(String msg, JsonObject data) {
						JsonUtils jsonUtils= new JsonUtils(data);
						setCountText(jsonUtils.optInt("num"));
					}
				});
	}

	void setCountText(int count) {
		String text = String.format(Locale.CHINA, "已经成功邀请%s位好友注册", count);
		String num = String.valueOf(count);
		// The span starts at 6 because the fixed text before the number is six characters long.
		// For 12 friends num is "12", so the range 6 to 8 covers its two digits in orange_ff.
		tv_count.setText(StringUtils.getSpannableString(this, text, 6, 6 + num.length(), R.color.orange_ff));
	}

	@OnClick(R.id.action_sure)
	void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.action_sure:
				// The share link adds the user id to API.SHARE as a query parameter.
				ShareUtils.share(this, "我出行一直用古城易行，既经济又便捷！", "古城易行", API.SHARE + "?userId=" + userId);
				break;
		}
	}
}
