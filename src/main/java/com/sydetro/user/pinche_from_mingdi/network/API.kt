/*
 * Holds the carpool module's server addresses as constants: a base URL for the app's own server,
 * built once from the shared network settings, a base URL for the map REST service, and relative
 * endpoint paths. Only GET_HTML is a complete URL; the other paths carry no host.
 */
package com.sydetro.user.pinche_from_mingdi.network

object API {
    val isExtranet = com.sydetro.user.net.API.isExtranet

    val BASE_URL = if (isExtranet) "http://" + com.sydetro.user.net.API.getIP() + ":8060/gckd/" else "http://" + com.sydetro.user.net.API.getIP() + ":8060/"

    val GAODE_URL = "http://restapi.amap.com/v3/"

    val GET_ORDER = "/app/travel/MyOrder"
    val UPDATE_ORDER = "/app/travel/updateOrder"
    val GET_RECHARGE_RULE = "/app/system/getRechargeRule"
    val GET_RECHARGE_RECORD = "/app/system/getRechargeRecord"
    val UPDATE_USER = "/app/user/updateUser"
    val GET_SYS_MESSAGE = "/app/system/getSysMessage"
    val GET_NOTICE = "/app/system/getNotice"
    val GET_APP_PAGE = "/app/system/getAppPage"
    /**
     * This must stay below BASE_URL, because object properties initialize in order and it would
     * otherwise read null. Callers append the type value after "type=".
     */
    val GET_HTML =BASE_URL+ "app/system/getHtml?role=1&type="
    val GET_BANNER = "/app/system/getBanner"
    val GET_PAY_INFO = "/app/pay/getPayInfo"
    val GET_OPEN_CITY = "/app/travel/getOpenCity"
    val GET_COMMON_ADDRESS = "/app/travel/getCommonAddress"
    val IS_AREA_WITHIN = "/app/travel/isAreaWithin"
    //下单
    val SEND_ORDER = "/app/travel/sendOrder"
    val CANCEL_SEND_ORDER = "/app/travel/cancelSendOrder"
    //飞机站点
    val GET_PLANE_STATION = "/app/travel/getPlaneStation"
    val IS_ORDER = "/app/travel/isOrder"
    val GET_AIRPORT = "/app/travel/getAirport"
    //司机评价
    val EVALUATE_DRIVER = "/app/travel/evaluateDriver"
    val GET_PIN_FRIEND = "/app/travel/getPinFriend"
    val ORDER_INFO = "/app/travel/orderInfo"
    //同城订单消息
    val GET_LITTLE_ORDER_INFO = "/app/travel/getLittleOrderInfo"
    val UPDATE_LITTLE_ORDER_INFO = "/app/travel/updateLittleOrder"
    val GET_USER_DRIVER = "/app/user/getUserDriver"
    val GET_INVITE = "/app/user/getInvite"
}
