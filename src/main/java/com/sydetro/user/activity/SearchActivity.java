/*
 * Lets the user search for a place and returns the chosen one to the caller. At start, and
 * whenever the search box is emptied, it lists up to ten saved history places. Non-empty text
 * queries the AMap input-tips service for the current area code, and each answer replaces the
 * list. Tapping a row returns its coordinates, name and area code with result 102, saves the place
 * to history unless one with that name already exists, and closes the screen. The back button
 * opens city selection, whose result updates and persists the area code and district name used by
 * later queries.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.database.HistoryLocationDBManager;

import java.util.List;

public class SearchActivity extends BaseActivity implements Inputtips.InputtipsListener {
    private HistoryLocationDBManager manager;
    @BindView(R.id.back_btn)
    TextView back_btn;
    @BindView(R.id.et_search_content)
    EditText et_search_content;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.ll_location_adaptive)
    LinearLayout ll_location_adaptive;
    private String adCode;//查到code
    private String district;//查询城市
    @BindView(R.id.tv_clear)
    TextView tv_clear;//清空历史记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        manager = new HistoryLocationDBManager();
        // History is read with a limit of 10, the same cap used when the search box is cleared.
        List<Tip> list = manager.getLocations(this, 10);
        addLocationItem(list);
        // The clear link is shown only while history rows are on screen; a non-empty search hides
        // it.
        tv_clear.setVisibility(View.VISIBLE);
        adCode = SharedPreferencesUtils.getString("adCode");
        // A missing or empty saved area code falls back to a fixed default, so tip queries always
        // carry a code. district has no such fallback.
        if (adCode == null || "".equals(adCode)) {
            adCode = "0994";
        }
        district = SharedPreferencesUtils.getString("district");
        back_btn.setText(district);

    }

    @OnClick({R.id.back_btn, R.id.right_btn, R.id.tv_clear})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Request code 106 starts city selection. onActivityResult reacts only to result
                // code 107 and does not look at the request code.
                ActivityUtil.create(mContext).go(SelectCityActivity.class).startForResult(106);
                break;
            case R.id.right_btn:
                finish();
                break;
            case R.id.tv_clear:
                // Rows are removed only if the table clear reports success, so a failed clear
                // leaves the list untouched.
                boolean success = manager.clearTable(this);
                if (success) {
                    ll_location_adaptive.removeAllViews();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 107) {
            if (data != null) {
                district = data.getStringExtra("areaName");
                adCode = data.getStringExtra("areaCode");
                // Both values are persisted so that the next visit and the next tip query use the
                // chosen area instead of the default.
                SharedPreferencesUtils.save("adCode", adCode);
                SharedPreferencesUtils.save("district", district);
                back_btn.setText(district);
            }
        }
    }

    /**
     * Fires on every keystroke; each non-empty change starts a new asynchronous tip request, and
     * its response redraws the whole list if the text is still the same.
     */
    @OnTextChanged(R.id.et_search_content)
    void onLocationTextChange() {
        final String newText = et_search_content.getText().toString().trim();
        if (!"".equals(newText)) {
            // adCode is passed as the query's city, so tips are scoped to the selected area.
            InputtipsQuery inputquery = new InputtipsQuery(newText, adCode);
            Inputtips inputTips = new Inputtips(SearchActivity.this, inputquery);
            // An answer that comes after the text has changed again is dropped.
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int code) {
                    if (newText.equals(et_search_content.getText().toString().trim())) {
                        SearchActivity.this.onGetInputtips(list, code);
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
            // Hiding the clear link here marks the list as search results rather than history.
            tv_clear.setVisibility(View.GONE);
        } else {
            // Cleared text reloads history at once. A tip answer for earlier text that arrives
            // later is dropped by the check above, since its text no longer matches.
            List<Tip> list = manager.getLocations(this, 10);
            addLocationItem(list);
            tv_clear.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the tips that have a location as clickable rows, each followed by a divider line.
     */
    private void addLocationItem(List<Tip> list) {
        ll_location_adaptive.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_location_adaptive, null);
            final Tip tip = list.get(i);
            Utils.systemErr("-----------------" + tip.getPoint());
            // Tips without a point are skipped because the click handler needs coordinates. For
            // example, 3 tips with one lacking a point give 2 rows and 2 dividers.
            if (tip.getPoint() != null) {
                TextView tv_location_1 = (TextView) view.findViewById(R.id.tv_location_1);
                TextView tv_location_2 = (TextView) view.findViewById(R.id.tv_location_2);
                tv_location_1.setText(tip.getName());
                tv_location_2.setText(tip.getDistrict());
                // The tip is kept as the row's tag so that the click handler reads it back from
                // the clicked view.
                view.setTag(tip);
                ll_location_adaptive.addView(view);
                View line = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The divider is 1 pixel high and inset 10 pixels on each side.
                params.leftMargin = 10;
                params.rightMargin = 10;
                line.setBackgroundColor(getResources().getColor(R.color.color_line_default));
                ll_location_adaptive.addView(line, params);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tip tip = (Tip) v.getTag();
                        Intent intent = new Intent();
                        intent.putExtra("latitude", tip.getPoint().getLatitude());
                        intent.putExtra("longitude", tip.getPoint().getLongitude());
                        intent.putExtra("location", tip.getName());
                        intent.putExtra("adCode", adCode);

                        setResult(102, intent);

                        // Duplicates are detected by name only, so two places with the same name
                        // but different coordinates keep only the one saved first.
                        boolean isHasSame = manager.isHasSameData(SearchActivity.this, tip.getName());
                        if (!isHasSame) {
                            manager.saveLocation(SearchActivity.this, tip.getName(), tip.getDistrict(), tip.getPoint().getLatitude() + "", tip.getPoint().getLongitude() + "");
                        }
                        finish();
                    }
                });
            }


        }
    }

    /**
     * Also reached through the per-request listener in onLocationTextChange, which filters out
     * stale answers first.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        addLocationItem(list);
    }


}
