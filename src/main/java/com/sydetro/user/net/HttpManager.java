/*
 * Sends the app's requests to its backend and returns them as RxJava 1 Observables. Nearly every
 * public static method fills a fresh ParamsBuilder with a "server" key holding the endpoint path
 * plus its own fields. The builder joins them into one key=value&key=value string, runs it through
 * DES.encryptDES because encodeDes is true, passes the plain copy to Utils.systemErr, and sends
 * the encrypted string through an ApiService method from RRetrofit.getInstance(). The ApiService
 * method chosen decides which type the ResultData is parsed into. Two methods take another path:
 * uploadFile writes a file straight to OSS storage and emits its URL, and detectionIDCard builds
 * its own Retrofit with plain arguments. Every method except sendSmsCode subscribes on the io
 * scheduler and delivers on the Android main thread.
 */
package com.sydetro.user.net;

import android.content.Context;
import android.text.TextUtils;

import cn.sinata.util.DES;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求类
 */

public class HttpManager {

    public static final String NET_ERROR = "网络异常，请检查您的网络状态！";
    public static final String REQUEST_ERROR = "请求出错！";
    public static final String PARSER_ERROR = "数据解析出错！";

    /**
     * Page length sent as pageSize by each paged list method here: orders, personal center, car
     * list, evaluations, messages and bus lines. getBusInfo does not use it and asks for 100 rows
     * on page 1 instead.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Every request method passes this flag to ParamsBuilder.build, so this one value decides
     * whether query strings are sent as DES.encryptDES output or as plain text. The copy handed to
     * Utils.systemErr is the plain form either way.
     */
    public static final boolean encodeDes = true;   //请求参数 des加密
    public static final boolean decodeDes = false;//解析参数 des解密

//=====================请求参数拼接工具 start===================================================================

    private static class ParamsBuilder {

        /**
         * ParamsBuilder joins pairs into one form-style string, such as
         * server=app/sms/checkSms&phone=P&code=C. SPLIT goes between a key and its value, and AND
         * goes between pairs. A new builder is made for each request, so no state carries over
         * from one call to the next.
         */
        public static final String SPLIT = "=";
        public static final String AND = "&";
        /**
         * Holds the pairs in the order append was called, which is the order the server receives
         * them. Nothing removes or deduplicates keys, so appending the same key twice sends it
         * twice.
         */
        private StringBuilder sb;

        /**
         * Private, so instances come only from create(), which each request method calls once
         * before chaining its append calls.
         */
        private ParamsBuilder() {
            sb = new StringBuilder();
        }

        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        /**
         * Encrypts the whole joined string at once, not each value. build only reads sb, so it can
         * be called more than once. That is why request methods call build(encodeDes) for the wire
         * and then build() for the plain copy.
         */
        public String build(boolean isDes) {
            return isDes ? DES.encryptDES(sb.toString()) : sb.toString();
        }

        /**
         * Plain joined text with no encryption, used by request methods only for the copy passed
         * to Utils.systemErr.
         */
        public String build() {
            return sb.toString();
        }

        /**
         * String values are the only kind that _append may rewrite. See _append for how empty and
         * "null" text is handled.
         */
        public ParamsBuilder append(String key, String value) {
            _append(key, value);
            return this;
        }

        /**
         * The int, double, float and long overloads box the value and let StringBuilder print it.
         * So int 5 gives 5, double 116.4 gives 116.4, float 4.5f gives 4.5, and double 0.0 keeps
         * its trailing .0.
         */
        public ParamsBuilder append(String key, int value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, double value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, float value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, long value) {
            _append(key, value);
            return this;
        }

        /**
         * A String that is empty or equal to the text "null" becomes the empty string, so
         * append("name", "null") yields name= rather than name=null. A null reference fails the
         * instanceof test, because instanceof is false for null, so StringBuilder writes it as the
         * four letters null.
         */
        private void _append(String key, Object value) {
            if (value instanceof String && ("null".equals(value) || TextUtils.isEmpty(value.toString()))) {
                value = "";
            }
            // The first pair gets no leading AND and later pairs do. For example,
            // create().append("server","x").append("id",7) builds server=x&id=7. Values are
            // written as they are, with no escaping, so keys and values must not contain & or =,
            // or the server would see different pairs.
            if (sb.length() == 0) {
                sb.append(key).append(SPLIT).append(value);
            } else {
                sb.append(AND).append(key).append(SPLIT).append(value);
            }
        }

    }

//=====================请求参数拼接工具 end=====================================================================

    /**
     * 上传文件
     *
     * @param context 上下文
     * @param file    文件
     */
    public static Observable<String> uploadFile(Context context, File file) {
        final String accessId = "YOUR_OSS_ACCESS_KEY_ID";
        final String accessKey = "YOUR_OSS_ACCESS_KEY_SECRET";
        // 设置过服务器地址（"server_ip"）时上传到该服务器的存储
        final String serverIp = SharedPreferencesUtils.getString("server_ip");
        final String endpoint = TextUtils.isEmpty(serverIp) ? "http://oss-cn-beijing.aliyuncs.com" : "http://" + serverIp + ":8060";
        // The same bucket name is used for the put and for the presigned URL, so the URL always
        // points into the bucket just written.
        final String testBucket = "gckd";
        // The fixed id and secret above go into a plain-text AK/SK credential provider, so every
        // upload from this method signs with the same pair.
        final OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessId, accessKey);
        // The client is built when uploadFile is called, not when the Observable is subscribed, so
        // each call makes its own client. It is given the application context rather than the
        // caller's context.
        final OSS oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);

        // The key is a folder prefix, the current time in milliseconds and the file's suffix from
        // Utils.getFileSuffix, for example travelMeitan/image/<millis>.jpg. The key is fixed at
        // call time, so subscribing to the returned Observable twice uploads to the same key. Two
        // calls in the same millisecond with the same suffix also share a key.
        final String objectKey = "travelMeitan/image/" + System.currentTimeMillis() + "." + Utils.getFileSuffix(file);
        final PutObjectRequest put = new PutObjectRequest(testBucket, objectKey, file.getPath());

        // Observable.create defers the upload until subscription. subscribeOn(io) keeps the
        // blocking putObject off the main thread, and observeOn(mainThread) delivers the URL or
        // the error on the UI thread.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                try {
                    // putObject blocks until the upload finishes or throws, so the URL is built
                    // only after a successful write. A failed upload never reaches onNext.
                    oss.putObject(put);
                    // The single emitted value is the public address presignPublicObjectURL builds
                    // for this bucket and key. onCompleted follows it directly.
                    String url = oss.presignPublicObjectURL(testBucket, objectKey);
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (ClientException | ServiceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //登陆流程
//================================================================================

    /**
     * 验证码
     *
     * @param phone 账号
     * @param role  角色（0普通用户 1巴士 2行程助手 3拼车车主 4拼车乘客）
     * @param type  0 注册  1归还验证码  2 登入
     */
//    app/sms/sendSmsCode
    public static Observable<ResultData<JsonObject>> sendSmsCode(String phone, String role, String type) {
        // role and type are Strings here, so the codes in the javadoc go out as text. This method
        // returns ApiService's Observable without subscribeOn or observeOn, unlike every other
        // method in this class. The threads it runs and delivers on are therefore left to the
        // caller's subscription or to ApiService.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/sms/sendSmsCode")
                .append("phone", phone)
                .append("role", role)
                .append("type", type);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        // A new ApiService proxy is created from RRetrofit.getInstance() on every request, here
        // and in the methods below. Nothing is cached in this class.
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params);
    }

    /**
     * 检验验证码
     */
//    app/sms/checkSms
    public static Observable<ResultData<JsonObject>> checkSms(String phone, String code) {
        // Sends the phone and the typed code for the server to check. The reply is a raw
        // JsonObject inside ResultData, so callers read the outcome fields themselves.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/sms/checkSms")
                .append("phone", phone)
                .append("code", code);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录
     *
     * @param phone 手机号
     */
    public static Observable<ResultData<User>> login(String phone) {
        // phone is the only field besides server. ApiService.login parses the reply into User, the
        // same type getUserInfoAll returns. The path keeps its leading slash, which is sent as
        // written.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/login")
                .append("phone", phone);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 计算订单费用
     *
     * @param startloc
     * @param endloc
     * @param userId    用户id
     * @param speType   精确服务已成功登录，header中存在头信息(-1没有精确车)
     * @param carType   1快车 2精确车
     * @param areaCode  当前定位的城市，手机号前7位
     */
    public static Observable<ResultData<Indent>> compute(String startloc, String endloc, int speType, int carType, String areaCode ,int userId) {
        // Asks the server for a fare estimate and parses it into Indent. That Indent's fee fields
        // are what sendOrder takes and sends back. carType, areaCode and userId are always
        // included.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/travel/user/compute")
                .append("startloc", startloc)
                .append("endloc", endloc)
                .append("carType", carType)
                .append("areaCode", areaCode)
                .append("userId", userId);
        // speType is sent only when it is zero or more, so callers pass -1 to leave it out. For
        // example, speType -1 adds no key, and speType 2 adds &speType=2 after userId.
        if (!(speType < 0)) {
            paramsBuilder.append("speType", speType);
        }
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .compute(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 热刀下单
     *
     * @param userId   用户ID
     * @param startLoc 出发地
     * @param endLoc   目的地
     * @param startLon 出发经度
     * @param startLat 出发纬度
     * @param endLon   目的地经度
     * @param endLat   目的地纬度
     * @param carType  车型（1快车，二精确车）
     * @param speType  车型 （与carType配合）
     * @param areaCode 地区代码
     * @return
     */
    public static Observable<ResultData<JsonObject>> sendOrder(
            int userId,
            int speType,
            Indent indent,
            double startLon,
            double startLat,
            double endLon,
            double endLat,
            String startLoc,
            String endLoc,
            int carType,
            String areaCode) {
        // Copies the fee breakdown from the Indent so the order carries the same figures as the
        // estimate. Each null Number becomes 0.0. duration is sent as a long, 0 when null, rather
        // than a double. For example, orderMoney 23.5 gives orderMoney=23.5, and a null startKm
        // gives startKm=0.0.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/travel/user/sendOrder")
                .append("userId", userId)
                .append("startLoc",startLoc)
                .append("endLoc",endLoc)
                .append("startLon", startLon)
                .append("startLat", startLat)
                .append("endLon", endLon)
                .append("endLat", endLat)
                .append("carType", carType)
                .append("areaCode",areaCode)

                .append("orderMoney",indent.getOrderMoney()!=null?indent.getOrderMoney().doubleValue():0.0)
                .append("startKm",indent.getStartKm()!=null?indent.getStartKm().doubleValue():0.0)
                .append("startPrice",indent.getStartPrice()!=null?indent.getStartPrice().doubleValue():0.0)
                .append("mileage",indent.getMileage()!=null?indent.getMileage().doubleValue():0.0)
                .append("mileageMoney",indent.getMileageMoney()!=null?indent.getMileageMoney().doubleValue():0.0)
                .append("emptyKm",indent.getEmptyKm()!=null?indent.getEmptyKm().doubleValue():0.0)
                .append("emptyMoney",indent.getEmptyMoney()!=null?indent.getEmptyMoney().doubleValue():0.0)
                .append("duration",indent.getDuration()!=null?indent.getDuration().longValue():0L)
                .append("durationMoney",indent.getDurationMoney()!=null?indent.getDurationMoney().doubleValue():0.0)
                .append("nightMoney",indent.getNightMoney()!=null?indent.getNightMoney().doubleValue():0.0)
                .append("serverMoney",indent.getServerMoney()!=null?indent.getServerMoney().doubleValue():0.0)
        ;

        // The same speType rule as compute applies. When present, speType lands after serverMoney
        // at the end of the string.
        if (!(speType < 0)) {
            paramsBuilder.append("speType", speType);
        }
        // indent must be non-null, because each fee getter above is called on it with no null
        // check.
        String params = paramsBuilder.build(encodeDes);

        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 打车下单
     *
     * @param userId   用户ID
     * @param startLoc 出发地
     * @param endLoc   目的地
     * @param startLon 出发经度
     * @param startLat 出发纬度
     * @param endLon   目的地经度
     * @param endLat   目的地纬度
     * @param carType  车型（1快车，二精确车）
     * @param areaCode 地区代码
     * @param num      预约人数（）0  单乘，1 拼车，2,3,4 人数
     * @return
     */
    public static Observable<ResultData<JsonObject>> sendTaxiOrder(
            int userId,
            String startLoc,
            String endLoc,
            double startLon,
            double startLat,
            double endLon,
            double endLat,
            int carType,
            String areaCode,
            int num) {
        // Uses the same sendOrder endpoint as sendOrder but sends the passenger count num instead
        // of fee fields, and never sends speType. Coordinates are doubles and are written in full,
        // for example startLon=116.4.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/travel/user/sendOrder")
                .append("userId", userId)
                .append("startLoc",startLoc)
                .append("endLoc",endLoc)
                .append("startLon", startLon)
                .append("startLat", startLat)
                .append("endLon", endLon)
                .append("endLat", endLat)
                .append("carType", carType)
                .append("areaCode",areaCode)
                .append("num",num);

        String params = paramsBuilder.build(encodeDes);

        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

//首页用户的请求
//================================================================================

    /**
     * 刷新首页数据
     *
     * @param id
     * @param role 用户角色（0普通用户 1巴士 2行程助手 3拼车车主 4拼车乘客））
     */
//    app/homepage/pullPageData
    public static Observable<ResultData<JsonObject>> pullPageData(int id, int role) {
        // Refreshes the home screen data for the given id and role code. The reply is an untyped
        // JsonObject for the caller to read.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/homepage/pullPageData")
                .append("id", id)
                .append("role", role);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 意见反馈
     *
     * @param content
     */
//    app/feedback/addFeedBackApp
    public static Observable<ResultData<JsonObject>> addFeedBackApp(int userId, int type, String content) {
        // Sends a feedback entry with its type code. content is sent as given, and an empty or
        // "null" text becomes an empty value.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/feedback/addFeedBackApp")
                .append("userId", userId)
                .append("type", type)
                .append("content", content);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改用户信息（全）
     *
     * @param id       用户id
     * @param signa    个性签名
     * @param headUrl  头像链接
     * @param sex      性别
     * @param nickname 昵称
     * @return
     */
    public static Observable<ResultData<JsonObject>> modifyUserInfo(int id, int sex, String headUrl, String signa, String nickname) {
        // All five profile fields are always sent. An empty or "null" headUrl, signa or nickname
        // goes out as an empty value rather than being left out, so the server receives blanks for
        // fields the caller did not change.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/user/modifyUserInfo")
                .append("id", id)
                .append("sex", sex)
                .append("headUrl", headUrl)
                .append("signa", signa)
                .append("nickname", nickname);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 修改手机号
     *
     * @param id       用户id
     * @param oldPhone 原手机号
     * @param newPhone 新手机号
     * @return
     */
    public static Observable<ResultData<JsonObject>> modifyUserPhone(int id, String oldPhone, String newPhone) {
        // Sends both the old and the new phone with the user id. Nothing in this method compares
        // them; any check is left to the server.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/modifyUserPhone")
                .append("id", id)
                .append("oldPhone", oldPhone)
                .append("newPhone", newPhone);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 地图请求车辆
     *
     * @param lon      位置经度
     * @param lat      位置纬度 （获取当前经度纬度）
     * @param carType  普通车是 1 精确车是2
     * @param areaCode 地区编码 （获取当前定位的全号码前七位）
     * @param speType  车型（精确车：1，豪华车：2，入门国标：3，中级国标：4，高级国标：5，商务国标：6）
     * @return
     */
    public static Observable<ResultData<List<DriverPositionList>>> getLocation(int id, double lon, double lat, int carType, int speType, String areaCode) {
        // Asks for nearby driver positions around lon/lat and parses them into a list of
        // DriverPositionList. Which optional keys are added depends on carType and id, below.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/travel/getLocation")
                .append("lon", lon)
                .append("lat", lat)
                .append("carType", carType)
                .append("areaCode", areaCode);
        // speType is added only for carType 2. For example, carType 1 with speType 3 sends no
        // speType, while carType 2 with speType 3 sends speType=3.
        if (carType == 2) {
            paramsBuilder.append("speType", speType);
        }
        // id is optional. A negative id leaves the key out, so callers with no user pass -1, and
        // id 0 is still sent.
        if (id >= 0) {
            paramsBuilder.append("id", id);
        }
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 预约单和叫单
     *
     * @param id   id 用户ID
     * @param type type=1 预约单  type=2 叫单
     * @return
     */
    public static Observable<ResultData<List<CharterOrder>>> getBaoOrder(int id, int type) {
        // Sends the same path and fields as getSllOrder. The only difference is the ApiService
        // method, which parses the list as CharterOrder here.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/getBaoAndSllOrder")
                .append("id", id)
                .append("type", type);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBaoOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 预约单和叫单
     *
     * @param id   id 用户ID
     * @param type type=1 预约单  type=2 叫单
     * @return
     */
    public static Observable<ResultData<List<CarpoolingOrder>>> getSllOrder(int id, int type) {
        // Sends the same request as getBaoOrder but parses the list as CarpoolingOrder, so the
        // caller picks the method that matches the order kind it expects.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/getBaoAndSllOrder")
                .append("id", id)
                .append("type", type);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getSllOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询预约单和叫单
     *
     * @param orderId 订单id
     * @param role    用户角色（0普通用户 1巴士 2行程助手 3拼车车主 4拼车乘客））7车主分享行程管理者
     */
//    app/homepage/orderInfo
    public static Observable<ResultData<JsonArray>> orderInfo(int orderId, int role) {
        // Detail for one order, returned as a JsonArray rather than an object. The same role code
        // travels with it so the server can pick the matching order kind.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/homepage/orderInfo")
                .append("orderId", orderId)
                .append("role", role);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonJsonArrayRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除预约单和叫单
     *
     * @param orderId 订单id
     * @param role    用户角色（0普通用户 1巴士 2行程助手 3拼车车主 4拼车乘客））
     * @param type    类型（1快车，2精确车，预约，3拼车）
     */
//    app/homepage/delOrder
    public static Observable<ResultData<JsonObject>> delOrder(int orderId, int role, int type) {
        // Deletes one order. role and type are both sent, so the server can tell which table of
        // orders orderId belongs to.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/homepage/delOrder")
                .append("orderId", orderId)
                .append("role", role)
                .append("type", type);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
//打车订单
//================================================================================

    /**
     * 查看打车订单
     *
     * @param id        用户ID
     * @param type      results = 1 或者 page＝1 已完成 results  = 0 page= 0 未完成
     * @param pageIndex 第*页  (从1开始)
     * @return
     */
    public static Observable<ResultData<List<OrdinaryOrder>>> getOrdinaryOrder(int id, int type, int pageIndex) {
        // One of four wrappers over getUserOrder that differ only in the type value and the parse
        // type. This one parses OrdinaryOrder, with the caller's type choosing finished or
        // unfinished. The page size is always PAGE_SIZE.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getOrdinaryOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 班车订单
     *
     * @param id id 用户ID
     * @return
     */
    public static Observable<ResultData<ArrayList<BusOrder>>> getBusOrder(int id, int pageIndex) {
        // Fixes type to 4 and parses the reply into ArrayList<BusOrder>. getLatelyOrder reuses the
        // same ApiService parse method.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", 4)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBusOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拼车订单
     *
     * @param id        用户ID
     * @param type      司机=3  乘客=4
     * @param pageIndex 第*页
     * @return
     */
    public static Observable<ResultData<List<CarpoolingOrder>>> getCarpoolingOrder(int id, int type, int pageIndex) {
        // Same endpoint as getOrdinaryOrder. The caller's type (3 driver, 4 passenger in the
        // javadoc) selects the side, and rows are parsed as CarpoolingOrder.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getCarpoolingOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 包车订单
     *
     * @param id        用户id
     * @param type      results = 1 或者 page＝1 已完成   results  = 0 或者 page = 0 未完成
     * @param pageIndex 第*页
     * @return
     */
    public static Observable<ResultData<List<CharterOrder>>> getCharterOrder(int id, int type, int pageIndex) {
        // Same endpoint again, parsed as CharterOrder. type follows the finished/unfinished rule
        // in the javadoc.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getCharterOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


//    /app/complaint/addComplaint

    /**
     * 发送添加投诉
     *
     * @param roleId      用户类型：1巴士 2行程助手 3拼车 4包车
     * @param orderId     订单ID
     * @param role        投诉人角色 乘客 普通用户 1巴士 2行程助手 3拼车车主 4拼车乘客 6包车车主 7包车用户 车主
     * @param coverId     被投诉人ID
     * @param reason      投诉原因
     * @param description 描述
     * @return
     */
    public static Observable<ResultData<JsonObject>> addComplaint(int roleId, int orderId, int role, int coverId, String reason, String description) {
        // Files a complaint. roleId and role are separate codes from two different tables in the
        // javadoc, so passing one where the other is expected still sends a valid-looking request.
        // All six fields are always included.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/complaint/addComplaint")
                .append("roleId", roleId)
                .append("orderId", orderId)
                .append("role", role)
                .append("coverId", coverId)
                .append("reason", reason)
                .append("description", description);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取用户信息
     *
     * @param phone
     */
    public static Observable<ResultData<User>> getUserInfoAll(String phone) {
        // Looks a user up by phone and parses the reply into User through its own ApiService
        // method.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/getUserInfoAll")
                .append("phone", phone);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getUserInfoAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 个人中心
     *
     * @param driverId  用户id
     * @param role      用户角色（车主/乘客）
     * @param pageIndex 第*页
     * @return
     */
    public static Observable<ResultData<UserInfo>> personalCenter(int driverId, int role, int pageIndex) {
        // The first argument is sent under the key driverId whatever role it stands for. role
        // selects owner or passenger view, and paging uses PAGE_SIZE.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/homepage/expPersonal")
                .append("driverId", driverId)
                .append("role", role)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);

        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .personalCenter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取打车订单详情
     *
     * @param id   订单ID
     * @param role =1 快车, =2 精确车, =3 拼车, =4包车
     * @return
     */
    public static Observable<ResultData<OrderDetail>> getUserOrderInfo(int id, int role) {
        // Order detail for the given order kind, parsed into OrderDetail. The overload below fixes
        // role to 4 and parses a different type.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrderInfo")
                .append("id", id)
                .append("role", role);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getUserOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取班车订单详情
     *
     * @param id   订单ID
     * @return
     */
    public static Observable<ResultData<BusOrderDetail>> getUserOrderInfo(int id) {
        // Same endpoint as the two-argument overload, with role fixed to 4 and the reply parsed
        // into BusOrderDetail through getBusOrderInfo.
        ParamsBuilder paramsBuilder = ParamsBuilder.create().
                append("server", "/app/userOrder/getUserOrderInfo")
                .append("id", id)
                .append("role",4);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBusOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 评论
     *
     * @param orderId   订单id
     * @param orderType 用户类型：1 快车用户 2 精确车用户 3 拼车车主 4 拼车乘客 5 包车车主 6 包车用户（车主）
     * @param score     分数
     * @param content   评论内容
     * @param userId    用户id
     * @param driverId  车主id
     * @return
     */
    //    addComments
    public static Observable<ResultData<JsonObject>> addComments(int orderId, int orderType, float score, String content, int userId, int driverId) {
        // score is a float, so 4.5f is sent as score=4.5. Both userId and driverId are always
        // included, with orderType choosing which side is commenting.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/comments/addComments")
                .append("orderId", orderId)
                .append("orderType", orderType)
                .append("score", score)
                .append("content", content)
                .append("userId", userId)
                .append("driverId", driverId);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 取消预约
     *
     * @param orderNum 订单号
     * @param role     1车主 0 乘客
     * @return
     */
    public static Observable<ResultData<JsonObject>> cancelOrder(String orderNum, int role) {
        // Cancels by order number rather than id. role is 1 for the car owner and 0 for the
        // passenger, per the javadoc.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/cancel/cancelOrder")
                .append("orderNum", orderNum)
                .append("role", role);

        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消班车订单
     *
     * @param orderId 订单ID
     * @return
     */
    public static Observable<ResultData<JsonObject>> cancelBusOrder(int orderId){
        // Cancels a bus order by id, always with type=0. Callers cannot change the type.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/cancelBusOrder")
                .append("orderId", orderId)
                .append("type", 0);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单支付的信息
     *
     * @param orderNum 订单号
     * @param subject
     * @param body
     * @param price    价格
     * @param type     支付方式：1 微信，2 支付宝，3 余额 ,
     * @return
     */
    public static Observable<ResultData<JsonObject>> info(int type, String orderNum, String subject, String body, double price) {
        // Requests payment details. type picks the payment channel, and price is a double written
        // as is, for example price=12.0.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/pay/info")
                .append("type", type)
                .append("orderNum", orderNum)
                .append("subject", subject)
                .append("body", body)
                .append("price", price);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


// 巴士订单详情
// =======================================  - =========================================


    /**
     * 获取到终点站点
     *
     * @param startName
     * @return
     */
    public static Observable<ResultData<List<Address>>> getEndPointLists(String startName) {
        // Lists possible end points for a bus trip starting at startName, parsed into a list of
        // Address.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getEndPoint")
                .append("startName", startName);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getEndPointList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
// 拼车
// =======================================  - =========================================

    /**
     * 拼车班次
     *
     * @param startPointId 出发地ID
     * @param endPointId   目的地ID
     * @return
     */
    public static Observable<ResultData<JsonArray>> getSpellShiftList(int startPointId, int endPointId) {
        // Lists carpooling shifts between two point ids, returned as a JsonArray for the caller to
        // read.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/getSpellShiftList")
                .append("startPointId", startPointId)
                .append("endPointId", endPointId);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonJsonArrayRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取拼车车主和乘客列表
     *
     * @param shiftId
     * @param type    车(0) or 人（1）
     * @return
     */
    public static Observable<ResultData<List<CarpoolingCar>>> getSpellShiftCarList(int shiftId, String type) {
        // type is a String here, so "0" for cars or "1" for people is sent as text. Rows are
        // parsed into CarpoolingCar.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/getSpellShiftCarList")
                .append("shiftId", shiftId)
                .append("type", type);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getSpellShiftCarList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加订单 给
     *
     * @param driverId    乘客下单  可以不传   车主是banner跳转过来的。
     * @param userId      用户id
     * @param shiftId     拼车班次ID
     * @param carId       车的id
     * @param takeNumber  乘车人数(从零开始) 乘车人数  可以不传 司机默认只能有一个人乘车。
     * @param orderMoney  订单价格
     * @param payType     支付方式：1 微信，2 支付宝，3 余额 ,
     * @param type        司机=0  乘客=1
     * @return
     */
    public static Observable<ResultData<JsonObject>> addSpellCarOrder(int driverId,
                                                                      int userId, //乘客ID
                                                                      int shiftId,//班次ID
                                                                      int type,   //乘客下单
                                                                      int carId,//车ID
                                                                      int takeNumber,//乘坐人
                                                                      double orderMoney,
                                                                      int payType//支付类型
    ) {
        // Every field is always sent, including driverId and takeNumber, which the javadoc marks
        // as optional. Callers with nothing to send still pass a number. payType follows the 1/2/3
        // channel codes.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/addSpellCarOrder")
                .append("driverId", driverId)
                .append("userId", userId)
                .append("shiftId", shiftId)
                .append("type", type)
                .append("carId", carId)
                .append("takeNumber", takeNumber)
                .append("orderMoney",orderMoney)
                .append("payType",payType)
        ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
// 包车
// ========================================== - =====================================

    /**
     * 已开通包车城市
     *
     * @return
     */
//    /app/district/openCity
    public static Observable<ResultData<List<OpenCity>>> getOpenCity() {
        // Sends only the server key, so before encryption the string is just
        // server=/app/district/openCity. The reply is a list of OpenCity.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/district/openCity");
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getOpenCity(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the server key and parses the reply into a list of CarType, the same shape of
     * call as getOpenCity.
     */
    public static Observable<ResultData<List<CarType>>> getBagType() {
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/getBagType");
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBagType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the server key and parses the reply into ArrayList<GoodsCarType>.
     */
    public static Observable<ResultData<ArrayList<GoodsCarType>>> getGiveType() {
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/getGiveType");
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getGiveType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取可用车辆列表
     *
     * @param startTime   上车时间戳
     * @param endTime     下车时间戳
     * @param areaCode    发布地区完整区号	7
     * @param seat        座位数量
     * @param typeId      车型ID
     * @param orderByPrice 价格：0 从低到高，1从高到低
     * @param orderByScore 车主评分：0从高到低
     * @return
     */
//    app/userBagCar/getCarList
    public static Observable<ResultData<List<CharterCar>>> getCarList(long startTime, long endTime, int seat, String areaCode, int orderByPrice, int orderByScore,int typeId, int pageIndex) {
        // startTime and endTime are longs, sent in whatever unit the caller passes. Paging uses
        // PAGE_SIZE, and the optional sort and filter keys come after pageSize.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getCarList")
                .append("startTime", startTime)
                .append("endTime", endTime)
                .append("seat", seat)
                .append("areaCode", areaCode)
                .append("pageIndex",pageIndex)
                .append("pageSize", PAGE_SIZE);
        // -1 means "not set" for orderByPrice, orderByScore and typeId, and each is left out on
        // its own. For example, orderByPrice 0 with orderByScore -1 and typeId 5 adds
        // orderByPrice=0&typeId=5.
        if(orderByPrice != -1){
            paramsBuilder.append("orderByPrice", orderByPrice);
        }
        if(orderByScore != -1){
            paramsBuilder.append("orderByScore",orderByScore);
        }
        if(typeId != -1){
            paramsBuilder.append("typeId",typeId);
        }

        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getCarList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取车主及车子详细
     *
     * @param driverId
     */
//    app/userBagCar/getBagDetail
    public static Observable<ResultData<CharterDriverInfo>> getBagDetail(int driverId) {
        // Owner and car detail for one driver, parsed into CharterDriverInfo.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getBagDetail")
                .append("driverId", driverId);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBagDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车主评论列表
     *
     * @param driverId
     */
//    app/userBagCar/getEvalation
    public static Observable<ResultData<JsonObject>> getEvalation(int driverId,int pageIndex) {
        // Paged comments about one driver, returned as an untyped JsonObject.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getEvalation")
                .append("driverId", driverId)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 规则
     */
    public static Observable<ResultData<JsonObject>> getRules(String areaCode) {
        // Fetches the rules text for an area code, returned as an untyped JsonObject.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getRules")
                .append("areaCode", areaCode);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 创建包车订单
     *
     * @param userId       用户ID
     * @param driverId     车主Id
     * @param carId        车辆类型ID
     * @param bagDayNum    用车天数
     * @param bagNumber    乘客数量
     * @param luggageNumber
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param username     用户姓名
     * @param userphone    用户号码
     * @param toJson: 路线：json格式
     * @return jsonData中返回  orderNum(订单号)
     */
    public static Observable<ResultData<JsonObject>> createOrder(
            int userId,
            int driverId,
            int carId,
            String startLoc,
            double orderMoney,
            int bagNumber,
            int bagDayNum,
            int luggageNumber,
            long startTime,
            long endTime,
            String areaCode,
            String username,
            String userphone,
            String toJson,
            double startLon,
            double startLat
    ) {
        // The key order differs from the parameter list: startLon and startLat come before toJson,
        // which is appended last. toJson is a JSON string sent as one value, so its braces and
        // commas are fine but any & or = inside it would split the pair. The reply carries
        // orderNum.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/createOrder")
                .append("userId", userId)
                .append("driverId", driverId)
                .append("carId", carId)
                .append("startLoc", startLoc)
                .append("orderMoney", orderMoney)
                .append("bagNumber", bagNumber)
                .append("bagDayNum", bagDayNum)
                .append("luggageNumber", luggageNumber)
                .append("startTime", startTime)
                .append("endTime", endTime)
                .append("areaCode", areaCode)
                .append("username", username)
                .append("userphone", userphone)
                .append("startLon", startLon)
                .append("startLat", startLat)
                .append("toJson", toJson);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除拼车订单
     *
     * @param orderNum
     * @return
     */
    public static Observable<ResultData<JsonObject>> userDeleteSpellOrder(String orderNum) {
        // Deletes a carpool order by order number.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/userDeleteSpellOrder")
                .append("orderNum", orderNum);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除打车预约订单、包车订单、拼车订单
     *
     * @param orderNum
     * @return
     */
    public static Observable<ResultData<JsonObject>> delUserOrder(String orderNum) {
        // Deletes by order number on the district path. The javadoc covers booked rides, charter
        // and carpool orders.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/district/delUserOrder")
                .append("orderNum", orderNum);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * app轮播图
     *
     * @return
     */
    public static Observable<ResultData<HomeBanner>> getAppBanner(String areaCode) {
        // Banner data for the area code, parsed into a single HomeBanner object rather than a
        // list.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/getAppBanner")
                .append("areaCode", areaCode);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getAppBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消包车订单
     *
     * @param id       订单id
     */
//    app/userBagCar/cancle
    public static Observable<ResultData<JsonObject>> cancleBagCar(int id) {
        // Cancels a charter order by its numeric id, unlike most cancel calls here, which take an
        // order number.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/cancle")
                .append("id", id);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开屏页
     *
     * @param name      页面名称
     */
//    /app/userBagCar/start
    public static Observable<ResultData<JsonObject>> luncherPage(String name) {
        // Fetches the launch page content named by name, as an untyped JsonObject.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/start")
                .append("name", name);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息通知
     */
//    /app/message/getMessaList
    public static Observable<ResultData<List<Message>>> getMessaList(int userId,int type, int pageIndex){
        // Paged message list parsed into a list of Message. getMessages differs only in the server
        // path.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/message/getMessaList")
                .append("userId",userId)
                .append("type", type)
                .append("pageIndex",pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getMessaList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Detail of one notice. id, userId and type are always sent, and the reply is an untyped
     * JsonObject.
     */
    public static Observable<ResultData<JsonObject>> getNoticeInfo(int id ,int userId,int type) {
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/message/getNoticeInfo")
                .append("id", id)
                .append("userId",userId)
                .append("type", type);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 消息通知
     */
//    /app/userBagCar/getMessaList
    public static Observable<ResultData<List<Message>>> getMessages(int userId, int type,int pageIndex){
        // Same fields and parse type as getMessaList, sent to the charter path instead.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getMessaList")
                .append("userId",userId)
                .append("type", type)
                .append("pageIndex",pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消快车订单
     * @param  orderNum	string  订单号
     * @return
     */
    public static Observable<ResultData<JsonObject>> cancelRen(String orderNum){
        // Cancels a fast-car order by order number only.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server","/app/cancel/cancelRen")
                .append("orderNum",orderNum);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确定精确车下单的城市车型
     * @param orderNum	string  订单号
     * @param carType	int  车型（1快车，二精确车）
     * @return
     */
//    /app/travel/user/twoSendOrder
    public static Observable<ResultData<JsonObject>> twoSendOrder(String orderNum ,int carType){
        // Second step for an existing order: sends its orderNum with the chosen carType.
        ParamsBuilder paramsBuilder=ParamsBuilder.create()
                .append("server","/app/travel/user/twoSendOrder")
                .append("orderNum",orderNum)
                .append("carType",carType);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消普通预约
     * @param orderNum 订单号
     * @return
     */
    public static Observable<ResultData<JsonObject>> cancelGenOrder(String orderNum) {
        // Cancels an ordinary booking by order number.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/cancel/cancelGenOrder")
                .append("orderNum",orderNum);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户取消司机小于4分钟。罚款。
     * @param orderNum 订单号
     * @param userId 乘客ID  //不扣余额
     * @param driverId  司机ID
     * @return
     */
    public static Observable<ResultData<JsonObject>> cenlanOrder(String orderNum,int userId,int driverId){
        // Cancellation that names both sides. orderNum, userId and driverId are all sent, per the
        // javadoc for a cancel within four minutes.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/cancel/cenlanOrder")
                .append("orderNum", orderNum)
                .append("userId", userId)
                .append("driverId", driverId);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 包车需求addBagDemand
     * @param userId	用户ID int	是
     * @param start	出发地 string	是
     * @param end	目的地	string	是
     * @param takeTime	出发时间戳	是
     * @param carId	车型ID	是
     * @param day	天数	是
     * @param amount	人数	是
     * @param child	是否携带儿童 int 是：1 否：0
     * @return
     */
    public static Observable<ResultData<JsonObject>> addBagDemand(int userId,String start,String end,String takeTime,int carId,int day,int amount,int child){
        // takeTime is a String, so the caller formats the timestamp. child is an int, 1 or 0.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/addBagDemand")
                .append("userId", userId)
                .append("start", start)
                .append("end", end)
                .append("takeTime", takeTime)
                .append("carId",carId)
                .append("day", day)
                .append("amount",amount)
                .append("child",child);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 货车需求
     * @param userId	用户ID	int	是
     * @param start	出发地	string	是
     * @param end	目的地	string	是
     * @param takeTime	出发时间戳	string	是
     * @param carId	车ID	string	是
     * @param carry	载重	int	是
     * @param type	物品类型	string	是
     * @param img	图片路径 以逗号隔开	string	是
     * @return
     */
    //addGiveDemand
    public static Observable<ResultData<JsonObject>> addGiveDemand(int userId,String start,String end,String takeTime,String carId,String type,String img, int carry){
        // img holds several paths joined by commas. Commas do not clash with the builder's
        // separators, so the list travels as one value. carry is appended last.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/addGiveDemand")
                .append("userId", userId)
                .append("start", start)
                .append("end", end)
                .append("takeTime", takeTime)
                .append("carId",carId)
                .append("type", type)
                .append("img",img)
                .append("carry", carry);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询最近一笔班车订单
     * @param userId  乘客ID
     * @return
     */
    public static Observable<ResultData<ArrayList<BusOrder>>> getLatelyOrder(int userId) {
        // Most recent bus order for a user. It reuses ApiService.getBusOrder, so the reply is
        // parsed as ArrayList<BusOrder>, the same as the paged bus list.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getLatelyOrder")
                .append("userId",userId);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBusOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 上车点
     * @return
     */
    public static Observable<ResultData<ArrayList<Address>>> getStationPoint() {
        // No fields besides server. The reply goes through getStartPointList into
        // ArrayList<Address>.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getStationPoint");
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getStartPointList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 联系人
     * @param userId  乘客ID
     * @return
     */
    public static Observable<ResultData<ArrayList<Contacts>>> getLinkMan(int userId) {
        // Saved contacts for the user, parsed into ArrayList<Contacts>.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getLinkman")
                .append("userId",userId);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getLinkMan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加联系人
     * @param userId  乘客ID
     * @param name 联系人名字
     * @param phone 联系人号码
     * @param card 证件号
     * @return
     */
    public static Observable<ResultData<JsonObject>> addLinkman(int userId,String name,String phone,String card) {
        // Adds a contact. name, phone and card are always sent, and an empty or "null" value
        // becomes an empty field.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/addLinkman")
                .append("userId",userId)
                .append("name",name)
                .append("phone",phone)
                .append("card",card);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除联系人
     * @param id 联系人ID
     * @return
     */
    public static Observable<ResultData<JsonObject>> delLinkman(String id) {
        // Contact id is a String here, unlike the int user ids elsewhere, and is sent as text.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/delLinkman")
                .append("id",id);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 编辑联系人
     * @param id 联系人ID
     * @return
     */
    public static Observable<ResultData<JsonObject>> updateLinkman(String id,int userId,String name,String phone,String card) {
        // Sends the full contact record with its String id, so every field is overwritten with
        // what the caller passes.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/updateLinkman")
                .append("id",id)
                .append("userId",userId)
                .append("name",name)
                .append("phone",phone)
                .append("card",card);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 预定班车
     * @param startName 出发的城市
     * @param endName 到达的城市
     * @param time 出发的时间
     * @param pageIndex
     * @return
     */
    public static Observable<ResultData<ArrayList<BusLine>>> reservationBus(String startName,String endName,String time,int pageIndex){
        // Paged search for bus lines between two names on a date string, parsed into
        // ArrayList<BusLine>.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/reservationBus")
                .append("startName",startName)
                .append("endName",endName)
                .append("time",time)
                .append("pageIndex",pageIndex)
                .append("pageSize",PAGE_SIZE);
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .reservationBus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单预定
     * @param userId 乘客ID
     * @param shiftId 班次ID
     * @param name 联系人名字
     * @param phone 联系人号码
     * @param takeTime 上车时间
     * @param passenger 乘客姓名
     * @param orderMoney 订单价格
     * @return
     */
    public static Observable<ResultData<JsonObject>> addBusOrder(int userId,String shiftId,String name,
                                                                 String phone,String takeTime,String passenger,String orderMoney,String couponsId){
        // orderMoney is a String here, so the caller formats the amount. The coupon id is added
        // after orderMoney only when present.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/addBusOrder")
                .append("userId",userId)
                .append("shiftId",shiftId)
                .append("name",name)
                .append("phone",phone)
                .append("takeTime",takeTime)
                .append("passenger",passenger)
                .append("orderMoney",orderMoney)
        ;
        // An empty or null couponsId leaves the key out entirely, rather than sending couponsId=
        // with no value.
        if (!TextUtils.isEmpty(couponsId)){
            paramsBuilder.append("couponsId",couponsId);
        }
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取有没有优惠卷
     * @param userId 乘客ID
     * @param couponsType 优惠卷使用类型 0：班车，1包车：不传。是两个都显示
     * @return
     */
    public static Observable<ResultData<JsonObject>> getIsCoupons(int userId,String couponsType){
        // couponsType is always appended, so an empty value still goes out as couponsType= with no
        // value. getCoupons instead drops the key when it is empty.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getIsCoupons")
                .append("userId",userId)
                .append("couponsType",couponsType)
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 优惠卷页面
     * @param userId 乘客ID
     * @param state 优惠卷状态   {0.可使用  2.失效   }
     * @param couponsType  优惠券类型 0：班车使用，1  包车使用，不传：不传。两个都显示
     * @return
     */
    public static Observable<ResultData<ArrayList<Coupons>>> getCoupons(int userId, int state,String couponsType){
        // state picks usable (0) or expired (2) coupons. couponsType follows the optional rule
        // below.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getCoupons")
                .append("userId",userId)
                .append("state",state)
        ;
        // With couponsType empty or null the key is left out, which the javadoc describes as
        // showing both kinds.
        if (!TextUtils.isEmpty(couponsType)){
            paramsBuilder.append("couponsType",couponsType);
        }
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getCoupons(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取开通城市
     * @param cityName  城市名
     * @return
     */
    public static Observable<ResultData<CityStation>> getCityStation(String cityName) {
        // Looks up a city by name, parsed into a single CityStation object.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getCityStation")
                .append("cityName",cityName)
        ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getCityStation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公共的班次专线
     * @return
     */
    public static Observable<ResultData<ArrayList<PubBusInfo>>> getBusInfo() {
        // Asks for page 1 with a fixed pageSize of 100 instead of PAGE_SIZE, so at most 100 lines
        // come back in one call.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/getBusInfo")
                .append("pageIndex",1)
                .append("pageSize",100)
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBusInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * switchline
     * @param  lineId	string	线路ID
     * @param  switchType     int	状态：0下架，1上架
     * @param  name           string	班次名称
     * @return
     */
    public static Observable<ResultData<ArrayList<PubBusInfo>>> switchLine(String lineId,int switchType,String name) {
        // Starts with only the server key. Each field below is added only when set, and switchType
        // is sent under the key switchs. The reply goes through getBusInfo, so it parses as
        // ArrayList<PubBusInfo>.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/switchsline")
                ;
        // An empty or null lineId leaves the key out.
        if (!TextUtils.isEmpty(lineId)){
            paramsBuilder.append("lineId",lineId);
        }
        // A negative switchType leaves switchs out, so -1 means no change. 0 and 1 are sent.
        if (switchType>-1){
            paramsBuilder.append("switchs",switchType);
        }
        // With all three fields unset, only server=/app/demand/switchsline is sent.
        if (!TextUtils.isEmpty(name)){
            paramsBuilder.append("name",name);
        }
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBusInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Freight demands posted by the user, parsed into ArrayList<Distribution>.
     */
    public static Observable<ResultData<ArrayList<Distribution>>> getGiveDemand(int userId) {
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/getGiveDemand")
                .append("userId",userId)
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getGiveDemand(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取包车需求
     * @param userId	用户ID	int	是
     * @return
     */
    public static Observable<ResultData<ArrayList<CharterBusOrder>>> getBagDemand(int userId) {
        // Charter demands posted by the user, parsed into ArrayList<CharterBusOrder>.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/demand/getBagDemand")
                .append("userId",userId)
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getBagDemand(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取邀请的人数
     * @param userId	用户ID	int	是
     * @return
     */
    public static Observable<ResultData<JsonObject>> getInviteCount(int userId) {
        // Count of users this user invited, returned as an untyped JsonObject.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/getInviteCount")
                .append("userId",userId)
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取邀请好友的用户状态
     * @param userId	用户ID	int	是
     * @return
     */
    public static Observable<ResultData<ArrayList<InviteRecord>>> getInviteRecords(int userId) {
        // Uses the getInviteInfo path and parses the per-invitee status into
        // ArrayList<InviteRecord>.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/user/getInviteInfo")
                .append("userId",userId)
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .getInviteRecords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }






    /**
     * 获取空港
     * @return
     */
    public static Observable<ResultData<JsonObject>> getTrainOrPlane() {
        // No fields besides server. The reply is an untyped JsonObject.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "/app/bus/getTrainOrPlane")
                ;
        String params = paramsBuilder.build(encodeDes);
        Utils.systemErr(paramsBuilder.build());
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检测是否为真实的身份证号
     * @param realName  真实姓名
     * @param cardId 身份证号
     * @return
     */
    public static Observable<JsonObject> detectionIDCard(String realName,String cardId) {
        // Builds a new Retrofit on each call with its own base URL, a Gson converter and an RxJava
        // call adapter, bypassing RRetrofit. The ParamsBuilder and DES steps are skipped too.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.avatardata.cn/IdCardCertificate/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        String key="YOUR_AVATARDATA_APP_KEY";
        // The key, name and card number go to ApiService.detectionIDCard as plain arguments. The
        // reply is a bare JsonObject, not wrapped in ResultData.
        return retrofit.create(ApiService.class)
                .detectionIDCard(key,realName,cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取支付信息
     * @param type   充值：1  下单余额支付  2 下单 微信支付  3下单支付宝支付
     * @param orderNo       订单订单ID
     * @param subject
     * @param body  描述
     * @param price  支付价格   充值:1.0   下单： 传下单价格
     * @return
     */
    public static Observable<JsonObject> getPayInfo(int userId,int type, String orderNo , String subject,String body,double price) {
        // The server path comes from another package's API object rather than a literal. The user
        // key is spelled userID here, unlike userId elsewhere. type and price follow the
        // recharge/order rules in the javadoc.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server",com.sydetro.user.pinche_from_mingdi.network.API.INSTANCE.getGET_PAY_INFO())
                .append("userID",userId)
                .append("type",type)
                .append("subject",subject)
                .append("body",body)
                .append("price",price);
        // orderNo must be non-null, because isEmpty is called on it directly. An empty string
        // leaves orderNo out, as a recharge with no order would.
        if (!orderNo.isEmpty()){
            paramsBuilder.append("orderNo",orderNo);
        }
        String params = paramsBuilder.build(encodeDes);

        Utils.systemErr(paramsBuilder.build());
        // Goes through baseJsonObjectRequestMingdi and returns a bare JsonObject, not ResultData,
        // so callers read the payment fields from the raw reply.
        return RRetrofit.getInstance().create(ApiService.class)
                .baseJsonObjectRequestMingdi(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
