/*
 * Lets the user choose adult and child passenger counts for one car type and sends them back to
 * the caller. initView reads the car type, seat limit, luggage count and starting counts from the
 * intent and loads them into two AddSubView counters. Listeners on both counters keep adult +
 * child at or below the seat limit. The confirm button returns both counts with RESULT_OK and
 * closes the screen.
 */
package com.sydetro.user.activity.travel;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.view.AddSubView;
import com.sydetro.user.R;

/**
 * 选择出行人数页面
 */
public class ChoosePeopleCountActivity extends TitleActivity {

    @BindView(R.id.tv_car_type)
    TextView tv_car_type;
    @BindView(R.id.tv_passenger_count)
    TextView tv_passenger_count;
    @BindView(R.id.tv_luggage_count)
    TextView tv_luggage_count;
    @BindView(R.id.tv_adult_count)
    AddSubView asv_adult_count;
    @BindView(R.id.tv_child_count)
    AddSubView asv_child_count;

    private String name;
    /**
     * peopleMax is the seat limit for adults and children combined; adult and child hold the
     * starting counts read from the intent.
     */
    private int adult,child,peopleMax,luggage;

    @Override
    protected int setContentId() {
        return R.layout.activity_choose_people_count;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("出行人数");
        name = getIntent().getStringExtra("carType");
        // With no "max" extra the limit is 0, which caps both counters at 0.
        peopleMax = getIntent().getIntExtra("max", 0);
        luggage = getIntent().getIntExtra("luggage", 0);
        adult = getIntent().getIntExtra("adult", 1);
        child = getIntent().getIntExtra("child", 0);

        // At least one adult is always preset, even if the caller passes 0 or less.
        if (adult < 1) {
            adult = 1;
        }

        tv_car_type.setText(name);
        tv_passenger_count.setText(peopleMax + "");
        tv_luggage_count.setText(luggage + "");

        // Each counter alone may reach peopleMax; the combined limit is kept by the listeners
        // below.
        asv_adult_count.setMaxNumber(peopleMax);
        asv_child_count.setMaxNumber(peopleMax);

        asv_adult_count.setNumber(adult);
        asv_child_count.setNumber(child);

        asv_adult_count.setOnNumberChangeListener(new AddSubView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(AddSubView.Type type, int num) {
                int adult = asv_adult_count.getNumber();
                int child = asv_child_count.getNumber();
                // A rise that breaks the limit is pulled back on the counter that changed: with
                // peopleMax 4 and child 1, raising adults to 4 gives a sum of 5, so adults are set
                // back to 3.
                if (adult + child > peopleMax) {
                    asv_adult_count.setNumber(peopleMax - child);
                }
            }
        });
        asv_child_count.setOnNumberChangeListener(new AddSubView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(AddSubView.Type type, int num) {
                int adult = asv_adult_count.getNumber();
                int child = asv_child_count.getNumber();
                // Same rule for the child counter: it is lowered to whatever seats the adults
                // leave free.
                if (adult + child > peopleMax) {
                    asv_child_count.setNumber(peopleMax - adult);
                }
            }
        });
    }

    /**
     * Bound to the tv_sure button by the companion view binder; only that id is handled.
     */
    @OnClick({R.id.tv_sure})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                int adult = asv_adult_count.getNumber();
                int child = asv_child_count.getNumber();
                // The caller reads the counts back from the "adult" and "child" extras of this
                // result intent.
                Intent intent = new Intent();
                intent.putExtra("adult", adult);
                intent.putExtra("child", child);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
