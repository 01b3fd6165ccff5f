/*
 * Collects the server addresses and request paths the user app talks to. BASE_URL and
 * SOCKET_SERVER are computed only once, when the class is first loaded, by calling getIP(), which
 * picks a built-in host according to isExtranet and lets a stored "server_ip" preference replace
 * it. Because both are static final, changing isExtranet or the preference afterwards does not
 * change them for the life of the loaded class. isExtranet must stay declared above BASE_URL so
 * that it already holds true when that initializer runs. The page URLs are built on BASE_URL,
 * while the request paths are bare strings, some with a leading slash and some without.
 */
package com.sydetro.user.net;

import android.text.TextUtils;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

/**
 * Module: API
 * Description: 网络请求地址
 */
public class API {
    // 是否是外网环境：true为外网环境，false为局域网环境
    public static boolean isExtranet = true;
    // 设置地址
    public static String IP;

    /**==============================辅助API===========================================**/
    //URL Scheme地址
    public  static final String BASE_URL = isExtranet
            ? "http://" + getIP() + ":8060/gckd/"
            : "http://" + getIP() + ":8060/";

    //平台简介
    public static final String PLATFORM = API.BASE_URL + "resources/platform/user/1477548159575.html";
    //快车简介
    public static final String FAST_CAR = API.BASE_URL + "resources/91share/kuaiche.html";
    //专快车规则
    public static final String SPECIAL_CAR = API.BASE_URL + "app/travel/Rules?type=1";
    //指快车计费规则
    public static final String DESIGNATED = API.BASE_URL + "app/travel/Rules?type=2";
    //分享
    public static final String SHARE = API.BASE_URL + "resources/91share/down.html";
    //关于我们
    public static final String ABOUT_US = API.BASE_URL + "resources/agreement/about/1477548159575.html";
    //版本更新文件
    public static final String VERSION_URL = API.BASE_URL + "resources/Update/zdzhcxck/GetVersionUrl/GetVersionUrl.json";

    /**socket服务器地址**/
    public static final String SOCKET_SERVER = getIP();
    //端口
    public static final int SOCKET_PORT = 8067;

    /**oss在线路径 **/
    public static final String OSS_END_POINT = "http://oss-cn-beijing.aliyuncs.com";

    // 根据外网/局域网环境返回服务器地址
    public static String getIP() {
        IP = isExtranet ? "203.0.113.10" : "192.168.1.125";
        // 设置过服务器地址（"server_ip"）时使用设置的地址
        String serverIp = SharedPreferencesUtils.getString("server_ip");
        if (!TextUtils.isEmpty(serverIp)) {
            // The stored value replaces the host for both HTTP and the socket connection, since
            // SOCKET_SERVER also comes from this method. Only the host changes here: the HTTP port
            // 8060, the socket port 8067 and the gckd/ path stay as written in the constants.
            IP = serverIp;
        }
        // Returns the chosen host and also leaves it in the static IP field, so IP always reflects
        // the most recent call. The class initializer calls this twice, once for BASE_URL and once
        // for SOCKET_SERVER, and reads the preference each time.
        return IP;

    }
    //身份证校验网址
    public static  final  String  AVA_URL="https://api.avatardata.cn/IdCardCertificate/";
    // 登陆
    public static final String LOGIN = "/app/user/login";
    // 获取短信验证码
    public static final String SEND_SMS_CODE = "app/sms/sendSmsCode";
    // 验证短信验证码
    public static final String CHECK_SMS = "app/sms/checkSms";
    // 修改用户信息
    public static final String MODIFY_USER_INFO = "app/user/modifyUserInfo";
    // 修改用户手机号
    public static final String MODIFY_USER_PHONE = "/app/user/modifyUserPhone";
    // 拉取首页面数据
    public static final String PULL_PAGE_DATA = "app/homepage/pullPageData";
    // 下单
    public static final String SEND_ORDER = "app/travel/user/sendOrder";
    // 二次下单
    public static final String TWO_SEND_ORDER = "/app/travel/user/twoSendOrder";
    // 计算价格
    public static final String COMOUTE = "app/travel/user/compute";
    //获取订单详情
    public static final String ORDER_INFO = "/app/homepage/orderInfo";
    //获取当前位置
    public static final String GET_LOCATION = "/app/travel/getLocation";

    // 删除订单
    public static final String DEL_ORDER = "app/homepage/delOrder";
    //获取专车，顺风车佣金百分比
    public static final String EXP_PERSONAL = "/app/homepage/expPersonal";
    //取消订单
    public static final String CANCEL_ORDER="/app/cancel/cancelOrder";
    //取消订单（专车）
    public static final String CANCEL_REN="/app/cancel/cancelRen";
    //取消订单（巴士快运/拼车/定制班车）
    public static final String CANCEL_GEN_ORDER="/app/cancel/cancelGenOrder";
    //取消订单
    public static final String CENLAN_ORDER = "/app/cancel/cenlanOrder";
    //获取快运类型
    public static final String GET_GIVE_TYPE = "/app/demand/getGiveType";
    //获取包车类型
    public static final String GET_BAG_TYPE = "/app/demand/getBagType";
    // 10 查询包车订单
    public static final String GET_BAO_AND_SLL_ORDER = "/app/user/getBaoAndSllOrder";
    //11 查询当前地址到目的地的包车费用
    public static final String GET_TRAIN_OR_PLANE = "/app/bus/getTrainOrPlane";
    //12 点击预约班车确定获取数据接口
    public static final String RESERVATION_BUS = "/app/bus/reservationBus";
    //13 查询满足条件的优惠券(根据出发时间、路线和班次id现价等来筛选满足条件优惠券)
    public static final String GET_COUPONS = "/app/bus/getCoupons";
    // 10 获取当前城市的开通地址  中文
    public static final String GET_CITY_STATION = "/app/bus/getCityStation";
    // 11 查询城市可用班车点 结束站点的json
    public static final String GET_END_POINT_LIST = "/app/bus/getEndPoint";
    // 12 获取起点的json   始发站点
    public static final String GET_STATION_POINT = "/app/bus/getStationPoint";
    // 21 显示城市中文名称 线路信息
    public static final String GET_BUS_INFO = "/app/demand/getBusInfo";
    // 22  根据起点中文名称和城市中午名称获取相应的始发站点
    public static final String GET_START_POINT_LIST = "/app/spellCarUser/getStartPontList";
    // 22  获取某一条线路
    public static final String GET_SPELL_SHIFT_LIST = "/app/spellCarUser/getSpellShiftList";
    //24 获得班次列表（根据班次时间和始发站获取班次车辆信息）
    public static final String GET_SPELL_SHIFT_CAR_LIST = "/app/spellCarUser/getSpellShiftCarList";
    //25 新增顺风车订单
    public static final String ADD_SPELL_CAR_ORDER = "/app/spellCarUser/addSpellCarOrder";
    //26 用户自行删除拼车订单
    public static final String USER_DELETE_SPELL_ORDER = "/app/spellCarUser/userDeleteSpellOrder";
    //29 获取用户可用优惠券列表
    public static final String GET_IS_COUPONS = "/app/bus/getIsCoupons";
    // 30 新增包车订单
    public static final String ADD_BUS_ORDER = "/app/bus/addBusOrder";
    //31 获取用户所有的订单信息
    public static final String GET_USER_ORDER = "/app/userOrder/getUserOrder";
    //32 获取某一条订单的信息
    public static final String GET_USER_ORDER_INFO = "/app/userOrder/getUserOrderInfo";
    //35   删除用户定制班车订单
    public static final String DEL_USER_ORDER = "/app/district/delUserOrder";
    //36 取消班车预约订单
    public static final String CANCEL_BUS_ORDER = "/app/bus/cancelBusOrder";
    //37 获取开通城市列表
    public static final String OPEN_CITY = "/app/district/openCity";
    //47 12  创建订单
    public static final String CREATE_ORDER = "/app/userBagCar/createOrder";
    //49  订单详情
    public static final String GET_BAG_DETAIL = "/app/userBagCar/getBagDetail";
    //50   取消订单
    public static final String CANCLE_BAG_CAR = "/app/userBagCar/cancle";
    //51 获取评价
    public static final String GET_EVALATION = "/app/userBagCar/getEvalation";
    //52  获取车辆
    public static final String GET_CAR_LIST = "/app/userBagCar/getCarList";
    //55    快运获取最近订单的装车点、卸载点、联系人以及货物描述
    public static final String GET_LATELY_ORDER = "/app/bus/getLatelyOrder";
    //56    添加联系人
    public static final String ADD_LINK_MAN = "/app/bus/addLinkman";
    //57    删除联系人
    public static final String DEL_LINK_MAN = "/app/bus/delLinkman";
    //58   修改联系人
    public static final String UPDATE_LINK_MAN = "/app/bus/updateLinkman";
    //59    获取所有联系人
    public static final String GET_LINK_MAN = "/app/bus/getLinkman";
    // 11 获取线路
    public static final String GET_BAG_DEMAND = "/app/demand/getBagDemand";
    //15 根据id查询包车详细信息
    public static final String GET_GIVE_DEMAND = "/app/demand/getGiveDemand";
    //添加包车需求
    public static final String ADD_BAG_DEMAND = "/app/demand/addBagDemand";
    //16 添加快运需求
    public static final String ADD_GIVE_DEMAND = "/app/demand/addGiveDemand";
    // 25  获取币币信息
    public static final String INFO = "/app/pay/info";
    // 18  用户举报投诉
    public static final String ADD_COMPAINT = "/app/complaint/addComplaint";
    // 26 的点评
    public static final String ADD_COMMENTS = "/app/comments/addComments";
    //   36  返回通用的最新一条通告的信息
    public static final String GET_NOTICE_INFO = "/app/message/getNoticeInfo";
    //   37   获得通知
    public static final String GET_MESSAGE_LIST = "/app/message/getMessaList";
    //   20   意见反馈
    public static final String ADD_PEEDBACK_APP = "app/feedback/addFeedBackApp";
    //   20  切换班次线路
    public static final String SWITCH_LINE = "/app/demand/switchsline";
    //  56➢接口名称：用户邀请记录详情
    public static final String GET_INVITE_RECORDS = "/app/user/getInviteInfo";
    //  57 ➢接口名称:用户邀请成功返回次数
    public static final String GET_INVITE_COUNT = "/app/user/getInviteCount";
    //获取消息列表
    public static final String GET_MESSAGES = "/app/userBagCar/getMessaList";
    //获取板块广告图片
    public static final String GET_APP_BANNER = "/app/user/getAppBanner";
    //新平台首页广告图
    public static final String GET_APP_BANNERS = "/app/user/getAppBanner";
    //获取所有信息
    public static final String GET_USER_INFO_ALL = "/app/user/getUserInfoAll";

    //获取所有计费规则Rules
    public static final String GET_RULES = "/app/userBagCar/getRules";
    //启动页
    public static final String LUNCHER_PAGE = "/app/userBagCar/start";

}
