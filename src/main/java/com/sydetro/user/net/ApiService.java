package com.sydetro.user.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydetro.user.entity.Address;
import com.sydetro.user.entity.BusLine;
import com.sydetro.user.entity.BusOrder;
import com.sydetro.user.entity.BusOrderDetail;
import com.sydetro.user.entity.CarType;
import com.sydetro.user.entity.CarpoolingCar;
import com.sydetro.user.entity.CarpoolingOrder;
import com.sydetro.user.entity.CharterBusOrder;
import com.sydetro.user.entity.CharterCar;
import com.sydetro.user.entity.CharterDriverInfo;
import com.sydetro.user.entity.CharterOrder;
import com.sydetro.user.entity.CityStation;
import com.sydetro.user.entity.Contacts;
import com.sydetro.user.entity.Coupons;
import com.sydetro.user.entity.Distribution;
import com.sydetro.user.entity.DriverPositionList;
import com.sydetro.user.entity.GoodsCarType;
import com.sydetro.user.entity.HomeBanner;
import com.sydetro.user.entity.Indent;
import com.sydetro.user.entity.InviteRecord;
import com.sydetro.user.entity.Message;
import com.sydetro.user.entity.OpenCity;
import com.sydetro.user.entity.OrderDetail;
import com.sydetro.user.entity.OrdinaryOrder;
import com.sydetro.user.entity.PubBusInfo;
import com.sydetro.user.entity.User;
import com.sydetro.user.entity.UserInfo;
import com.sydetro.user.net.model.ResultData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Module: ApiService
 * Description: 网络请求接口
 */
public interface ApiService {

    /**
     * banner
     */
    @POST("app.server")
    Observable<ResultData<HomeBanner>> getAppBanner(@Query("key") String datas);

    /**
     * 获取开通城市
     */
    @POST("app.server")
    Observable<ResultData<List<OpenCity>>> getOpenCity(@Query("key") String datas);

    /**
     * 登陆
     */
    @POST("app.server")
    Observable<ResultData<User>> login(@Query("key") String datas);

    /**
     * 邀请记录
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<InviteRecord>>> getInviteRecords(@Query("key") String datas);

    /**
     * 个人中心
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> personalCenter(@Query("key") String datas);

    /**
     * 身份证校验
     */
    @POST("Verify")
    Observable<JsonObject> detectionIDCard(@Query("key") String apiKey, @Query("realname") String realname, @Query("idcard") String idcard);

    /**
     * 查询专快车订单
     */
    @POST("app.server")
    Observable<ResultData<List<OrdinaryOrder>>> getOrdinaryOrder(@Query("key") String datas);

    /**
     * 通用请求，返回JsonObject
     */
    @POST("app.server")
    Observable<ResultData<JsonObject>> baseJsonObjectRequest(@Query("key") String datas);

    /**
     * 获取优惠券数据
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<Coupons>>> getCoupons(@Query("key") String datas);

    /**
     * 获取定制包车订单
     */
    @POST("app.server")
    Observable<ResultData<List<CharterOrder>>> getCharterOrder(@Query("key") String datas);

    /**
     * 获取定制包车详情
     */
    @POST("app.server")
    Observable<ResultData<List<CharterOrder>>> getBaoOrder(@Query("key") String datas);

    /**
     * 获取顺风车订单
     */
    @POST("app.server")
    Observable<ResultData<List<CarpoolingOrder>>> getCarpoolingOrder(@Query("key") String datas);

    /**
     * 获取拼车详情
     */
    @POST("app.server")
    Observable<ResultData<List<CarpoolingOrder>>> getSllOrder(@Query("key") String datas);

    /**
     * 获取快运、定制订单
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<BusOrder>>> getBusOrder(@Query("key") String datas);

    /**
     * 获取快运、定制订单详情
     */
    @POST("app.server")
    Observable<ResultData<BusOrderDetail>> getBusOrderInfo(@Query("key") String datas);

    /**
     * 通用请求，直接返回JsonObject
     */
    @POST("app.server")
    Observable<JsonObject> baseJsonObjectRequestMingdi(@Query("key") String datas);

    /**
     * 通用请求，返回JsonArray
     */
    @POST("app.server")
    Observable<ResultData<JsonArray>> baseJsonJsonArrayRequest(@Query("key") String datas);

    /**
     * 计算价格
     */
    @POST("app.server")
    Observable<ResultData<Indent>> compute(@Query("key") String datas);

    /**
     * 定位
     */
    @POST("app.server")
    Observable<ResultData<List<DriverPositionList>>> getLocation(@Query("key") String datas);

    /**
     * 切换班次线路
     */
    @POST("app.server")
    Observable<ResultData<PubBusInfo>> switchsline(@Query("key") String datas);

    /**
     * 21 所乘包车
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<CharterBusOrder>>> getBagDemand(@Query("key") String datas);

    /**
     * 11 获取城市站点
     */
    @POST("app.server")
    Observable<ResultData<CityStation>> getCityStation(@Query("key") String datas);

    /**
     * 12 获取起点
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<Address>>> getStartPointList(@Query("key") String datas);

    /**
     * 获取终点
     */
    @POST("app.server")
    Observable<ResultData<List<Address>>> getEndPointList(@Query("key") String datas);

    /**
     * 22 获取所有线路
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<BusLine>>> reservationBus(@Query("key") String datas);

    /**
     * 获取线路信息
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<PubBusInfo>>> getBusInfo(@Query("key") String datas);

    /**
     * 24 获得班次列表
     */
    @POST("app.server")
    Observable<ResultData<List<CarpoolingCar>>> getSpellShiftCarList(@Query("key") String datas);

    /**
     * 16 快运订单
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<Distribution>>> getGiveDemand(@Query("key") String datas);

    /**
     * 12  获取通知信息
     */
    @POST("app.server")
    Observable<ResultData<List<Message>>> getMessaList(@Query("key") String datas);

    /**
     * 获取包车车型
     */
    @POST("app.server")
    Observable<ResultData<List<CarType>>> getBagType(@Query("key") String datas);

    /**
     * 获取快运车型
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<GoodsCarType>>> getGiveType(@Query("key") String datas);

    /**
     * 消息列表
     */
    @POST("app.server")
    Observable<ResultData<List<Message>>> getMessages(@Query("key") String datas);

    /**
     * 获取包车车辆
     */
    @POST("app.server")
    Observable<ResultData<List<CharterCar>>> getCarList(@Query("key") String datas);

    /**
     * 获取包车详情
     */
    @POST("app.server")
    Observable<ResultData<CharterDriverInfo>> getBagDetail(@Query("key") String datas);

    /**
     * 获取用户所有信息
     */
    @POST("app.server")
    Observable<ResultData<User>> getUserInfoAll(@Query("key") String datas);

    /**
     * 获取某一条订单的信息
     */
    @POST("app.server")
    Observable<ResultData<OrderDetail>> getUserOrderInfo(@Query("key") String datas);

    /**
     * 个人中心-获取联系人
     */
    @POST("app.server")
    Observable<ResultData<ArrayList<Contacts>>> getLinkMan(@Query("key") String datas);

}
