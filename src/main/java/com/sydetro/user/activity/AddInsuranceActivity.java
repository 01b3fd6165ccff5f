/*
 * Screen that records an insured person's name and ID number in shared preferences, without any
 * network call. saveInsurance validates both fields and reads the JSON map stored under
 * "insurance". It adds the new entry and writes the whole map back. onClick closes the screen only
 * when saving succeeds.
 */
package com.sydetro.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;

import java.util.HashMap;
import java.util.Map;

public class AddInsuranceActivity extends TitleActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_id_card)
    EditText et_id_card;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    // 保险
    private Map<String, String> map = new HashMap<>();
    /**
     * Created in initView, which must run before saveInsurance uses it.
     */
    private Gson gson;

    @Override
    protected int setContentId() {
        return R.layout.activity_add_insurance;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("添加保险人");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gson = new Gson();

    }


    @OnClick({R.id.btn_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (saveInsurance()) {
                    finish();
                }
                break;
        }
    }

    private boolean saveInsurance() {
        String name = et_name.getText().toString().trim();
        String id_card = et_id_card.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Utils.showToast(mContext, "请输入姓名！");
            return false;
        }

        if (TextUtils.isEmpty(id_card)) {
            Utils.showToast(mContext, "请输入身份证号！");
            return false;
        }

        String json = SharedPreferencesUtils.getString("insurance");

        if (!TextUtils.isEmpty(json)) {
            // The stored map replaces the in-memory one so earlier entries are kept. When nothing
            // is stored yet, the current map is used as it is.
            map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        // 保险
        map.put(name, id_card);
        // The map is keyed by name, so saving the same name twice keeps only the later ID number.
        // For example, "A"→"1" followed by "A"→"2" leaves the single entry "A":"2".
        String newjson = gson.toJson(map);
        SharedPreferencesUtils.save("insurance", newjson);
        return true;
    }

}
