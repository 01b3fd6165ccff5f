/*
 * Shows the insured passengers, kept as a JSON map of name to ID number in preferences under
 * "insurance", as one row each. initView reads the allowed count peopleNum from the intent and
 * sets up the "新增" button that opens AddInsuranceActivity. onResume rebuilds the list through
 * initUI, so entries saved on that screen appear on return. Each row's delete icon removes its
 * entry, writes the map back and rebuilds the list.
 */
package com.sydetro.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *
 * 被保险人（旅客）
 */

public class InsuranceActivity extends TitleActivity {

    @BindView(R.id.ll_insurance)
    LinearLayout ll_insurance;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    private int peopleNum;
    private Gson gson;
    /**
     * Replaced by each parse in initUI and can become null when nothing is stored; keys are names,
     * so each name appears once.
     */
    private Map<String ,String> map=new HashMap<>();

    @Override
    protected int setContentId() {
        return R.layout.activity_insurance;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("被保人");

        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addRightButton("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext)
                        .go(AddInsuranceActivity.class)
                        .start();
            }
        });

        gson = new Gson();

        getRightButton(0).setTextColor(getResources().getColor(R.color.color_button_default));

         // Defaults to -1 when the extra is missing, in which case the tips text shows -1 and the
         // size check in initUI never matches.
         peopleNum=getIntent().getIntExtra("peopleNum",-1);
        tv_tips.setText(String.format(Locale.CHINA,"最多可添加%d位被保人信息",peopleNum));

    }

    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    private void initUI(){
        // Rows are cleared first so that each resume or delete redraws the list instead of
        // appending to it.
        ll_insurance.removeAllViews();

        String json = SharedPreferencesUtils.getString("insurance");
        // Gson yields null for an absent or empty string, which is why map is null-checked below.
        map= new Gson().fromJson(json,new TypeToken<Map<String, String>>() {}.getType());

        // Hides the add button only when the count equals peopleNum exactly: with peopleNum 2, two
        // entries hide it and one shows it.
        if(map !=null&&map.size()==peopleNum){
            getRightButton(0).setVisibility(View.GONE);
        }else {
            getRightButton(0).setVisibility(View.VISIBLE);
        }

        if(map !=null){
            // The entry is final so the delete listener can read its key.
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                View view = View.inflate(mContext, R.layout.item_insurance, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView id_card = (TextView) view.findViewById(R.id.id_card);
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                tv_name.setText(entry.getKey());
                id_card.setText(entry.getValue());
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes from the in-memory map, saves it, then initUI re-reads
                        // preferences so the rows and the add button reflect the saved state.
                        map.remove(entry.getKey());
                        String toJson = gson.toJson(map);
                        SharedPreferencesUtils.save("insurance",toJson);
                        initUI();
                    }
                });
                ll_insurance.addView(view);
            }
        }
    }
}
