/*
 * Lets the user view and edit their profile. onCreate loads the stored user id, avatar URL and
 * phone number, and getUserInfo fills the form from the server. Tapping the avatar opens photo
 * selection under request 0; the picked path is sent to cropping under request 1, and the cropped
 * file path is stored in path and previewed. Saving checks the nickname and calls modifyUserInfo,
 * which either uploads path first and sends the returned URL, or resends the stored imageUrl.
 * Back, whether from the title button or the key, asks for confirmation before leaving.
 */
package com.sydetro.user.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.CropImageActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.custom.ClearEditText;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.dialog.SexSelectorDialog;
import com.sydetro.user.entity.User;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.ResultData;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.io.File;
import java.net.URLDecoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalInfoActivity extends TitleActivity implements SexSelectorDialog.SexSelectorAction {

    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.nickname)
    ClearEditText nickname;
    @BindView(R.id.sex)
    TextView tv_sex;
    @BindView(R.id.signature)
    ClearEditText signature;

    /**
     * Local file of the cropped avatar. It stays null until a crop returns, and a non-empty value
     * makes saving upload it.
     */
    private String path;
    /**
     * Remote avatar URL that is sent when no new image was chosen. It is replaced by the upload
     * result and written back to preferences after a successful upload.
     */
    private String imageUrl = "";
    private int userId;
    /**
     * getUserInfo queries by this number and skips loading when it is empty.
     */
    private String phone;


    @Override
    protected int setContentId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("个人信息");
        userId = SharedPreferencesUtils.getInt("userId");
        imageUrl = SharedPreferencesUtils.getString("userHeadUrl");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTips();
            }
        });
        addRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked after trimming, so a nickname made only of spaces is refused.
                if (TextUtils.isEmpty(nickname.getText().toString().trim())) {
                    Utils.showToast(mContext, "昵称不能为空");
                } else {
                    String nicknameStr = nickname.getText().toString().trim();
                    // sex starts at 0 and only the "男" label changes it to 1, so any other label
                    // text sends 0.
                    int sex = 0;
                    String signatureStr = signature.getText().toString();
                    if ("男".equals(tv_sex.getText())) {
                        sex = 1;
                    } else if ("女".equals(tv_sex.getText())) {
                        sex = 0;
                    }
                    // path is the field, so an avatar cropped earlier in this visit is uploaded
                    // together with these changes.
                    modifyUserInfo(userId, path, nicknameStr, sex, signatureStr);
                }

            }
        });
        phone = SharedPreferencesUtils.getString("userPhone");
        getUserInfo();
    }

    private void backTips() {
        final MessageDialog dialog = new MessageDialog("提示", "你确定放弃本次个人资料修改？", null, "确定", "取消", false);
        dialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
            @Override
            public void confirmOnClick() {
                dialog.dismiss();
                // onBackPressed does not pass through onKeyDown, so confirming leaves without
                // showing this dialog again.
                onBackPressed();
            }

            @Override
            public void cancelOnClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "MessageDialog");
    }

    @OnClick({R.id.headImage, R.id.sex})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.headImage:
                // Request code 0 marks the photo pick; onActivityResult passes the picked path on
                // to cropping.
                ActivityUtil.create(mContext).go(SelectPhotoDialog.class).startForResult(0);
                break;
            case R.id.sex:
                SexSelectorDialog sexSelectorDialog=new SexSelectorDialog();
                // The dialog opens on the sex tv_sex shows, 1 (male) when it shows none.
                sexSelectorDialog.setSex("女".equals(tv_sex.getText()) ? 0 : 1);
                sexSelectorDialog.setSexSelectorAction(this);
                sexSelectorDialog.show(getSupportFragmentManager(),"SexSelectorDialog");

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick or crop, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    // Local variable: the uncropped path only goes to the cropper and does not
                    // replace the field.
                    String path = data.getStringExtra("path");
                    cropImage(path);
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    // Only the cropped result is stored in the field that saving uploads.
                    path = data.getStringExtra("path");
                    headImage.setImageURI(Uri.parse("file://"+path));
                }
            }
        }
    }

    private void cropImage(String path) {
        // Mode 1 is passed to the cropper, and its result comes back under request code 1.
        ActivityUtil.create(mContext).go(CropImageActivity.class)
                .put("uri", path)
                .put("mode", 1)
                .startForResult(1);
    }


    private void modifyUserInfo(final int userId, final String path, final String nicknameStr, final int sex, final String signatureStr) {
        if (!TextUtils.isEmpty(path)) {
            showDialog();
            // Upload and update are chained: flatMap takes the uploaded image's URL and makes the
            // profile request with it, so the update runs only after the upload emits. Both calls
            // run on the IO scheduler, and onSuccess runs on the main thread, where it can touch
            // views.
            HttpManager.uploadFile(this, new File(path))
                    .flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {
                        @Override
                        public Observable<ResultData<JsonObject>> call(String s) {
                            // Kept so that onSuccess can save the new URL to preferences.
                            imageUrl = s;
                            return HttpManager.modifyUserInfo(userId, sex, s, signatureStr, nicknameStr);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            headImage.setImageURI(Uri.parse("file://"+path));
                            // onCreate reads userHeadUrl on the next visit, so saving without a
                            // new image then resends this URL.
                            SharedPreferencesUtils.save("userHeadUrl", imageUrl);
                            Utils.showToast(mContext, msg);
                            finish();
                        }
                    });
        } else {
            // No new avatar was chosen, so the URL from preferences, or from the last upload, is
            // sent unchanged.
            HttpManager.modifyUserInfo(userId, sex, imageUrl, signatureStr, nicknameStr)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                        @Override
                        public void onSuccess(String msg, JsonObject jsonObject) {
                            Utils.showToast(mContext, msg);
                            finish();
                        }
                    });
        }

    }

    private void getUserInfo() {
        // An empty phone number skips the request, and the form stays unfilled.
        if (!"".equals(phone)) {
            HttpManager.getUserInfoAll(phone)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showDialog();
                        }
                    })
                    .subscribe(new ResultDataSubscriber<User>(this) {
                        @Override
                        public void onSuccess(String msg, User user) {
                            // The head URL is URL-decoded before it is handed to the image view.
                            headImage.setImageURI(URLDecoder.decode(user.getHeadUrl()));
                            nickname.setText(user.getNickname());
                            signature.setText(user.getSigna());
                            // A profile without a sex leaves the field as it is.
                            Short sex = user.getSex();
                            if (sex != null && sex == 1) {
                                tv_sex.setText("男");
                            } else if (sex != null && sex == 0) {
                                tv_sex.setText("女");
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }
                    });
        }

    }

    @Override
    public void selectSexVal(int val) {
        // Values other than 0 and 1 leave the label unchanged.
        switch (val){
            case 0:
                tv_sex.setText("女");
                break;
            case 1:
                tv_sex.setText("男");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the back key is intercepted; other keys fall through to the default
                // handling below.
                backTips();
                // consume the key so the activity waits for the dialog's answer
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
