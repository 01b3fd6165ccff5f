/*
 * Runs the travel screen: tiles open each travel service, two rotating banners show images fetched
 * for the saved area code, and a list shows the user's recent bus orders. onCreateView binds the
 * views and runs initView, which builds the adapter, the handler and the banners and starts a
 * location fix; success and error both go on to request the banners. Each resume requests
 * permissions and reloads orders, and the first display asks the server for page data, routes by
 * its state, and wires the list callbacks. mBusOrders is shared by the adapter and by
 * handleMessage, whose once-a-second message marks state-0 orders older than five minutes as
 * cancelled.
 */
package com.sydetro.user.fragment;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.sydetro.user.MainActivity;
import com.sydetro.user.R;
import com.sydetro.user.activity.CancelPayActivity;
import com.sydetro.user.activity.EvaluationActivity;
import com.sydetro.user.activity.OrderDetailActivity;
import com.sydetro.user.activity.PayActivity;
import com.sydetro.user.activity.QRCodeActivity;
import com.sydetro.user.activity.travel.BusActivity;
import com.sydetro.user.activity.travel.BusOrderDetailActivity;
import com.sydetro.user.activity.travel.CharterActivity;
import com.sydetro.user.activity.travel.DesignatedDriverActivity;
import com.sydetro.user.activity.travel.DistributionActivity;
import com.sydetro.user.activity.travel.FastCarActivity;
import com.sydetro.user.activity.travel.PublicBusActivity;
import com.sydetro.user.activity.travel.SpecialCarActivity;
import com.sydetro.user.activity.travel.TaxiActivity;
import com.sydetro.user.adapter.BusOrderAdapter;
import com.sydetro.user.base.TApplication;
import com.sydetro.user.custom.FrescoImageLoader;
import com.sydetro.user.custom.FullyLinearLayoutManager;
import com.sydetro.user.custom.VpSwipeRefreshLayout;
import com.sydetro.user.dialog.MessageDialog;
import com.sydetro.user.entity.BusOrder;
import com.sydetro.user.entity.Driver;
import com.sydetro.user.entity.HomeBanner;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.net.API;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.model.util.JsonUtils;
import com.sydetro.user.net.util.ResultDataSubscriber;
import com.sydetro.user.utils.AtyContainer;
import com.sydetro.user.utils.GaodeLocationUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 首页
 * */
public class TravelFragment extends BaseLazyFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Pulling this reloads banners and orders; the spinner is stopped by the callback that ends
     * the reload.
     */
    @BindView(R.id.mSwipeRefreshLayout)
    VpSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.right_btn)
    ImageButton right_btn; // 消息中心
    @BindView(R.id.tv_bus)
    TextView tv_bus;        //公交
    @BindView(R.id.tv_special_car)
    TextView tv_special_car;  //专车
    @BindView(R.id.tv_taxi)
    TextView tv_taxi;        //出租车
    @BindView(R.id.tv_charter)
    TextView tv_charter;  //包车
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ad_banner)
    Banner ad_banner;
    @BindView(R.id.ll_order_list)
    LinearLayout ll_order_list;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rv_order)
    RecyclerView rv_order;
    @BindView(R.id.iv_default)
    ImageView iv_default;
    @BindView(R.id.iv_ad_default)
    ImageView iv_ad_default;
    @BindView(R.id.tv_unread)
    TextView tv_unread;
    /**
     * Root view returned by onCreateView; setDefaultTitle searches it, so it must be assigned
     * before initView runs.
     */
    private View view;
    private List<String> bannerList, adBannerList;

    private BusOrderAdapter busOrderAdapter;
    /**
     * Delivers what 0 to this fragment's handleMessage, which drives the order countdown.
     */
    private Handler handler;
    /**
     * Read from preferences in initView and on each onVisibleToUser; a value of -1 skips every
     * order request.
     */
    private int userId;
    /**
     * Owned by this fragment and handed to the adapter, which reads the same list directly.
     */
    private List<BusOrder> mBusOrders = new ArrayList<>();
    private int type=2;

    /**
     * Last banner response; both banner click handlers index into its lists.
     */
    private HomeBanner mHomeBanner;
    private Gson gson;


    /**
     * Ticket page URLs stored by getTrainOrPlane and passed to WebViewActivity by click.
     */
    private String train,plane;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_travel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getContentViewLayoutID; ButterKnife must bind
        // before initView touches any bound field.
        view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, before the permission request.
        AtyContainer.getInstance().finishAllActivity();
        // RxPermissions emits one Boolean, which is true only when every listed permission is
        // granted.
        new RxPermissions(getActivity())
                .request(permission.ACCESS_COARSE_LOCATION,
                        permission.ACCESS_FINE_LOCATION,
                        permission.WRITE_EXTERNAL_STORAGE,
                        permission.READ_EXTERNAL_STORAGE,
                        permission.READ_PHONE_STATE,
                        permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // If any permission is denied, a dialog offers the app's system settings
                        // page, and cancel just closes it.
                        if (!aBoolean) {
                            final MessageDialog messageDialog = new MessageDialog("提示", "当前应用缺少必要权限。请于\"设置\"－\"应用\"-\"权限\"中配置权限。", null, "确认", "取消", false);
                            messageDialog.show(getActivity().getSupportFragmentManager(), "MessageDialog");
                            messageDialog.setMessageDialogAction(new MessageDialog.MessageDialogAction() {
                                @Override
                                public void confirmOnClick() {
                                    startAppSettings();
                                }

                                @Override
                                public void cancelOnClick() {
                                    messageDialog.dismiss();
                                }
                            });
                        }
                    }
                });
        // Orders reload on every resume, so coming back from a payment or detail screen shows
        // their current state.
        getOrderData();

    }

    private void getOrderData() {

        // With userId -1 no request is sent; the list is emptied locally, and the same reset steps
        // as a successful empty response are run.
        if (userId == -1) {
            rv_order.removeAllViews();
            // Any queued tick is removed before the list changes, so two tick chains never run at
            // once.
            handler.removeMessages(0);
            mBusOrders.clear();
            tv_tips.setVisibility(View.VISIBLE);
            busOrderAdapter.notifyDataSetChanged();
            // Restarts the tick; with an empty list it finds no order in state 0 and posts nothing
            // further.
            handler.sendEmptyMessage(0);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The two requests run independently, and only getLatelyOrder stops the refresh
            // spinner.
            getLatelyOrder();
            getTrainOrPlane();
        }
    }

    //获取火车和飞机票跳转地址
    void getTrainOrPlane(){
        HttpManager.getTrainOrPlane().subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                JsonUtils jsonUtils = new JsonUtils(jsonObject);
                // Both fields are overwritten on each success and read later when a ticket tile is
                // tapped.
                train = jsonUtils.optString("train");
                plane = jsonUtils.optString("plane");
            }
        });
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI names this app, so the settings screen opens on its own details page.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    /**
     * 初始化view
     * */
    private void initView() {
        setDefaultTitle("古城易行", null, R.mipmap.icon_message_center);
        // The callback is this fragment, so messages posted here reach handleMessage on the thread
        // that created the view.
        handler = new Handler(this);
        // The adapter is made here for the same reason; onFirstVisibleToUser sets its listeners
        // and puts it on the list. It shares mBusOrders, so every change to that list must be
        // followed by notifyDataSetChanged.
        busOrderAdapter = new BusOrderAdapter(mBusOrders);
        userId = SharedPreferencesUtils.getInt("userId");
        gson=new Gson();
        bannerList = new ArrayList<>();
        adBannerList = new ArrayList<>();
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // The top banner rotates every 4000 ms and the ad banner every 5000 ms.
        banner.setDelayTime(4000);
        banner.setImageLoader(new FrescoImageLoader(getResources().getDrawable(R.mipmap.default_banner)));
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                // position is treated as one-based: a tap on the first image gives 1, which reads
                // index 0 of the list.
                if (mHomeBanner.getBannerImgList().size()>0){
                    HomeBanner.BannerImgListBean bannerImgListBean = mHomeBanner.getBannerImgList().get(position-1);
                    // jumpType 2 opens the URL as given, 3 prefixes API.BASE_URL, and any other
                    // value does nothing.
                    if (bannerImgListBean.getJumpType()==2){
                        ActivityUtil.create(context).go(WebViewActivity.class).put("url",bannerImgListBean.getJumpUrl()).start();
                    }else if (bannerImgListBean.getJumpType()==3){
                        ActivityUtil.create(context).go(WebViewActivity.class).put("url",API.BASE_URL + bannerImgListBean.getJumpUrl()).start();
                    }
                }
            }
        });
        ad_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        ad_banner.setDelayTime(5000);
        ad_banner.setImageLoader(new FrescoImageLoader(getResources().getDrawable(R.mipmap.default_ad_banner)));
        ad_banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (mHomeBanner.getAdvertList().size()>0){
                    HomeBanner.AdvertListBean advertListBean = mHomeBanner.getAdvertList().get(position-1);
                    // Uses the same scheme as the top banner, keyed by the advert's type.
                    if (advertListBean.getType()==2){
                        ActivityUtil.create(context).go(WebViewActivity.class).put("url",advertListBean.getUrl()).start();
                    }else if (advertListBean.getType()==3){
                        ActivityUtil.create(context).go(WebViewActivity.class).put("url",API.BASE_URL + advertListBean.getUrl()).start();
                    }
                }
            }
        });
        // Banners are loaded from the location callback, so the area code saved there is in place
        // before getAppBanner reads it.
        startLocation();
        // A divider of size 1 in the dividing line colour, inset by the horizontal margin on both
        // sides.
        HorizontalDividerItemDecoration defaultItemDecoration = new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.dividing_line_color).marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin).size(1)
                .build();
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rv_order.setLayoutManager(manager);
        rv_order.addItemDecoration(defaultItemDecoration);
        // Nested scrolling is off so that the list does not scroll on its own inside the swipe
        // layout.
        rv_order.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAppBanner();
                getOrderData();
            }
        });
    }

    /**
     * 设置默认标题栏控件
     */
    protected void setDefaultTitle(String titleValue, Integer leftlayout, Integer rightLayout) {
        // Reads the view field, so callers must run after onCreateView sets it; initView passes
        // null for the left icon, so only the right button and title are set up, and taps go to
        // onClick.
        if (leftlayout != null) {
            ImageButton left = (ImageButton) view.findViewById(R.id.left_btn);
            left.setImageResource(leftlayout);
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(this);
        }
        if (rightLayout != null) {
            ImageButton right = (ImageButton) view.findViewById(R.id.right_btn);
            right.setImageResource(rightLayout);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(this);
        }
        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(titleValue);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Reached through the view binder's debouncing listeners; v.getId() selects the screen to
     * open.
     */
    @OnClick({R.id.tv_bus, R.id.tv_taxi, R.id.tv_special_car, R.id.tv_designated,
            R.id.tv_charter, R.id.tv_distribution, R.id.tv_pub_bus,R.id.tv_train_ticket,R.id.tv_plane_ticket})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_bus:
                // Only the bus screen is started for a result, with request code 20.
                ActivityUtil.create(getActivity()).go(BusActivity.class).startForResult(20);
                break;
            case R.id.tv_special_car:
                ActivityUtil.create(getActivity()).go(SpecialCarActivity.class).start();
                break;
            case R.id.tv_taxi:
                ActivityUtil.create(getActivity()).go(TaxiActivity.class).start();
                break;
            case R.id.tv_designated:
                ActivityUtil.create(getActivity()).go(DesignatedDriverActivity.class).start();
                break;
            case R.id.tv_charter:
                ActivityUtil.create(getActivity()).go(CharterActivity.class).start();
                break;
            case R.id.tv_distribution:
                ActivityUtil.create(getActivity()).go(DistributionActivity.class).start();
                break;
            case R.id.tv_pub_bus:
                ActivityUtil.create(getActivity()).go(PublicBusActivity.class).start();
                break;
            case R.id.tv_train_ticket:
                // train and plane hold whatever getTrainOrPlane last stored.
                ActivityUtil.create(getActivity()).go(WebViewActivity.class).put("url",train).start();
                break;
            case R.id.tv_plane_ticket:
                ActivityUtil.create(getActivity()).go(WebViewActivity.class).put("url",plane).start();
                break;
        }
    }


    /***
     * 该接口用于进入页面一次性返回所需数据   加载首页数据时执行
     */
    private void pullPageData(){
        // Sends one page-data request for the user and routes to a screen chosen by the returned
        // errState and carType.
        if(userId!=-1){
            HttpManager.pullPageData(userId,0).subscribe(new ResultDataSubscriber<JsonObject>(this) {
                @Override
                public void onSuccess(String msg, JsonObject jsonObject) {
                    // Only a response carrying errState leads anywhere; carType is read next.
                    if (jsonObject.has("errState")) {
                        final int errState = jsonObject.get("errState").getAsInt();
                        int carType = jsonObject.get("carType").getAsInt();
                        Driver driver = null;
                        int state = -1;
                        // errState 0, 6, 7, 8 and 15 map to states 0, 1, 2, 3 and 0 and parse the
                        // body as a Driver; for example, errState 7 with carType 2 opens
                        // SpecialCarActivity with state 2.
                        if (errState == 0) {
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 0;
                        }else if(errState==6){
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state=1;
                        }else if(errState==7){
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state=2;
                        }else if(errState==8){
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state=3;
                        }else if(errState==5) {
                            OrderDetail mOrderDetail = gson.fromJson(jsonObject.toString(), new TypeToken<OrderDetail>() {
                            }.getType());
                            ActivityUtil.create(getActivity()).go(OrderDetailActivity.class).put("orderDetail", mOrderDetail).put("isEvaClose",false).start();
                            return;
                        }else if(errState==10){
                            Driver driver1 = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            ActivityUtil.create(getActivity()).go(CancelPayActivity.class).put("driver",driver1).put("orderMoney", driver1.getOrderMoney()).start();
                            return;
                        }else if(errState==15){
                            driver = gson.fromJson(jsonObject.toString(), new TypeToken<Driver>() {
                            }.getType());
                            state = 0;
                        }

                        // carType 0 to 3 each pick a ride screen; for an errState not listed
                        // above, driver stays null and state -1 is passed.
                        if(carType==0) {   //快车
                            ActivityUtil.create(getActivity()).go(FastCarActivity.class).put("driver",driver).put("state", state).start();
                        }else if(carType==1){   //出租车
                            ActivityUtil.create(getActivity()).go(TaxiActivity.class).put("driver",driver).put("state", state).start();
                        }else if(carType==2){   //专车
                            ActivityUtil.create(getActivity()).go(SpecialCarActivity.class).put("driver",driver).put("state", state).start();
                        }else if(carType==3){   //代驾
                            ActivityUtil.create(getActivity()).go(DesignatedDriverActivity.class).put("driver",driver).put("state", state).start();
                        }
                    }

                }
            });
        }
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Runs on the first display only, so the page-data check and the list wiring happen once.
        pullPageData();
        handler = new Handler(TravelFragment.this);
        busOrderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mBusOrders, the same list the adapter shows.
                ActivityUtil.create(TravelFragment.this).go(BusOrderDetailActivity.class)
                        .put("id",mBusOrders.get(position).getId())
                        .startForResult(5);
            }

        });
        busOrderAdapter.setListener(new BusOrderAdapter.onButtonClickListener() {
            @Override
            public void goPay(int position, BusOrder order) {
                // Payment uses type 100 and request code 5, the same code as the detail screen.
                ActivityUtil.create(TravelFragment.this).go(PayActivity.class)
                        .put("orderNum",order.getOrderNum()).put("orderMoney",order.getOrderMoney())
                        .put("type",100).startForResult(5);
            }

            @Override
            public void goQRScan(int position, BusOrder order) {
                ActivityUtil.create(TravelFragment.this).go(QRCodeActivity.class)
                        .put("orderId",order.getOrderNum()).start();
            }

            @Override
            public void goPrise(int position, BusOrder order) {
                // Evaluation uses request code 3 and type 4.
                ActivityUtil.create(TravelFragment.this).go(EvaluationActivity.class).put("orderId",order.getId()).put("type",4).put("driverId",order.getDriverId()).startForResult(3);
            }
        });
        // The adapter is attached only here, so the list has no adapter until the fragment is
        // first shown.
        rv_order.setAdapter(busOrderAdapter);
    }

    @Override
    protected void onVisibleToUser() {
        // Refreshed on each show, so a login or logout elsewhere affects the next order load.
        userId = SharedPreferencesUtils.getInt("userId");
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onClick(View v) {
        // Receives the title buttons' taps set up in setDefaultTitle; neither case does anything.
        switch (v.getId()) {
            case R.id.left_btn:

                break;
            case R.id.right_btn: {
            }
            break;
            default:
                break;
        }
    }


    private void startLocation() {
        // Both outcomes of the location request go on to getAppBanner.
        GaodeLocationUtil.getInstance().startLocation(new GaodeLocationUtil.AMapLocationSuccessListener() {
            @Override
            public void locationResult(AMapLocation amapLocation) {
                String adCode = amapLocation.getAdCode();
                String district = amapLocation.getDistrict();
                // Coordinates go into TApplication's static fields, while adCode and district go
                // into preferences, where getAppBanner reads adCode.
                TApplication.lat = amapLocation.getLatitude();
                TApplication.lng = amapLocation.getLongitude();
                SharedPreferencesUtils.save("adCode", adCode);
                SharedPreferencesUtils.save("district", district);
                getAppBanner();
            }

            @Override
            public void onError(int errorCode) {
                // Without a fix, the banner request uses whatever adCode was saved before.
                getAppBanner();
            }
        });
    }

    void getLatelyOrder() {
        // Each success replaces mBusOrders wholesale with the server's list.
        HttpManager.getLatelyOrder(userId).subscribe(new ResultDataSubscriber<ArrayList<BusOrder>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<BusOrder> busOrders) {
                rv_order.removeAllViews();
                // Stops the running tick chain before the list is replaced, so that only one chain
                // is ever live.
                handler.removeMessages(0);
                mBusOrders.clear();
                // A null or empty result shows the tips text in place of orders.
                if (busOrders != null && busOrders.size() > 0) {
                    mBusOrders.addAll(busOrders);
                    tv_tips.setVisibility(View.GONE);
                } else {
                    tv_tips.setVisibility(View.VISIBLE);
                }
                busOrderAdapter.notifyDataSetChanged();
                // One tick starts at once, and handleMessage keeps re-posting while any order is
                // still counting down.
                handler.sendEmptyMessage(0);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // The spinner is also stopped when the request fails.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected boolean shouldShowErrorToast() {
                // Error toasts appear only while the fragment is not hidden.
                return !isHidden();
            }
        });
    }


    private void getAppBanner() {
        // Saved by startLocation, and sent so that the server returns banners for this area.
        String adCode = SharedPreferencesUtils.getString("adCode");
        HttpManager.getAppBanner(adCode).subscribe(new ResultDataSubscriber<HomeBanner>(this) {
            @Override
            public void onSuccess(String msg, HomeBanner homeBanner) {
                // Stored in MainActivity's static field; any count above 0 shows the unread badge.
                MainActivity.isRead=homeBanner.getIsRead();
                tv_unread.setVisibility(MainActivity.isRead > 0 ? View.VISIBLE : View.GONE);
                bannerList.clear();
                adBannerList.clear();
               mHomeBanner=homeBanner;
                List<HomeBanner.BannerImgListBean> bannerImgList = homeBanner.getBannerImgList();
                List<HomeBanner.AdvertListBean> advertList = homeBanner.getAdvertList();
                // Only the image URLs go to the banner views, and clicks map back to mHomeBanner
                // by position.
                for (HomeBanner.BannerImgListBean bannerImgListBean : bannerImgList) {
                    bannerList.add(bannerImgListBean.getImgUrl());
                }

                for (HomeBanner.AdvertListBean advertListBean : advertList) {
                    adBannerList.add(advertListBean.getImgUrl());
                }
                // An empty list hides the banner and shows the placeholder image in its place; the
                // ad banner below does the same.
                if (bannerList.size() == 0) {
                    banner.setVisibility(View.GONE);
                    iv_default.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                    iv_default.setVisibility(View.GONE);
                }
                if (adBannerList.size() == 0) {
                    ad_banner.setVisibility(View.GONE);
                    iv_ad_default.setVisibility(View.VISIBLE);
                } else {
                    ad_banner.setVisibility(View.VISIBLE);
                    iv_ad_default.setVisibility(View.GONE);
                }
                // Images are set after the visibility swap, and start() runs the rotation with the
                // new lists.
                banner.setImages(bannerList);
                ad_banner.setImages(adBannerList);
                banner.start();
                ad_banner.start();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 is used, posted by getOrderData, getLatelyOrder and by this handler itself.
        switch (msg.what) {
            case 0: {
                boolean needRefresh = false;
                for (BusOrder busOrder : mBusOrders) {
                    // Each order in state 0 either keeps counting or is cancelled, depending on
                    // its age.
                    if (busOrder.getState() == 0) {
                        long time = busOrder.getAddTime();
                        // 5*60*1000 is 300000 ms, with addTime compared as epoch milliseconds: an
                        // order added 240000 ms ago keeps the tick going, and one added 360000 ms
                        // ago becomes CANCEL.
                        if (System.currentTimeMillis() - time < 5 * 60 * 1000) {
                            needRefresh = true;
                            continue;
                        } else {
                            // Changes only the local object, and no request is sent.
                            busOrder.setState(BusOrder.CANCEL);
                        }
                    }
                }
                if (needRefresh) {
                    // Re-posts after 1000 ms while any order is still inside the window; otherwise
                    // the chain ends here.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                // The list redraws on every tick so that countdowns and cancelled states show.
                busOrderAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
        // Returning true marks the message as handled.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown tick redraws this view's list; a new view starts it again on resume.
        handler.removeMessages(0);
    }
}
