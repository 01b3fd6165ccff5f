/*
 * Runs a carpool booking screen on an AMap map: the rider sets a start point by dragging the map
 * or using a picker, sets an end point with a picker, has the area and price checked through
 * compute, and then places an order with sendOrder. Location fixes come in through activate and
 * startLocation. When the camera stops, the pin's point is reverse-geocoded in
 * onRegeocodeSearched, which feeds compute. After an order exists, push messages from the RxBus
 * topic "receive_action" reach onMessageComing, which sets state and driver and calls refreshUI to
 * redraw the screen for that stage. The shared fields state, driver, timer, hander and
 * countdownTimer carry each order, and reductionUI resets all of them so the next order starts
 * from state -1.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.xilada.xldutils.activitys.WebViewActivity
import com.xilada.xldutils.utils.SharedPreferencesUtils
import com.xilada.xldutils.utils.Utils
import com.sydetro.user.R
import com.sydetro.user.activity.LoginActivity
import com.sydetro.user.net.API
import com.sydetro.user.net.model.PushData
import com.sydetro.user.overlay.DrivingRouteOverlay
import com.sydetro.user.pinche_from_mingdi.dialog.EvaluationDialog2
import com.sydetro.user.pinche_from_mingdi.dialog.MessageDialog
import com.sydetro.user.pinche_from_mingdi.model.Friends
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber
import com.sydetro.user.pinche_from_mingdi.util.FresoUtil
import com.sydetro.user.pinche_from_mingdi.views.RoundImageView
import com.sydetro.user.pinche_from_mingdi.views.TextLinkMovementMethod
import com.sydetro.user.utils.AnimationUtil
import com.sydetro.user.utils.GaodeLocationUtil
import com.sydetro.user.utils.RxBus
import com.sydetro.user.xfyun.TTSController

import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_carpool.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Implements LocationSource so that the map's my-location layer gets its fixes through activate.
 * The camera listener drives reverse geocoding of the centre pin, and the geocode and route
 * listeners receive their async results on this activity.
 */
class CarpoolActivity : TitleActivity(),LocationSource,AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    /**
     * The JvmName only renames the generated getter. A value of 0 or below counts as logged out,
     * because the order and helper buttons send the user to login when userId is not above 0.
     */
    @get:JvmName("userId") private var userId: Int = 0
    /**
     * Chooses what tapping the start field opens: 0 opens the city picker, 1 or 2 open the
     * location picker with the current area, and any other value opens nothing. reductionUI resets
     * it to 0.
     */
    var areaOpen: Int = 0
    var count: Int = 0
    /**
     * A single Timer slot shared by the answer-wait ticks (startTimer) and the trip ticks
     * (travelTimer). In state 0, null means no wait timer has been started yet.
     */
    var timer: Timer? = null
    var routeSearch: RouteSearch? = null
    var rightButton: TextView? = null
    private var map: AMap? = null
    private var mUiSettings: UiSettings? = null             //定义一个UiSettings对象
    private var geocoderSearch: GeocodeSearch?=null
    private var address: String = ""
    var lineID: Int = 0
    var payMoney: Double = 0.0
    var voucherID: Int = 0
    var voucherMoney: Double = 0.0
    private var mListener: LocationSource.OnLocationChangedListener? = null
    var drivingRouteOverlay: DrivingRouteOverlay? = null
    /**
     * Area code of the start point, filled by reverse geocoding or by intent extras. compute skips
     * its request while it is empty.
     */
    var startCode = ""                                      //开始地址区域码
    var endCode = ""                                        //结束地址区域码
    private var startLocation: String? = ""                 //开始地址
    private var endLocation: String? = ""                   //结束地址
    var startLatLng: LatLonPoint? = null                    //开始地址经纬度
    var endLatLng: LatLonPoint? = null                      //结束地址经纬度
    var startTime = ""
    var peopleNum = 1
    /**
     * Rider mode sent with the order: 1 means the user rides, 2 means someone else chosen on the
     * helper screen rides.
     */
    private var isMy = 1
    /**
     * Read from preferences when the activity is built. The helper-call result can replace it, and
     * reductionUI reloads it.
     */
    private var name = SharedPreferencesUtils.getString("userName")
    private var phone = SharedPreferencesUtils.getString("userPhone")
    /**
     * Order number of the pending request. cancelSendOrder only calls the server when this is
     * non-empty.
     */
    var  orderNo = ""
    lateinit var  carLocusMap:CarLocusHelp
    var messageDialog: MessageDialog?=null
    /**
     * The two timers post these what-codes to hander, TIMING from startTimer and TRANVEL from
     * travelTimer.
     */
    val TIMING = 0
    val TRANVEL = 1
    /**
     * 状态
     * -1：未下单
     * 0：等待应答
     * 1：等待支付
     * 2：等待接驾
     * 3：等待上车
     * 4：服务中
     */
    var state = -1

    /**
     * While true, the next location fix loads start and end from the launching intent and attaches
     * the camera listener. It stays false when the screen opens on an existing order.
     */
    var isFirstLocation = true
    /**
     * Set when a start point was picked explicitly, so that the next reverse-geocode result keeps
     * the picked name and point instead of overwriting them.
     */
    private var isStartSelectAddress: Boolean? = false
    private var isEndSelectAddress: Boolean? = false
    /**
     * Last coordinates returned by a picker with result code 102.
     */
    private var latitude: Double? = 0.0
    private var longitude: Double? = 0.0
    /**
     * Stream of raw push JSON for this screen. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    var receiveObs: Observable<String>?=null
    private var mTtsManager: TTSController? = null
    var cityName = "" //城市名
    var startDistrict = ""//起点区域
    var underModel = 1 //下单模式
    var driverID = 0
    /**
     * Timer threads cannot touch views, so their tasks only post TIMING or TRANVEL messages here.
     */
    private val hander = TimingHandler(this)
    //计时器，控制订单超时
    val countdownTimer :CountDownTimer= object : CountDownTimer(300000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            (findViewById(R.id.btn_pay) as Button?)?.text = String.format("立即支付（%sS）", millisUntilFinished / 1000)
        }
        override fun onFinish() {
            toast("订单超时未支付，已自动取消，请重新下单！")
            cancelOrder()
        }
    }

    /**
     * Driver of the current order, taken from the "data" extra or from push payloads. It is null
     * while no driver is assigned, and reductionUI clears it.
     */
    var driver: Driver? = null
    /**
     * Map markers for fellow riders. Each successful getPinFriend removes and rebuilds them.
     */
    private val pinyous = ArrayList<Marker>()

    /**
     * 方法必须重写
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carpool)
        // MapView needs the saved bundle before its map is read.
        mapView.onCreate(savedInstanceState) // 此方法必须重写
        mTtsManager = TTSController.getInstance(applicationContext)
        mTtsManager?.init()
        mTtsManager?.startSpeaking()
        title = "拼车"
        titleBar.showLeft(true)
        titleBar.leftClick {
            finish()
        }
        // The cancel-order button starts hidden. refreshUI shows it only for states below 4.
        titleBar.addRightButton("取消订单",0,CancelOrderClickListener(this))
        rightButton = titleBar.getRightButton(0)
        gone(rightButton!!)

        // Start at zoom 16, with the built-in zoom and my-location buttons off, because
        // ib_location re-runs location instead.
        map = mapView.map
        map!!.moveCamera(CameraUpdateFactory.zoomTo(16.0F))
        mUiSettings = map!!.uiSettings //实例化UiSettings类对象
        mUiSettings!!.isZoomControlsEnabled = false
        mUiSettings!!.isMyLocationButtonEnabled = false
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch?.setOnGeocodeSearchListener(this)
        // userId has to be loaded before initEvents installs the click checks that read it.
        userId = SharedPreferencesUtils.getInt("userId")
        // Car-marker tracker over this map. The driver id is later passed to setSingleKey, and
        // setAllKey is called once the trip is over.
        carLocusMap = CarLocusHelp(map)

        setUpMap()
        initEvents()
        initAgreement()

        // Push messages are handled on the main thread. Adding the subscription to
        // compositeDisposable ties it to the base activity.
        receiveObs = RxBus.get().register("receive_action", String::class.java)
        compositeDisposable.add(receiveObs?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { message -> onMessageComing(message) })

        // Reopening an existing order: endLoc is "lng,lat", so "123.4,41.8" becomes
        // LatLonPoint(41.8, 123.4). The state extra defaults to 0 when it is missing.
        driver = intent.getParcelableExtra("data")
        if (driver != null){
            // Stops the first location fix from loading new-order extras or re-enabling pin
            // geocoding.
            isFirstLocation = false
            state = intent.getIntExtra("state",0)
            orderNo = driver?.orderNo ?: ""
            val locations = driver?.endLoc?.split(",")!!
            val endLat = locations[1].toDouble()
            val endLng = locations[0].toDouble()
            endLatLng = LatLonPoint(endLat, endLng)
            carLocusMap.setSingleKey(driver?.driverID.toString())
            refreshUI()
        }
    }

    /**
     * The message is parsed as JSON and only code "0" is acted on. The method field picks the
     * branch. For driver pushes, only orderType 1 counts: the state is set, the driver is
     * replaced, the screen is redrawn and the car tracker focuses on that driver. A body that is
     * not JSON makes the JSONObject constructor throw.
     */
    private fun onMessageComing(message: String) {
        Log.e("---新消息-->",message)
        val json = JSONObject(message)
        val method = json.optString("method")
        val code = json.optString("code")
        if (TextUtils.equals(code,"0")){
            if (TextUtils.equals(method,"2000")){
                // Confirming the dialog returns the screen to the empty booking state.
                messageDialog = MessageDialog("提示", "司机已取消订单", "确定", null, false)
                messageDialog?.show(supportFragmentManager, "MessageDialog")
                messageDialog?.let {
                    it.setMessageDialogAction(object : MessageDialog.MessageDialogAction {
                        override fun confirmOnClick() {
                            messageDialog?.dismiss()
                            reductionUI()
                        }

                        override fun cancelOnClick() {
                            dialog.dismiss()
                        }
                    })
                }
            }else if (TextUtils.equals(method,"2101")){
                // The TypeToken keeps the Driver type argument, so Gson builds a Driver inside
                // PushData and not a map.
                var data: PushData<Driver>? = Gson().fromJson(message, object : TypeToken<PushData<Driver>>() {}.type)
                if (data!=null){
                    if (data.data?.orderType==1){
                        mTtsManager?.playText("已有司机抢单")
                        // Method 2101 moves to state 1, which starts the payment countdown in
                        // refreshUI.
                        state = 1
                        driver = data.data
                        refreshUI()
                        carLocusMap.setSingleKey(driver!!.driverID.toString())
                    }
                }
            }else if (TextUtils.equals(method,"2202")){
                var data: PushData<Driver>? = Gson().fromJson(message, object : TypeToken<PushData<Driver>>() {}.type)
                if (data!=null){
                    if (data.data?.orderType==1){
                        mTtsManager?.playText("司机已到达预约地")
                        state = 3
                        driver = data.data
                        refreshUI()
                        carLocusMap.setSingleKey(driver!!.driverID.toString())
                    }
                }
            }else if (TextUtils.equals(method,"2303")){
                var data: PushData<Driver>? = Gson().fromJson(message, object : TypeToken<PushData<Driver>>() {}.type)
                if (data!=null){
                    if (data.data?.orderType==1){
                        state = 4
                        driver = data.data
                        refreshUI()
                        carLocusMap.setSingleKey(driver!!.driverID.toString())
                    }
                }
            }else if (TextUtils.equals(method,"2404")){
                var data: PushData<Driver>? = Gson().fromJson(message, object : TypeToken<PushData<Driver>>() {}.type)
                if (data!=null){
                    if (data.data?.orderType==1){
                        // State 5 makes refreshUI open the evaluation screen and reset. setAllKey
                        // then releases the single-driver focus.
                        state = 5
                        driver = data.data
                        refreshUI()
                        carLocusMap.setAllKey()
                    }
                }
            }else if (TextUtils.equals(method, "D_LOGIN")){
                // Every car position push redraws all cars from con.dLocation, where each entry
                // has lat, lon and id.
                carLocusMap.clearMarkers()
                val con = json.getJSONObject("con")
                val locations = con.getJSONArray("dLocation")
                for (i in 0 until locations.length()) {
                    val carLocation = locations.getJSONObject(i)
                    val carLat = carLocation.getDouble("lat")
                    val carLng = carLocation.getDouble("lon")
                    val carId = carLocation.getString("id")
                    val latLng = LatLng(carLat,carLng)
                    carLocusMap.addCarLocus(carId, latLng)
                    // During the trip (state 4), the driver's own car position replans the route
                    // to the destination, so the route follows each push. endLatLng must be set by
                    // then.
                    if (state==4 && carId == driver?.driverID.toString()){
                        val carPoint = LatLonPoint(carLat,carLng)
                        routeSearch(carPoint, endLatLng!!)
                    }
                }
            }
        }
    }

    /***
     * 刷新状态
     * state：
     * 0：等待应答
     * 1：等待支付
     * 2：等待接驾
     * 3：等待上车
     * 4：服务中
     * 5: 服务结束
     */
    fun refreshUI() {
        if (state<4){
            rightButton?.visibility = View.VISIBLE
        }else{
            rightButton?.visibility = View.GONE
        }
        if (state == 0){                        //等待应答
            title = "等待应答"
            gone(ll_location,ll_more,btn_pay)
            visible(ib_location)
            // The wait timer is started only once, even if state 0 is redrawn.
            if (timer==null){
                startTimer()
            }
            map?.setOnCameraChangeListener(null)
            // Start and end markers are drawn only for a new order. A reopened order has a driver
            // and skips them.
            if (startLatLng!=null && endLatLng!=null && driver==null){
                addMarkOnMap(LatLng(startLatLng!!.latitude,startLatLng!!.longitude),R.mipmap.location_start,null)
                addMarkOnMap(LatLng(endLatLng!!.latitude,endLatLng!!.longitude), R.mipmap.location_end,null)
            }
        }else if (state == 1){                  //等待支付
            title = "等待支付"
            // Leaving the answer-wait state stops the waiting counter, otherwise the keep-waiting
            // prompt would come up on an accepted order.
            hander.removeMessages(TIMING)
            timer?.cancel()
            timer = null
            map?.setOnCameraChangeListener(null)
            gone(ll_location,ll_more)
            visible(ib_location,driver_info,btn_pay)
            driver_info.changeDriverInfo(driver)

            // With a distance of 1.234 this gives "距您1.23公里" (length 8). The span from 2 to 6
            // colours just "1.23", because the text is two characters before the number and two
            // after it.
            val s = String.format(Locale.CHINA,"距您%.2f公里", driver?.distance)
            tv_msg_1.text = SpanBuilder.instance(s).color(this,2,s.length-2,R.color.color_button_default).build()
            countdownTimer.start()
            showInServiceDriver()
        }else if (state == 2){                  //等待接驾
            title = "等待接驾"
            countdownTimer.cancel()
            map?.setOnCameraChangeListener(null)
            gone(ll_location,ll_more,btn_pay)
            visible(ib_location,driver_info)
            driver_info.changeDriverInfo(driver)
            val s = String.format(Locale.CHINA,"距您%.2f公里", driver?.distance)
            tv_msg_1.text = SpanBuilder.instance(s).color(this,2,s.length-2,R.color.color_button_default).build()
            showInServiceDriver()
        }else if (state == 3){                  //等待上车
            title = "等待上车"
            map?.setOnCameraChangeListener(null)
            gone(ll_location,ll_more,btn_pay)
            visible(ib_location,driver_info)
            driver_info.changeDriverInfo(driver)
            val s = String.format(Locale.CHINA,"距您%.2f公里", driver?.distance)
            tv_msg_1.text = SpanBuilder.instance(s).color(this,2,s.length-2,R.color.color_button_default).build()
            showInServiceDriver()
        }else if (state == 4){                  //服务中
            title = "服务中"
            map?.setOnCameraChangeListener(null)
            gone(ll_location,ll_more,btn_pay,iv_pin,ll_msg)
            visible(ib_location,driver_info)
            driver_info.changeDriverInfo(driver)
            // The trip branch also hides the centre pin and its label, then starts the TRANVEL
            // ticks through travelTimer.
            isOrder()
            travelTimer()
        }else if (state == 5){              //司机结束行程
            // driver must be non-null here. The evaluation screen gets it before reductionUI
            // clears it.
            startActivity<EvaluationDialog2>("driver" to driver!!)
            reductionUI()
        }

        // Any visible message dialog is dismissed on every state change.
        if (messageDialog != null) {
            messageDialog?.let {
                if (it.isVisible) {
                    (it).dismiss()
                }
            }
        }
        //拼友
        if (state>=2 && driver!= null){
            // Fellow riders are fetched from state 2 onwards. orderID must be non-null.
            getPinFriend(driver!!.orderID!!)
        }
    }

    //显示服务中司机信息
    private fun showInServiceDriver() {
    }

    //初始化事件
    private fun initEvents() {
        // Request codes: 100 start picker, 101 end picker, 107 helper call, 109 login.
        // onActivityResult matches them together with the result codes.
        ib_location.onClick {
            startLocation()
        }
        tv_start_location.onClick {
            when (areaOpen) {
                0 -> {
                    startActivityForResult<SelectCityActivity>(100)
                }
                // Area modes 1 and 2 open a point picker limited to the current city and district.
                1, 2 -> {
                    startActivityForResult<SelectLocationActivity>(100,"cityCode" to startCode,"cityName" to cityName,"district" to startDistrict,"isSpecial" to true)
                }
                else -> { }
            }
        }
        tv_end_location.onClick {
            // The end picker receives the start area code.
            startActivityForResult<SelectCityActivity>(101,"areaCode" to startCode)
        }
        tv_times.onClick(TimesClickHandler(this))
        tv_people_nums.onClick(PeopleNumsClickHandler(this))
        tv_help_other.onClick {
            if (userId>0){
                startActivityForResult<HelpOtherCallActivity>(107)
            }else{
                startActivityForResult<LoginActivity>(109)
            }
        }
        btn_call.onClick {
            if (userId>0){
                // Uses the default mode 1 with no preset driver.
                sendOrder()
            }else{
                startActivityForResult<LoginActivity>(109)
            }
        }
        btn_pay.onClick(PayClickHandler(this))
    }

    /**
     * Transparent stroke and fill hide the accuracy circle. Setting the location source before
     * enabling the layer makes the map call activate, and activate starts locating.
     */
    private fun setUpMap() {
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point))//设置定位蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT)//设置定位蓝点精度圆圈的边框颜色、填充颜色、边框粗细。如果不想显示精度圈，设置边框和填充颜色均为Color.TRANSPARENT(透明色)即可。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        myLocationStyle.anchor(0.5F, 0.5F)//设置圆形图标的锚点。
        myLocationStyle.strokeWidth(1.0F) // 设置圆形的边框粗细
        map!!.myLocationStyle = myLocationStyle // 设置定位蓝点的Style
        map!!.setLocationSource(this) // 设置定位监听
        map!!.isMyLocationEnabled = true // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Does nothing. mListener keeps the last listener it was given.
     */
    override fun deactivate() {
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        startLocation()
    }

    /**
     * Each fix centres the map and is forwarded to mListener, which activate must have set first.
     * Only the first fix after a reset applies the isFromMain extras, where areaCode and endCode
     * must be present. It also sets isStartSelectAddress so the geocode after that fix keeps the
     * given name. Only then does the camera listener start geocoding drags. Errors are ignored.
     */
    private fun startLocation() {
        GaodeLocationUtil.getInstance().startLocation(object : GaodeLocationUtil.AMapLocationSuccessListener {
            override fun locationResult(amapLocation: AMapLocation) {
                animateMap(amapLocation.latitude, amapLocation.longitude)
                mListener!!.onLocationChanged(amapLocation) // 显示系统小蓝点
                if (isFirstLocation) {
                    val isFromMain = intent.getBooleanExtra("isFromMain", false)
                    if (isFromMain) {
                        startLatLng = intent.getParcelableExtra("startLatLng")
                        endLatLng = intent.getParcelableExtra("endLatLng")
                        startLocation = intent.getStringExtra("startLocation")
                        endLocation = intent.getStringExtra("endLocation")
                        startCode = intent.getStringExtra("areaCode")!!
                        endCode = intent.getStringExtra("endCode")!!
                        isStartSelectAddress = true
                        tv_start_location.text = startLocation
                        tv_end_location.text = endLocation
                        animateMap(startLatLng!!.latitude,startLatLng!!.longitude)
                    }
                    map!!.setOnCameraChangeListener(this@CarpoolActivity)
                    isFirstLocation = false
                }
            }

            override fun onError(errorCode: Int) {
            }
        })
    }

    /**
     * The camera moves at once. A map-loaded listener also animates to the same position in case
     * the map has not loaded yet, and each call replaces that listener. Zoom is 16, with tilt and
     * bearing at 0.
     */
    private fun animateMap(latitude: Double, longitude: Double) {
        val target = LatLng(latitude, longitude)// 设置所需地图的中心点
        val cameraPosition = CameraPosition(target, 16f, 0f, 0f)// 设置地图Zoom变化和中心点变化时的动画效果
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        map!!.setOnMapLoadedListener { map!!.animateCamera(cameraUpdate) }
        map!!.moveCamera(cameraUpdate)
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    /**
     * The map centre is where the pin sits. After every drag the pin bounces and that centre is
     * reverse-geocoded.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        val latitude = cameraPosition!!.target.latitude
        val longitude = cameraPosition.target.longitude
        val point = LatLonPoint(latitude, longitude)
        AnimationUtil.beatingPoint(iv_pin)
        AnimationUtil.beatingPoint(ll_msg)
        getAddress(point)
    }

    private fun getAddress(latLonPoint: LatLonPoint) {
        // Searches 100 m around the point using AMap coordinates. The label shows a placeholder
        // until the result arrives.
        val query = RegeocodeQuery(latLonPoint, 100f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch?.getFromLocationAsyn(query)// 设置异步逆地理编码请求
        tv_start_location.text = "正在获取地址..."
    }

    /**
     * On success the address picks, in order, the first AOI name, then the first POI, then the
     * formatted address. The area code, district and city are taken from the result. If the start
     * was picked explicitly, the picked name and point win once and the flag is cleared, so later
     * drags overwrite them. Otherwise the geocoded place becomes the start. Either way compute
     * then runs. Any other result code leaves the placeholder.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {//逆地理编码
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.regeocodeAddress != null && result!!.regeocodeAddress.formatAddress != null) {
                val latitude: Double
                val longitude: Double
                val regeocodeAddress = result!!.regeocodeAddress
                // An AOI name is preferred, then the nearest POI, then the formatted address with
                // the street-number point, or the point asked about when the street number has none.
                if (regeocodeAddress.aois.size>0){
                    address = regeocodeAddress.aois[0].aoiName
                    latitude = regeocodeAddress.aois[0].aoiCenterPoint.latitude
                    longitude = regeocodeAddress.aois[0].aoiCenterPoint.longitude
                }else if (regeocodeAddress.pois.size>0){
                    address = regeocodeAddress.pois[0].toString()
                    latitude = regeocodeAddress.pois[0].latLonPoint.latitude
                    longitude = regeocodeAddress.pois[0].latLonPoint.longitude
                }else{
                    address = regeocodeAddress.formatAddress
                    // Uses the street-number point, or the point that was queried when that point
                    // is null.
                    val point = regeocodeAddress.streetNumber.latLonPoint ?: result.regeocodeQuery.point
                    latitude = point.latitude
                    longitude = point.longitude
                }
                tv_start_location.text = address
                startCode = result.regeocodeAddress.adCode ?: ""
                startDistrict = result.regeocodeAddress.district ?: ""
                cityName = result.regeocodeAddress.city ?: ""
                if (isStartSelectAddress!!) {
                    tv_start_location.text = startLocation
                    isStartSelectAddress = false
                } else {
                    startLocation = address
                    startLatLng = LatLonPoint(latitude, longitude)
                }

                compute(startLatLng, endLatLng, startCode, endCode)
                getDriverPosition(startLatLng)
            }
        }
    }
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    /**
     * Empty. The start point passed in is unused.
     */
    private fun getDriverPosition(startLatLng: LatLonPoint?) {

    }

    /**
     * MapView needs its lifecycle forwarded. receiveObs must have been registered in onCreate, or
     * the !! throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        RxBus.get().unregister("receive_action", receiveObs!!)
        countdownTimer.cancel()
        // The answer-wait or trip timer and the ticks it posted stop with the screen.
        timer?.cancel()
        // Removes every pending TIMING and TRANVEL message, since hander holds this activity.
        hander.removeCallbacksAndMessages(null)
        carLocusMap.clear()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
    /**
     * Result 102 comes from the pickers, 104 from login, and 122 from the helper-call screen,
     * which is only accepted for request 107.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 102 && data != null) {
            latitude = data!!.getDoubleExtra("latitude", 0.0)
            longitude = data.getDoubleExtra("longitude", 0.0)
            // A new start is flagged so the geocode after animateMap keeps its name. The camera
            // move then leads to compute through onRegeocodeSearched.
            if (requestCode == 100) {
                val latitude = data.getDoubleExtra("latitude", 0.0)
                val longitude = data.getDoubleExtra("longitude", 0.0)
                startLatLng = LatLonPoint(latitude, longitude)
                startLocation = data.getStringExtra("location")
                tv_start_location.text = startLocation
                isStartSelectAddress = true
                animateMap(latitude,longitude)
            } else if (requestCode == 101) {
                val latitude = data.getDoubleExtra("latitude", 0.0)
                val longitude = data.getDoubleExtra("longitude", 0.0)
                endLatLng = LatLonPoint(latitude, longitude)
                endLocation = data.getStringExtra("location")
                isEndSelectAddress = true
                // The end picker must return "cityCode". compute then runs with isStart set to
                // false.
                endCode = data.getStringExtra("cityCode")!!
                compute(startLatLng, endLatLng, startCode, endCode, false)
            }
            // The end label changes only when an end was just picked and the name is non-empty.
            if (!TextUtils.isEmpty(endLocation)) {
                if (isEndSelectAddress!!) {
                    tv_end_location.text = endLocation
                    isEndSelectAddress = false
                }
            }
        } else if (resultCode == 104) {
            userId = SharedPreferencesUtils.getInt("userId")
            name = SharedPreferencesUtils.getString("userName")
            phone = SharedPreferencesUtils.getString("userPhone")
            compute(startLatLng, endLatLng, startCode, endCode, false)
        }else if (resultCode == 122 && data != null && requestCode==107 ){
            name = data.getStringExtra("name")
            phone = data.getStringExtra("phone")
            // The "自己乘车" choice goes back to self mode with the stored name. Any other name is
            // shown as "name (phone)" with mode 2.
            if (TextUtils.equals(name,"自己乘车")){
                isMy = 1
                name = SharedPreferencesUtils.getString("userName")
                tv_who.text = name
            }else{
                isMy = 2
                tv_who.text = String.format("%s (%s)",name,phone)
            }
        }
    }

    /**
     * Needs a start point and a non-empty start area code, or it does nothing. The request sends
     * longitude before latitude. A missing end is sent as 0.0, 0.0. ComputeSubscriber gets the end
     * point and isStart.
     */
    fun compute(startLatLng: LatLonPoint?, endLatLng: LatLonPoint?, startAreaCode: String, endAreaCode: String,isStart: Boolean = true) {
        if (startLatLng != null && !TextUtils.isEmpty(startAreaCode)) {
            if (endLatLng!=null){
                // The extra options panel appears only once an end point is known.
                visible(ll_more)
            }
            HttpManager.isAreaWithin(startLatLng.longitude, startLatLng.latitude,startAreaCode, endAreaCode, 1,userId,endLatLng?.longitude?:0.0,endLatLng?.latitude?:0.0)
                    .doOnSubscribe { showDialog() }
                    .subscribe(ComputeSubscriber(this, endLatLng, isStart, this))
        }
    }

    /**
     * 给协议设置点击事件
     */
    private fun initAgreement() {
        val textView = findViewById(R.id.tv_protocol) as TextView
        val text = textView.text
        val ss = SpannableString(text)
        // Characters from index 11 to the end open the agreement. The text needs at least 11
        // characters, or setSpan throws.
        ss.setSpan(TextClickableSpan() ,11, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)// 前11个字符不可点击
        textView.text = ss// 重新给下单的协议赋值
        val textLinkMovementMethod = TextLinkMovementMethod()
        textView.movementMethod = textLinkMovementMethod// 设置文本可点击
    }
    /**
     * 给 TextView 设置可点击样式
     */
    private inner class TextClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity<WebViewActivity>("url" to API.PLATFORM.toString(),"title" to "平台协议")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds?.color = ContextCompat.getColor(this@CarpoolActivity, R.color.textColor)
            ds?.isUnderlineText = false// 去除超链接的下划线
        }
    }

    /**
     * 发送订单
     * @param underModel          //下单模式
     * @param driverID            //司机ID
     */
    fun sendOrder(underModel: Int = 1, driverID: Int = 0) {
        // Mode and driver id are stored on the activity before sending. Points go out as "lng,lat"
        // text. startLocation and endLocation must be non-null.
        this.underModel = underModel
        this.driverID = driverID
        val startPoint = "${startLatLng?.longitude},${startLatLng?.latitude}"
        val endPoint = "${endLatLng?.longitude},${endLatLng?.latitude}"
        HttpManager.sendOrder(userId, lineID, 1, peopleNum, startPoint, endPoint, startTime, startLocation!!, startCode, endLocation!!, endCode, isMy, underModel, voucherID, voucherMoney, payMoney, name, phone,driverID = driverID)
                .doOnSubscribe { showDialog() }
                .subscribe(SendOrderSubscriber(this,underModel,this))
    }

    /**
     * 开始定时器
     */
    private fun startTimer() {
        // Runs as a daemon thread, so it does not keep the process alive. The first tick is
        // immediate and the rest follow every 1000 ms. The task only posts TIMING to hander.
        val timertask = object : TimerTask() {
            override fun run() {
                hander.sendEmptyMessage(TIMING)
            }
        }

        timer = Timer(true)
        timer?.schedule(timertask, 0,1000)
    }

    /**
     * 开始时间
     */
    private fun travelTimer() {
        // Starts the trip clock from 0 with the same schedule, posting TRANVEL.
        count = 0
        val timertask = object : TimerTask() {
            override fun run() {
                hander.sendEmptyMessage(TRANVEL)
            }
        }

        timer = Timer(true)
        timer?.schedule(timertask, 0,1000)
    }

    /**
     * 取消下单
     */
    fun cancelSendOrder() {
        // Cancels a pending order by number. On success it shows the server message and resets the
        // screen.
        if (!TextUtils.isEmpty(orderNo)){
            HttpManager.cancelSendOrder(userId, orderNo)
                    .doOnSubscribe { showDialog() }
                    .subscribe(object : ResultDataSubscriber<JsonObject>(activity = this){
                        override fun onSuccess(msg: String, data: JsonObject?) {
                            toast(msg)
                            reductionUI()
                        }
                    })
        }
    }

    /**
     * 取消订单
     */
    fun cancelOrder() {
        // Only acts when a driver is set, and orderID must be non-null. It sends status 1 for the
        // order through updateOrder and resets on success. The payment countdown calls this when
        // it runs out.
        driver?.let {
            val orderID = it.orderID
            HttpManager.updateOrder(userId, orderID!!, 1)
                    .doOnSubscribe { showDialog() }
                    .subscribe(object : ResultDataSubscriber<JsonObject>(activity = this){
                        override fun onSuccess(msg: String, data: JsonObject?) {
                            toast(msg)
                            reductionUI()
                        }
                    })
        }
    }
    /**
     * 恢复初始UI
     */
    fun reductionUI(isLocation: Boolean = true) {
        // Returns to state -1: clears the map and its markers, stops every timer, and drops the
        // driver and order data. It re-enables pin geocoding and restores the default labels.
        // Because isFirstLocation is true again, a following fix reapplies any isFromMain extras
        // on the launching intent.
        carLocusMap.setAllKey()
        this@CarpoolActivity.title = "拼车"
        map?.clear()
        hander.sendEmptyMessage(TRANVEL)
        // Pending TIMING messages are removed and the timer stopped so no stale tick can cancel
        // the next order; so is the payment countdown, and the old order's driver is dropped.
        hander.removeMessages(TIMING)
        timer?.cancel()
        timer = null
        countdownTimer.cancel()
        driver = null
        state = -1
        isFirstLocation = true
        map?.setOnCameraChangeListener(this@CarpoolActivity)
        tv_msg_1.text = "从这里上车"
        gone(tv_msg_2,driver_info,ll_more,btn_pay,rightButton!!)
        visible(ll_location,ib_location, iv_pin, ll_msg)
        endLatLng = null
        endCode = ""
        startTime = ""
        peopleNum = 1
        lineID = 0
        payMoney = 0.0
        isMy = 1
        name = SharedPreferencesUtils.getString("userName")
        phone = SharedPreferencesUtils.getString("userPhone")
        voucherID = 0
        voucherMoney = 0.0
        orderNo = ""
        count = 0
        tv_end_location.text = "您要去哪儿"
        tv_people_nums.text = "1人乘车"
        tv_who.text = "本人乘车"
        areaOpen = 0
        startDistrict = ""
        cityName = ""
        // Pass false to reset without asking for a new location fix.
        if (isLocation){
            startLocation()
        }
    }

    /**
     * 地图打标
     * @param latLng            定位点
     * @param drawable          图标资源
     * @param title             标语
     * @return Marker           返回Marker,后续可以用来设置图标
     */
    private fun addMarkOnMap(latLng: LatLng,drawable: Int, title: String?, isCar: Boolean = false,bearing: Float = 0.0f): Marker {
        val options = MarkerOptions()                                                               //地图打点
        options.position(latLng)
        if (isCar){
            options.rotateAngle(360-bearing)
        }
        options.icon(BitmapDescriptorFactory.fromResource(drawable))   //设置Maker显示图标
        if (!TextUtils.isEmpty(title)){
            options.title(title)                                                                     //设置Maker显示文字
        }
        return map!!.addMarker(options)
    }

    fun isOrder() {

    }

    /**
     * 路径规划
     */
    private fun routeSearch(start: LatLonPoint, end: LatLonPoint) {
        // Makes a new RouteSearch each call and asks for a single default driving route with no
        // waypoints or avoid areas. The result goes to onDriveRouteSearched.
        routeSearch = RouteSearch(this)
        routeSearch?.setRouteSearchListener(this)
        val fromAndTo = RouteSearch.FromAndTo(start, end)
        val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                null, null, "")
        routeSearch?.calculateDriveRouteAsyn(query)
    }

    /**
     * 清除地图
     */
    private fun clearAllMarker() {
        // map.clear removes the markers, and the route overlay is also removed through its own
        // handle.
        map?.clear()
        if (drivingRouteOverlay!=null){
            drivingRouteOverlay?.removeFromMap()
        }
    }

    /**
     * Draws the first returned path and zooms to fit it. Node icons are hidden. A failed search
     * only logs "路径规划失败！" and keeps the old route.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        if (errorCode==AMapException.CODE_AMAP_SUCCESS){
            if (result!=null && result.paths!=null){
                if (result.paths.size>0){
                    val drivePath = result.paths[0]
                    // Clears the earlier route before the new one is added and zoomed to.
                    drivingRouteOverlay?.removeFromMap()
                    drivingRouteOverlay = DrivingRouteOverlay(this, map, drivePath, result.startPos, result.targetPos)
                    drivingRouteOverlay?.setNodeIconVisibility(false)
                    drivingRouteOverlay?.addToMap()
                    drivingRouteOverlay?.zoomToSpan()
                }else if (result.paths==null){
                    Utils.systemErr("路径规划失败！")
                }
            }else {
                Utils.systemErr("路径规划失败！")
            }
        }else{
            Utils.systemErr("路径规划失败！")
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {}

    /*拼友*/
    private fun getPinFriend(orderId: Int) {
        // Each success removes the old rider markers first, so repeated state changes do not stack
        // them.
        HttpManager.getPinFriend(userId, orderId)
                .subscribe(object : ResultDataSubscriber<ArrayList<Friends>>(activity = this){
                    override fun onSuccess(msg: String, data: ArrayList<Friends>?) {
                        for (marker in pinyous){
                            marker.remove()
                        }
                        pinyous.clear()
                        if (data!=null){
                            for (pinyou in data){
                                // location is "lng,lat", so the split is reversed for LatLng. The
                                // avatar loads from headUrl into the inflated view.
                                val split = pinyou.location.split(",")
                                val view = View.inflate(this@CarpoolActivity,R.layout.item_pinyou_head,null)
                                val iv_pinImage = view.find<RoundImageView>(R.id.pinImage)
                                FresoUtil.downLoadImg(this@CarpoolActivity,Uri.parse(pinyou.headUrl),iv_pinImage)
                                val latLng = LatLng(split[1].toDouble(), split[0].toDouble())
                                val marker = addPinyouOnMap(latLng,view)
                                pinyous.add(marker)
                            }
                        }
                    }
                })
    }

    /**
     * 地图打标
     * @param latLng            定位点
     * @param view              图标view
     * @return Marker           返回Marker,后续可以用来设置图标
     */
    private fun addPinyouOnMap(latLng: LatLng,view: View): Marker {
        // The marker icon is a bitmap taken from the given view when the marker is added.
        val options = MarkerOptions()                                           //地图打点
        options.position(latLng)
        options.icon(BitmapDescriptorFactory.fromView(view))
        return map!!.addMarker(options)
    }
}
