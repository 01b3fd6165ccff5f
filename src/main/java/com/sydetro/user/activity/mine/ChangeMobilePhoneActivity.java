/*
 * Lets the user stored in preferences replace their phone number. The old number is prefilled from
 * shared preferences, a verification code is requested for it, and on submit the code is checked
 * before the new number is sent with the user id. The two requests run as one chain, so the change
 * request is made only when the code check returns result code 0. A timer keeps the get-code view
 * disabled between requests, and the submit button stays disabled while a submit is in progress.
 */
package com.sydetro.user.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.StringUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.custom.ClearEditTextNormal;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.CountDownTimer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChangeMobilePhoneActivity extends TitleActivity {

	@BindView(R.id.et_mobile_pre)
	EditText et_mobile_pre;
	@BindView(R.id.et_mobile_new)
	EditText et_mobile_new;
	@BindView(R.id.code)
	ClearEditTextNormal ct_code;
	@BindView(R.id.getcode)
	TextView getcode;
	@BindView(R.id.submit_btn)
	Button submit_btn;
	/**
	 * Read from preferences in initView and sent with the change request.
	 */
	private int userId;


	@Override
	protected int setContentId() {
		return R.layout.activity_change_mobile_phone;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("修改手机");
		setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userId = SharedPreferencesUtils.getInt("userId");
		String phone = SharedPreferencesUtils.getString("userPhone");
		// Prefills only when a saved number exists; otherwise the field stays empty for the user
		// to type.
		if (null != phone && !"".equals(phone)) et_mobile_pre.setText(phone);
	}

	@OnClick({R.id.getcode, R.id.submit_btn})
	void onClick(View v) {
		// Both numbers are read and trimmed before the switch, so the get-code branch requests a
		// code for the old number in et_mobile_pre.
		String mobile = et_mobile_pre.getText().toString().trim();
		String mobileNew = et_mobile_new.getText().toString().trim();
		switch (v.getId()) {
			case R.id.getcode:
				if (TextUtils.isEmpty(mobile)) {
					Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
				} else {
					sendSmsCode(mobile);
				}
				break;
			case R.id.submit_btn:
				String code = ct_code.getText().toString().trim();
				// Checks run in this order: code, old number empty, old number invalid, new number
				// empty, new number invalid. Every number failure shows the same tip_mobile
				// message.
				if (TextUtils.isEmpty(code)) {
					Utils.showToast(mContext, getResources().getString(R.string.tip_code_null));
				} else if (TextUtils.isEmpty(mobile)) {
					Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
				} else if (!StringUtils.isPhoneNumberValid(mobile)) {
					Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
				} else if (TextUtils.isEmpty(mobileNew)) {
					Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
				} else if (!StringUtils.isPhoneNumberValid(mobileNew)) {
					Utils.showToast(mContext, getResources().getString(R.string.tip_mobile));
				} else {
					// Disabled before the request so a second tap cannot start another check; the
					// failure paths in checkSmsCode turn it back on.
					submit_btn.setEnabled(false);
					checkSmsCode(mobile, mobileNew, code);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 发送验证码
	 * @param mobile 手機號碼
	 */
	private void sendSmsCode(String mobile) {
		HttpManager.sendSmsCode(mobile, "0", "0")
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						showDialog();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultDataSubscriber<JsonObject>(ChangeMobilePhoneActivity.this) {
					@Override
					public void onSuccess(String msg, JsonObject data) {
						Utils.showToast(mContext, msg);
						// Only the timer's onFinish re-enables getcode, so no new code can be
						// requested until the 60000 ms countdown ends.
						timer.start();
						getcode.setEnabled(false);
					}
				});
	}

	/**
	 * 校驗驗證碼
	 */
	private void checkSmsCode(final String mobile, final String mobileNew, String code) {
		HttpManager.checkSms(mobile, code)
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						showDialog();
					}
				}).flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
			@Override
			public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> jsonObjectResultData) {
				Observable<ResultData<JsonObject>> observable = null;
				// Only result code 0 moves on to the change request. Any other code ends the flow
				// here with the server's message and a re-enabled submit button.
				if (jsonObjectResultData.getResult_code() == 0) {
					observable = HttpManager.modifyUserPhone(userId, mobile, mobileNew);
				} else {
					dismissDialog();
					submit_btn.setEnabled(true);
					Utils.showToast(mContext, jsonObjectResultData.getMessage());
				}
				return observable;
			}
		}).subscribe(new ResultDataSubscriber<JsonObject>(ChangeMobilePhoneActivity.this) {

			@Override
			public void onSuccess(String msg, JsonObject data) {
				Utils.showToast(mContext, msg);
				// Saving the new number means the next visit prefills it as the old number.
				SharedPreferencesUtils.save("userPhone", mobileNew);
				finish();
			}

			@Override
			protected void onError(int errorcode, String errorMessage) {
				super.onError(errorcode, errorMessage);
				submit_btn.setEnabled(true);
			}
		});
	}

	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (!isDestroy)
				getcode.setText(String.format("剩余%s秒", millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			getcode.setEnabled(true);
			getcode.setText("获取验证码");
		}
	};

}
