/*
 * Wraps each backend call the app makes. A method collects its arguments into a
 * key=value&key=value string with the nested ParamsBuilder, starting (in all but getMessage) with
 * a server entry that names the endpoint from API. It prints that string in plain form to stderr
 * and passes the DES-encrypted form to a method of the Retrofit ApiService obtained from
 * RRetrofit. Some optional arguments are dropped when empty or zero, by per-method rules, so the
 * server sees only the keys actually supplied. Every method returns an Observable subscribed on
 * the IO scheduler and observed on the Android main thread; the map search at the end alone skips
 * ParamsBuilder, encryption and the ResultData wrapper.
 */
package com.sydetro.user.pinche_from_mingdi.network

import cn.sinata.util.DES

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sydetro.user.pinche_from_mingdi.model.Airport
import com.sydetro.user.pinche_from_mingdi.model.Friends
import com.sydetro.user.pinche_from_mingdi.model.Logistics
import com.sydetro.user.pinche_from_mingdi.model.LogisticsDetail
import com.sydetro.user.pinche_from_mingdi.model.MessageModel
import com.sydetro.user.pinche_from_mingdi.model.OrderModel
import com.sydetro.user.pinche_from_mingdi.model.RechargeRecord
import com.sydetro.user.pinche_from_mingdi.network.model.AddressModel
import com.sydetro.user.pinche_from_mingdi.network.model.CityModel
import com.sydetro.user.pinche_from_mingdi.network.model.PriceModel

import java.util.ArrayList

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * http使用中央调度
 */
object HttpManager {
    /**
     * Passed only to the stderr logging calls. Because it is false, build returns the plain
     * parameter string there, while each request uses build()'s default and so is encrypted.
     */
    val decodeDes:Boolean = false

    /**
     * Appended as pageSize by every paged request here: orders, small-parcel orders, recharge
     * records, messages and open cities. It is writable only inside this object.
     */
    var PAGE_SIZE = 15
        private set
    /**
     * 用户订单列表
     * @param userID 用户id
     * @param type 小于0为待处理订单等于0为未来单大于0为历史单
     */
    fun getOrder(userID: Int, type: Int, pageNum: Int): Observable<ResultData<ArrayList<OrderModel>>> {
        // The server entry picks the endpoint. With userID 7, type -1 and pageNum 1 the plain
        // string reads server=…&userID=7&type=-1&pageNum=1&pageSize=15.
        val builder = ParamsBuilder.create().append("server" to API.GET_ORDER)
                .append("userID" to userID)
                .append("type" to type)
                .append("pageNum" to pageNum)
                .append("pageSize" to PAGE_SIZE)
        // Logs the unencrypted string. build only reads the buffer, so the second build call below
        // yields the same content, this time encrypted.
        System.err.println(builder.build(decodeDes))
        // The Observable is cold: nothing is sent until a caller subscribes. The request then runs
        // on an IO thread, and results and errors arrive on the Android main thread, so
        // subscribers may update views directly.
        return RRetrofit.instance().create(ApiService::class.java).getOrder(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 用户订单列表(小件订单)
     * @param userID 用户id
     * @param type 小于0为待处理订单等于0为未来单大于0为历史单
     */
    fun getOrderLogistics(userID: Int, type: Int, pageNum: Int): Observable<ResultData<ArrayList<Logistics>>> {
        // Sends the same server value and parameters as getOrder. Only the ApiService method
        // differs, so the response is parsed into Logistics items instead of OrderModel.
        val builder = ParamsBuilder.create().append("server" to API.GET_ORDER)
                .append("userID" to userID)
                .append("type" to type)
                .append("pageNum" to pageNum)
                .append("pageSize" to PAGE_SIZE)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getOrderLogistics(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 邀请注册码
     */
    fun getInvite(userID: Int): Observable<ResultData<JsonObject>> {
        val builder = ParamsBuilder.create().append("server" to API.GET_INVITE)
                .append("userID" to userID)
        System.err.println(builder.build(decodeDes))
        // baseJsonObject is the shared call for every endpoint whose payload is read as a plain
        // JsonObject. The server entry alone tells these requests apart, and the caller reads
        // fields from the raw JSON itself.
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 查看订单详情
     * @param userID 用户id
     * @param orderID 订单id
     */
    fun orderInfo(userID: Int, orderID: Int): Observable<ResultData<JsonObject>> {
        val builder = ParamsBuilder.create().append("server" to API.ORDER_INFO)
                .append("userID" to userID)
                .append("orderID" to orderID)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 查看小件订单详情
     * @param userID 用户id
     * @param id 订单id
     */
    fun getLittleOrderInfo(userID: Int, id: Int): Observable<ResultData<LogisticsDetail>> {
        // The order goes under the key id, whereas orderInfo sends it as orderID.
        val builder = ParamsBuilder.create().append("server" to API.GET_LITTLE_ORDER_INFO)
                .append("userID" to userID)
                .append("id" to id)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getLittleOrderInfo(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 更新小件订单状态
     * @param userID 用户id
     * @param id 订单id
     * @param state 状态
     */
    fun updateLittleOrder(userID: Int, id: Int, state: Int): Observable<ResultData<JsonObject>> {
        // state is passed through without any check. Which values are accepted is left to the
        // server.
        val builder = ParamsBuilder.create().append("server" to API.UPDATE_LITTLE_ORDER_INFO)
                .append("userID" to userID)
                .append("id" to id)
                .append("state" to state)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取聊天用户信息
     * @param userId 用户id
     * @param role 角色
     */
    fun getChatUser(userId: String, role: Int): Observable<ResultData<JsonArray>> {
        // The userId string is sent under the key ids, and no userID entry is added. The result is
        // a JsonArray rather than an object.
        val builder = ParamsBuilder.create().append("server" to API.GET_USER_DRIVER)
                .append("role" to role)
                .append("ids" to userId)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getUserDriver(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 取消行程/司机接单
     * @param userID 用户id
     * @param orderID 订单id
     * @param handle 0取消行程，1司机接单
     */
    fun updateOrder(userID: Int, orderID: Int, handle: Int): Observable<ResultData<JsonObject>> {
        // handle is not range-checked, so values other than 0 and 1 still reach the server
        // unchanged.
        val builder = ParamsBuilder.create().append("server" to API.UPDATE_ORDER)
                .append("userID" to userID)
                .append("orderID" to orderID)
                .append("handle" to handle)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).updateOrder(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 余额充值获取充值规则
     * @param money 充值金额
     */
    fun getRechargeRule(money:Int): Observable<ResultData<JsonObject>> {
        // Only the amount is sent; this request carries no user id.
        val builder = ParamsBuilder.create().append("server" to API.GET_RECHARGE_RULE)
                .append("money" to money)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 余额充值记录
     * @param userID 用户id
     * @param pageNum 页码
     * @param beginDate 开始日期
     * @param endDate 结束日期
     */
    fun getRechargeRecord(userID: Int,pageNum: Int,beginDate:String, endDate:String): Observable<ResultData<ArrayList<RechargeRecord>>> {
        val builder = ParamsBuilder.create().append("server" to API.GET_RECHARGE_RECORD)
                .append("userID" to userID)
                .append("pageNum" to pageNum)
                .append("pageSize" to PAGE_SIZE)
        // An empty date bound is left out entirely rather than sent as an empty value. For
        // example, with beginDate empty and endDate set, only endDate is appended.
        if (beginDate.isNullOrEmpty()){
        }else {
            builder.append("beginDate" to beginDate)
        }
        if (endDate.isNullOrEmpty()){
        }else {
            builder.append("endDate" to endDate)
        }
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getRechargeRecord(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 更新用户昵称、头像、性别
     * @param id 用户id
     * @param headUrl 头像地址
     * @param nickname 昵称
     */
    fun updateUser(id:Int,headUrl:String,sex:Int,nickname:String): Observable<ResultData<JsonObject>> {
        // All four fields are always sent. An empty string still produces an entry such as
        // headUrl= with nothing after the equals sign.
        val builder = ParamsBuilder.create().append("server" to API.UPDATE_USER)
                .append("id" to id)
                .append("headUrl" to headUrl)
                .append("sex" to sex)
                .append("nickname" to nickname)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 通知和系统消息
     * @param type 获取类型
     * @param role 角色区分乘客司机
     * @param relationID id
     * @param pageNum 页码
     */
    fun getMessage(type:Int,role:Int,relationID:Int,pageNum:Int): Observable<ResultData<ArrayList<MessageModel>>> {
        // server is appended after the other entries here, so it ends the string; ParamsBuilder
        // keeps insertion order.
        val builder = ParamsBuilder.create()
                .append("role" to role)
                .append("relationID" to relationID)
                .append("pageNum" to pageNum)
                .append("pageSize" to PAGE_SIZE)
        // Only type 0 selects the notice endpoint. Every other value, negative ones included,
        // selects system messages.
        if (type==0){
            builder.append("server" to API.GET_NOTICE)
        }else{
            builder.append("server" to API.GET_SYS_MESSAGE)
        }
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getMessage(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取APP站点
     */
    fun getAppPage(): Observable<ResultData<JsonObject>> {
        // No parameters beyond server, so the plain string is just the single server entry.
        val builder = ParamsBuilder.create().append("server" to API.GET_APP_PAGE)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 获取支付相关参数
     * @param userID 用户id
     * @param type 支付类型
     * @param orderNo 订单编号
     * @param subject 支付主题
     * @param body 详情
     * @param price 支付金额
     */
    fun getPayInfo(userID: Int,type:Int,orderNo:String,subject:String,body:String,price:Double): Observable<ResultData<JsonObject>> {
        // price is a Double written through its toString form, so 10 becomes price=10.0 and 12.5
        // becomes price=12.5.
        val builder = ParamsBuilder.create().append("server" to API.GET_PAY_INFO)
                .append("userID" to userID)
                .append("type" to type)
                .append("subject" to subject)
                .append("body" to body)
                .append("price" to price)
        // An empty orderNo omits the key entirely, while subject and body above are sent even when
        // empty.
        if (orderNo.isNullOrEmpty()){
        }else {
            builder.append("orderNo" to orderNo)
        }
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     *  获取开通城市列表
     *  @param areaCode 地区码
     *  @param pageNum 分页
     */
    fun getOpenCity(areaCode: String="",pageNum: Int): Observable<ResultData<ArrayList<CityModel>>> {
        // When called with only pageNum, the default empty areaCode means no areaCode entry is
        // sent.
        val builder = ParamsBuilder.create().append("server" to API.GET_OPEN_CITY)
                .append("pageNum" to pageNum)
                .append("pageSize" to PAGE_SIZE)
        if (areaCode.isNullOrEmpty()){
        }else {
            builder.append("areaCode" to areaCode)
        }
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getOpenCity(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     *  获取通用地址
     *  @param areaCode 地区码
     */
    fun getCommonAddress(areaCode: String): Observable<ResultData<ArrayList<AddressModel>>> {
        // Unlike getOpenCity, areaCode is always sent here, even when empty.
        val builder = ParamsBuilder.create().append("server" to API.GET_COMMON_ADDRESS)
                .append("areaCode" to areaCode)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getCommonAddress(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     *  下单私有
     *  @param lon 经度
     *  @param lat 纬度
     *  @param startCode 起始地区码
     *  @param type 上下班
     *  @param userID 用户id
     */
    fun isAreaWithin(lon: Double, lat: Double, startCode: String, endCode: String = "", type: Int, userID: Int, lon1: Double = 0.0, lat1: Double = 0.0): Observable<ResultData<PriceModel>> {
        // lon, lat, startCode, type and userID are always sent. endCode, lon1 and lat1 are sent
        // only when they differ from their defaults.
        val builder = ParamsBuilder.create().append("server" to API.IS_AREA_WITHIN)
                .append("lon" to lon)
                .append("lat" to lat)
                .append("startCode" to startCode)
                .append("type" to type)
                .append("userID" to userID)
        if (endCode.isNullOrEmpty()){
        }else {
            builder.append("endCode" to endCode)
        }
        // Exactly 0.0 counts as absent, so the default adds nothing. lon1 and lat1 are checked
        // separately, so one can be sent without the other.
        if (lon1 == 0.0) {
        } else {
            builder.append("lon1" to lon1)
        }
        if (lat1 == 0.0) {
        } else {
            builder.append("lat1" to lat1)
        }
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).isAreaWithin(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 新增订单
     * @param userID 用户id
     * @param lineID 线路id
     * @param type 支付类型
     * @param num 乘客人数
     * @param starLocation 起点经纬度
     * @param endLocation 终点经纬度
     * @param takeDate 用车时间
     * @param starName 起点名称
     * @param starArea 起点地区名称
     * @param endName 终点名称
     * @param endArea 终点地区名
     * @param isMy 是否我要
     * @param underMode 接，送机
     * @param voucherID 优惠券id（可选）
     * @param voucherMoney 优惠券金额（可选）
     * @param payMoney 实付
     * @param rideName 乘客名
     * @param phone 手机号
     * @param flightNo 航班号
     * @param airportName 航站楼
     * @param bagType 托运类型
     * @param driverID 司机id
     */
    fun sendOrder(userID: Int, lineID: Int, type: Int, num: Int, starLocation: String,
                  endLocation: String, takeDate: String, starName: String, starArea: String,
                  endName: String, endArea: String, isMy: Int, underMode: Int, voucherID:Int,
                  voucherMoney:Double, payMoney: Double, rideName: String, phone: String,
                  flightNo: String="", airportName: String="", bagType: Int=0,driverID: Int=0): Observable<ResultData<JsonObject>> {
        // Seventeen entries, server included, are always present. The optional ones below follow
        // in a fixed order after phone.
        val builder = ParamsBuilder.create().append("server" to API.SEND_ORDER)
                .append("userID" to userID)
                .append("lineID" to lineID)
                .append("type" to type)
                .append("num" to num)
                .append("starLocation" to starLocation)
                .append("endLocation" to endLocation)
                .append("takeDate" to takeDate)
                .append("starName" to starName)
                .append("starArea" to starArea)
                .append("endName" to endName)
                .append("endArea" to endArea)
                .append("isMy" to isMy)
                .append("underMode" to underMode)
                .append("payMoney" to payMoney)
                .append("rideName" to rideName)
                .append("phone" to phone)
        // Numeric options count as absent at zero or below. voucherID 0 and voucherMoney 0.0 add
        // nothing, while voucherID 5 with voucherMoney 3.5 adds voucherID=5&voucherMoney=3.5.
        if (voucherID>0){
            builder.append("voucherID" to voucherID)
        }
        if (voucherMoney>0){
            builder.append("voucherMoney" to voucherMoney)
        }
        // The flight fields use their empty-string default as the absent marker, just as bagType
        // and driverID use values of zero or below.
        if (flightNo.isNullOrEmpty()) {
        } else {
            builder.append("flightNo" to flightNo)
        }
        if (airportName.isNullOrEmpty()) {
        } else {
            builder.append("airportName" to airportName)
        }
        if (bagType > 0) {
            builder.append("bagType" to bagType)
        }
        if (driverID>0){
            builder.append("driverID" to driverID)
        }
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 下单撤销
     * @param userID 用户id
     * @param orderNo 订单编号
     */
    fun cancelSendOrder(userID: Int, orderNo: String): Observable<ResultData<JsonObject>> {
        // orderNo is appended even when empty, unlike getPayInfo, which drops an empty one.
        val builder = ParamsBuilder.create().append("server" to API.CANCEL_SEND_ORDER)
                .append("userID" to userID)
                .append("orderNo" to orderNo)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 判断是否下单成功
     * @param userID 用户id
     * @param orderNo 订单编号
     */
    fun isOrder(userID: Int, orderNo: String): Observable<ResultData<JsonObject>> {
        // Shares cancelSendOrder's parameters exactly; the server entry alone selects this check.
        val builder = ParamsBuilder.create().append("server" to API.IS_ORDER)
                .append("userID" to userID)
                .append("orderNo" to orderNo)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取机场
     * @param code 地区code
     * @param userID 用户id
     */
    fun getAirport(code: String?, userID: Int): Observable<ResultData<ArrayList<Airport>>> {
        // code is nullable. A null value matches none of ParamsBuilder's type checks and is
        // dropped, so the request then carries no code key at all.
        val builder = ParamsBuilder.create().append("server" to API.GET_AIRPORT)
                .append("userID" to userID)
                .append("code" to code)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getAirport(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 评价司机
     * @param userID 用户id
     * @param driverID 司机id
     * @param orderID 订单id
     * @param grade 等级
     * @param content 评价
     */
    fun evaluateDriver(userID: Int,driverID:Int,orderID:Int,grade: Int,content: String): Observable<ResultData<JsonObject>> {
        // grade is not range-checked here, and content is sent even when empty.
        val builder = ParamsBuilder.create().append("server" to API.EVALUATE_DRIVER)
                .append("userID" to userID)
                .append("driverID" to driverID)
                .append("orderID" to orderID)
                .append("grade" to grade)
                .append("content" to content)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).baseJsonObject(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 我的顺风列表
     * @param userID 用户id
     * @param id 订单id
     */
    fun getPinFriend(userID: Int,id: Int): Observable<ResultData<ArrayList<Friends>>> {
        // The order goes under the key id, as in getLittleOrderInfo.
        val builder = ParamsBuilder.create().append("server" to API.GET_PIN_FRIEND)
                .append("userID" to userID)
                .append("id" to id)
        System.err.println(builder.build(decodeDes))
        return RRetrofit.instance().create(ApiService::class.java).getPinFriend(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**================================================================================
     *+=======================================高德接口  ==================================
     * ================   地图相关                        ================================
     * =================================================================================
     */

    /**
     * 高德搜索
     * @param code 城市编码
     * @param keywords 每次请求查询的关键字
     */
    fun getInputAddress(code: String, keywords: String): Observable<JsonObject> {
        // Bypasses ParamsBuilder and the server entry. create_gaode supplies the service, the two
        // arguments go straight to the ApiService method, nothing is encrypted or logged, and the
        // raw JsonObject is returned without a ResultData wrapper.
        return RRetrofit.instance().create_gaode(ApiService::class.java).getInputAddress(code,keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Accumulates key=value entries joined by & in insertion order. The intended sequence is
     * create, any number of appends, then build. build reads but never clears the buffer, so
     * reusing an instance carries earlier entries into the next string.
     */
    class ParamsBuilder {
        /**
         * Holds the plain, unencrypted text; encryption happens only in build.
         */
        private val sb = StringBuilder()
        /**
         * Returns this so calls chain. A pair whose value is null or of a type not listed, such as
         * a List or a model object, is skipped without error, so its key is absent from the
         * request.
         */
        fun append(vararg params: Pair<String, Any?>): ParamsBuilder {
            if (params.isNotEmpty()) {
                for (pair in params) {
                    val k = pair.first
                    // Every branch hands the value to append_, which accepts Any. The type checks
                    // therefore only decide which values are kept, not how they are formatted.
                    when (pair.second) {
                        is Int -> append_(k, pair.second as Int)
                        is Long -> append_(k, pair.second as Long)
                        is CharSequence -> append_(k, pair.second as CharSequence)
                        is String -> append_(k, pair.second as String)
                        is Float -> append_(k, pair.second as Float)
                        is Double -> append_(k, pair.second as Double)
                        is Char -> append_(k, pair.second as Char)
                        is Short -> append_(k, pair.second as Short)
                        is Boolean -> append_(k, pair.second as Boolean)
                        else -> {
                        }
                    }
                }

            }
            return this
        }

        /**
         * The separator goes before every entry except the first. Appending a=1 then b=x gives
         * a=1&b=x, with no leading or trailing &.
         */
        private fun append_(key: String, value: Any) {
            if (sb.isNotEmpty()) {
                sb.append(AND)
            }
            // Keys and values are written as-is in their toString form; Boolean true becomes
            // key=true. Duplicate keys are not merged, so appending one key twice yields two
            // entries.
            sb.append(key).append(SPLIT).append(value)
        }

        /**
         * With the default true, the whole string goes through DES.encryptDES, and that ciphertext
         * is what the ApiService methods receive. false returns the plain text, which this object
         * uses only for logging.
         */
        fun build(des:Boolean=true):String{
            return if (des)DES.encryptDES(sb.toString()) else sb.toString()
        }
        companion object {
            /**
             * Written between key and value, while AND joins whole entries.
             */
            val SPLIT = "="
            val AND = "&"
            /**
             * Equivalent to calling the constructor. Each request here starts from a fresh, empty
             * builder.
             */
            fun create(): ParamsBuilder {
                return ParamsBuilder()
            }
        }
    }
}
