/*
 * Shows one bus line's detail. It reads the serialized line passed under "data", titles the screen
 * with the line's name and places a PublicBusFragment for it under the tag "bus". A click on one
 * of the three frames either opens the map screen with the same line or is passed to the fragment
 * found by that tag. The tag used when adding the fragment must therefore match the tag used when
 * looking it up.
 */
package com.sydetro.user.activity.travel;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.OnClick;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.sydetro.user.R;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.fragment.PublicBusFragment;

//公交详情
public class PublicBusDetailActivity extends TitleActivity {

    private PubBusInfo pubBusInfo;

    @Override
    protected int setContentId() {
        return R.layout.activity_public_bus_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without the extra the activity closes at once, pubBusInfo stays null and no fragment is
        // added.
        pubBusInfo = (PubBusInfo) getIntent().getSerializableExtra("data");
        if(pubBusInfo==null){
            finish();
        }else{
            setTitle(pubBusInfo.getName());
            PublicBusFragment publicBusFragment = PublicBusFragment.getInstance(pubBusInfo);
            publicBusFragment.setUserVisibleHint(true);
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, at the risk that it is lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    publicBusFragment, "bus").commitAllowingStateLoss();
        }
    }

    @OnClick({R.id.fl_map, R.id.fl_change, R.id.fl_guide})
    void onViewClick(View view){
        switch (view.getId()){
            case R.id.fl_map:
                // The map screen gets the same object under the same "data" key that this screen
                // read.
                ActivityUtil.create(this).go(PublicBusMapActivity.class).put("data",pubBusInfo).start();
                break;
            case R.id.fl_change:
                Fragment fragmentChange = getSupportFragmentManager().findFragmentByTag("bus");
                // The change and guide actions are skipped when no attached PublicBusFragment
                // holds the tag.
                if (fragmentChange != null && !fragmentChange.isDetached() && fragmentChange instanceof PublicBusFragment) {
                    ((PublicBusFragment)fragmentChange).changeLine();
                }
                break;
            case R.id.fl_guide:
                Fragment fragmentGuide = getSupportFragmentManager().findFragmentByTag("bus");
                if (fragmentGuide != null && !fragmentGuide.isDetached() && fragmentGuide instanceof PublicBusFragment) {
                    ((PublicBusFragment)fragmentGuide).guide();
                }
                break;
        }
    }
}
