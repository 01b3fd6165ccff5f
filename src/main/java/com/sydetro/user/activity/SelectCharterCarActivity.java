/*
 * Lists charter vehicles for the trip described by the CharterParam passed in the intent, with
 * four tabs that sort or filter the list. Tab clicks and type pop-up items set orderByPrice,
 * orderByScore and typeId, reset pageIndex to 1 and call getCarList, which fetches that page and
 * either replaces or extends mData. Pull-to-refresh and load-more change pageIndex first, and
 * empty or failed later pages step it back. Tapping a row copies that vehicle's id, price and name
 * into charterParam and opens CharterDriverInfoActivity with it.
 */
package com.sydetro.user.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.DensityUtil;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.R;
import com.sydetro.user.adapter.SelectCharterCarAdaper;
import com.sydetro.user.entity.CarType;
import com.sydetro.user.entity.CharterCar;
import com.sydetro.user.entity.CharterParam;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class SelectCharterCarActivity extends TitleActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshRecyclerLayout swipeLayout;

    @BindView(R.id.ll_default)
    LinearLayout ll_default;
    @BindView(R.id.ll_evaluation)
    LinearLayout ll_evaluation;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ll_car_type)
    LinearLayout ll_car_type;
    @BindView(R.id.tv_default)
    TextView tv_default;
    @BindView(R.id.tv_evaluation)
    TextView tv_evaluation;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;
    @BindView(R.id.iv_price)
    ImageView iv_price;
    @BindView(R.id.iv_car_type)
    ImageView iv_car_type;
    @BindView(R.id.view_1)
    View view_1;
    @BindView(R.id.view_2)
    View view_2;
    @BindView(R.id.view_3)
    View view_3;
    @BindView(R.id.view_4)
    View view_4;

    private SelectCharterCarAdaper adapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<CharterCar> mData=new ArrayList<>();
    private CharterParam charterParam;
    /**
     * Alternates the price order on each price-tab click; unSelectAll does not reset it, so the
     * direction keeps alternating even after other tabs were used.
     */
    private boolean isPriceSelect=false;
    private boolean isCarTypeSelect=false;
    private PopupWindow popupWindow;
    private List<CarType> carTypeList;
    /**
     * Pages are numbered from 1; a value of 1 means the next successful result replaces mData
     * instead of being appended.
     */
    private int pageIndex=1;
    /**
     * A value of -1 means the criterion is not applied; all three are sent with every getCarList
     * request.
     */
    private int orderByPrice=-1;
    private int orderByScore=-1;
    private int typeId=-1;

    @Override
    protected int setContentId() {
        return R.layout.activity_select_charter_car;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择车辆");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // charterParam must be present: getCarList and the item click dereference it without a
        // null check.
        charterParam= (CharterParam) getIntent().getSerializableExtra("charterParam");
        swipeLayout.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.dividing_line_color)).size(10).build());
        adapter=new SelectCharterCarAdaper(mData);
        swipeLayout.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex=1;
                getCarList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onSuccess and onError step it back when
                // that page brings nothing.
                pageIndex++;
                getCarList();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mData directly, which is the list the adapter shows.
                int id=mData.get(position).getId();
                double price=mData.get(position).getPrice();
                String name=mData.get(position).getName();
                charterParam.setDriverId(id);
                charterParam.setPrice(price);
                charterParam.setDriverName(name);
                // The same charterParam instance, now carrying the chosen vehicle, is passed on to
                // the next screen.
                ActivityUtil.create(mContext).go(CharterDriverInfoActivity.class).put("charterParam",charterParam).start();
            }
        });
        // Vehicle types load alongside the list; until they arrive the type pop-up opens with no
        // items.
        getBagType();
        getCarList();
        AtyContainer.getInstance().addActivity(this);
    }

    private void getCarList() {
        // The trip fields come from charterParam, and the sort, filter and page come from the
        // activity's current state.
        HttpManager.getCarList(charterParam.getStart_time(),charterParam.getEnd_time(),charterParam.getPeopleNum(),charterParam.getAreaCode(),orderByPrice,orderByScore,typeId,pageIndex)
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog();
            }
        })
        .subscribe(new ResultDataSubscriber<List<CharterCar>>(this) {
            @Override
            public void onSuccess(String msg, List<CharterCar> charterCars) {
                // Refreshing stops on every success, including the empty cases below.
                swipeLayout.setRefreshing(false);
                if(charterCars!=null){
                    // Example: if page 3 comes back empty, the text is set, pageIndex returns to 2
                    // and mData is untouched. If page 1 comes back empty, execution falls through
                    // so the clear below removes rows from the previous criteria.
                    if(charterCars.size()<=0){
                        if(pageIndex!=1){
                            swipeLayout.setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        }else{
                            swipeLayout.setLoadMoreText("暂无消息");
                        }

                    }
                    // A new sort or filter starts again from page 1.
                    if(pageIndex==1) {
                        mData.clear();
                    }
                    mData.addAll(charterCars);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                swipeLayout.setRefreshing(false);
                // Only later pages are rolled back, so a failed page-1 request keeps pageIndex at
                // 1 and leaves the old rows on screen.
                if(pageIndex>1){
                    pageIndex--;
                }
            }
        });

    }

    private void getBagType() {
        HttpManager.getBagType().subscribe(new ResultDataSubscriber<List<CarType>>(this) {
            @Override
            public void onSuccess(String msg, List<CarType> carTypes) {
                // May stay null if the request fails; showPopupWindow checks for that.
                carTypeList=carTypes;
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }


    @OnClick({R.id.ll_evaluation,R.id.ll_default,R.id.ll_price,R.id.ll_car_type})
    void onClickTab(View view){
        // Maps the tapped container to tab index 0 to 3; only the type tab also opens the pop-up.
        switch (view.getId()){
            case R.id.ll_evaluation:
                selectTab(1);
                break;
            case R.id.ll_default:
                selectTab(0);
                break;
            case R.id.ll_price:
                selectTab(2);
                break;
            case R.id.ll_car_type:
                selectTab(3);
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // A new content view is inflated on every open, so each showing lists the current
        // carTypeList.
        LinearLayout popview = (LinearLayout) View.inflate(mContext, R.layout.pop_menu_item, null);
        // car types may not have been loaded yet
        if (carTypeList != null) {
            for(CarType carType:carTypeList){
                View pop_item = View.inflate(mContext, R.layout.item_pop_menu, null);
                TextView textView=(TextView)pop_item.findViewById(R.id.tv_name);
                textView.setText(carType.getName());
                popview.addView(pop_item);
                // Each listener captures its own carType, so the chosen item's id is the one
                // applied.
                pop_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closePopupWindow();
                        typeId=carType.getId();
                        // A type filter clears both sort orders, so only typeId narrows the next
                        // request, which starts again at page 1.
                        orderByScore=-1;
                        orderByPrice=-1;
                        pageIndex=1;
                        getCarList();
                    }
                });
            }
        }
        // The width is 100dp and the height wraps the content; focusable is true, so a touch
        // outside dismisses it.
        popupWindow = new PopupWindow(popview, DensityUtil.dip2px(this, 100),ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Horizontal offset from the anchor is the screen width minus the pop-up width; for
        // example a 1080 px screen with 100 dp = 300 px gives x = 780.
        int x=DensityUtil.getDeviceWidth(mContext)-DensityUtil.dip2px(this, 100);
                popupWindow.showAsDropDown(ll_car_type,x,0);
        // A touch on the pop-up content dismisses it, restores the small down arrow and sets
        // isCarTypeSelect; returning false leaves the event unconsumed.
        popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small);
                isCarTypeSelect=true;
                return false;
            }
        });
    }

    /**
     * Cases 0 to 2 reset the other criteria and reload page 1; case 3 changes only the tab's look
     * and isCarTypeSelect, and the reload waits for a pop-up item.
     */
    private void selectTab(int position) {
        switch (position){
            case 0:
                unSelectAll();
                tv_default.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_1.setVisibility(View.VISIBLE);
                orderByScore=-1;
                orderByPrice=-1;
                typeId=-1;
                pageIndex=1;
                getCarList();
                break;
            case 1:
                unSelectAll();
                tv_evaluation.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_2.setVisibility(View.VISIBLE);
                orderByScore=1;
                orderByPrice=-1;
                typeId=-1;
                pageIndex=1;
                getCarList();
                break;
            case 2:
                unSelectAll();
                tv_price.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_3.setVisibility(View.VISIBLE);
                // Example: the first price click sets orderByPrice 1 with the down arrow, the
                // second sets 0 with the up arrow, and the third sets 1 again.
                if(!isPriceSelect) {
                    iv_price.setImageResource(R.mipmap.arrow_down);
                    isPriceSelect=true;
                    orderByPrice=1;
                }else{
                    iv_price.setImageResource(R.mipmap.arrow_up);
                    isPriceSelect=false;
                    orderByPrice=0;
                }
                orderByScore=-1;
                typeId=-1;
                pageIndex=1;
                getCarList();
                break;
            case 3:
                unSelectAll();
                tv_car_type.setTextColor(getResources().getColor(R.color.color_txt_orange));
                view_4.setVisibility(View.VISIBLE);
                // unSelectAll has just set the plain arrow, so this branch either keeps it or
                // switches to the orange arrow, alternating on each click.
                if(!isCarTypeSelect) {
                    iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small);
                    isCarTypeSelect=true;
                }else{
                    iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small_orage);
                    isCarTypeSelect=false;
                }
                break;
        }
    }

    /**
     * Resets only the look of all four tabs; sort fields and the two toggles are left for
     * selectTab to set.
     */
    private void unSelectAll() {
        tv_default.setTextColor(getResources().getColor(R.color.color_txt_7));
        tv_evaluation.setTextColor(getResources().getColor(R.color.color_txt_7));
        tv_price.setTextColor(getResources().getColor(R.color.color_txt_7));
        tv_car_type.setTextColor(getResources().getColor(R.color.color_txt_7));
        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);
        view_3.setVisibility(View.GONE);
        view_4.setVisibility(View.GONE);
        iv_price.setImageResource(R.mipmap.arrow_up_down);
        iv_car_type.setImageResource(R.mipmap.icon_arrow_down_small);
    }



    /**
     * 关闭弹出框
     */
    private void closePopupWindow() {
        // The reference is cleared only after a showing window is dismissed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
