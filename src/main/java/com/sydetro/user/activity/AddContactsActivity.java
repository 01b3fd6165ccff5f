/*
 * Screen for adding a frequent passenger, or editing one, with a name, an ID number and a phone
 * number for the user id stored in shared preferences. initView reads the intent's "type": a value
 * of 1 fills the form from the intent extras and keeps the "id" extra, and any other value means a
 * new entry. On submit, onViewClick validates the form and copies the trimmed values into name,
 * card and phone. It then shows a dialog and calls addContact or updateContact. Those two methods
 * read the fields, so they must run only after onViewClick has set them.
 */
package com.sydetro.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.R;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

public class AddContactsActivity extends TitleActivity {
    private int userId;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_card)
    EditText et_card;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.submit_btn)
    TextView submit_btn;

    private String id;
    private String name;
    private String card;
    private String phone;
    private int type = 0;//0 新增联系人 1 更新联系人

    @Override
    protected int setContentId() {
        return R.layout.activity_add_contacts;
    }

    @Override
    protected void initView() {
        super.initView();
        userId = SharedPreferencesUtils.getInt("userId");
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            // id is only set in edit mode and stays null otherwise, and only updateContact sends
            // it.
            id = getIntent().getStringExtra("id");
            setTitle("编辑常用乘车人");
            name = getIntent().getStringExtra("name");
            phone = getIntent().getStringExtra("phone");
            card = getIntent().getStringExtra("card");
            et_name.setText(name);
            et_card.setText(card);
            et_phone.setText(phone);
            submit_btn.setText("确认修改");
        } else {
            setTitle("添加常用乘车人");
            submit_btn.setText("确认添加");
        }
    }

    void addContact() {
        // Only success is handled here, by returning RESULT_OK to the caller and closing the
        // screen; any other outcome is left to ResultDataSubscriber.
        HttpManager.addLinkman(userId, name, phone, card).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {

                setResult(RESULT_OK);
                finish();
            }
        });
    }

    void updateContact() {
        // The same fields as addContact are sent, plus the record id read in initView.
        HttpManager.updateLinkman(id, userId, name, phone, card).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @OnClick(R.id.submit_btn)
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入正确的姓名");
                    return;
                }
                card = et_card.getText().toString().trim();
                if (TextUtils.isEmpty(card)) {
                    showToast("请输入正确的证件号");
                    return;
                }
                phone = et_phone.getText().toString().trim();
                // The phone number is optional, so an empty value passes, but any other value must
                // be exactly 11 characters long; a 10-character entry is rejected. Only the length
                // is checked, not the digits.
                if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }

                showDialog();
                // Any type other than 1 falls through to adding.
                if (type == 1) {
                    updateContact();
                } else {
                    addContact();
                }
                break;
        }
    }
}
