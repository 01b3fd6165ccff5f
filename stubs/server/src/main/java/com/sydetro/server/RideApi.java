// Stands in for the ride-hailing backend that can't be had: taxi, fast car, special car and designated-driver
// orders (price, order, state, cancel, lists, ratings, complaints, driver pages) and the driver's side of them.
package com.sydetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetro.server.Geo.Tariff;
import com.sydetro.server.Store.Driver;
import com.sydetro.server.Store.Ride;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RideApi {

    static final long FREE_CANCEL_MS = 4 * 60 * 1000;
    static final double NEAR_KM = 5;
    private final BackendServer s;
    private final Store st;

    RideApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
        s.java("app/travel/user/compute", this::compute);
        s.java("app/travel/user/sendOrder", this::sendOrder);
        s.java("app/travel/user/twoSendOrder", this::sendAgain);
        s.java("app/homepage/pullPageData", this::pullPageData);
        s.java("app/travel/getLocation", this::nearbyCars);
        s.java("app/cancel/cancelOrder", this::cancelOrder);
        s.java("app/cancel/cenlanOrder", this::freeCancel);
        s.java("app/homepage/orderInfo", r -> J.arr(Collections.singletonList(detailJson(st.ride(r.i("orderId"))))));
        s.java("app/comments/addComments", this::addComments);
        s.java("app/complaint/addComplaint", this::addComplaint);
        s.java("app/homepage/expPersonal", this::driverPage);
    }

    private Tariff tariff(int carType, int speType) throws Req.Fail {
        Tariff t = Tariff.of(carType, speType);
        if (t == null) throw new Req.Fail("车型错误");
        return t;
    }

    private Store.Area openArea(double lat, double lon) throws Req.Fail {
        Store.Area a = st.areaAt(lat, lon);
        if (a == null) throw new Req.Fail("该区域暂未开通服务");
        return a;
    }

    // ---------------------------------------------------------------- passenger actions

    private JsonElement compute(Req r) throws Req.Fail {
        double[] from = r.lonLat("startloc"), to = r.lonLat("endloc");
        Tariff t = tariff(r.i("carType"), r.optInt("speType", -1));
        openArea(from[0], from[1]);
        double km = Geo.roadKm(from[0], from[1], to[0], to[1]);
        r.msg = "计算成功";
        return t.quote(km, Geo.minutes(km), s.now());
    }

    private JsonElement sendOrder(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        int carType = r.i("carType"), speType = r.optInt("speType", -1);
        tariff(carType, speType);
        for (Ride o : st.rides.values())
            if (o.userId == userId && !o.deleted && o.errState() >= 0) throw new Req.Fail("您还有未完成的订单");
        Ride o = new Ride();
        o.startLat = r.d("startLat");
        o.startLon = r.d("startLon");
        o.endLat = r.d("endLat");
        o.endLon = r.d("endLon");
        Store.Area a = openArea(o.startLat, o.startLon);
        o.id = st.nextId();
        o.orderNum = Store.orderNum(o.id);
        o.userId = userId;
        o.carType = carType;
        o.speType = speType;
        o.num = r.optInt("num", 1);
        o.areaCode = r.opt("areaCode", a.code);
        o.startLoc = r.opt("startLoc", "");
        o.endLoc = r.opt("endLoc", "");
        for (String k : new String[]{"orderMoney", "startKm", "startPrice", "mileage", "mileageMoney", "emptyKm", "emptyMoney",
                "duration", "durationMoney", "nightMoney", "serverMoney"})
            if (r.has(k)) o.fare.addProperty(k, r.d(k));
        o.orderMoney = r.optD("orderMoney", 0);
        o.createOrderTime = s.now();
        o.phase = Ride.WAITING;
        st.rides.put(o.id, o);
        r.msg = "下单成功，正在为您寻找司机";
        return J.o("orderNum", o.orderNum, "orderId", o.id, "createOrderTime", o.createOrderTime);
    }

    private JsonElement sendAgain(Req r) throws Req.Fail {
        Ride o = st.rideByNum(r.s("orderNum"));
        if (o.phase != Ride.WAITING) throw new Req.Fail(o.phase == Ride.CANCELLED ? "订单已取消" : "司机已接单");
        r.msg = "已为您重新派单";
        return J.o("orderNum", o.orderNum);
    }

    private JsonElement pullPageData(Req r) throws Req.Fail {
        int userId = st.user(r.i("id")).id;
        Ride current = null;
        for (Ride o : st.rides.values()) if (o.userId == userId && !o.deleted && o.errState() >= 0) current = o;
        r.msg = current == null ? "暂无进行中的订单" : "获取成功";
        return current == null ? new JsonObject() : stateJson(current);
    }

    private JsonElement nearbyCars(Req r) throws Req.Fail {
        double lat = r.d("lat"), lon = r.d("lon");
        int carType = r.i("carType"), speType = r.optInt("speType", -1);
        tariff(carType, speType);
        openArea(lat, lon);
        JsonArray a = new JsonArray();
        for (Driver d : st.drivers.values())
            if (free(d, carType, speType) && Geo.km(lat, lon, d.lat, d.lon) <= NEAR_KM)
                a.add(J.o("dlat", d.lat, "dlon", d.lon, "driverId", d.id));
        if (a.size() == 0) throw new Req.Fail("附近暂无空闲车辆");
        r.msg = "获取成功";
        return a;
    }

    private boolean free(Driver d, int carType, int speType) {
        return d.kind == carType && (carType != 2 || speType < 0 || d.speType == speType) && st.activeRideOf(d) == null;
    }

    private double penaltyFor(Ride o) {
        boolean free = o.phase == Ride.ACCEPTED && s.now() - o.acceptTime < FREE_CANCEL_MS;
        return free ? 0 : Tariff.of(o.carType, o.speType).penalty;
    }

    /** role 0: cancels a waiting order, or after acceptance tells the fee (payMoney); role 2: cancels with that fee owed. */
    private JsonElement cancelOrder(Req r) throws Req.Fail {
        Ride o = st.rideByNum(r.s("orderNum"));
        int role = r.optInt("role", 0);
        if (o.phase == Ride.WAITING) {
            cancel(o, 0);
            r.msg = "订单已取消";
            return J.o("orderId", o.id, "payMoney", 0.0);
        }
        if (o.phase == Ride.SERVING) throw new Req.Fail("行程已开始，无法取消");
        if (o.phase > Ride.SERVING) throw new Req.Fail("订单已结束");
        double fee = penaltyFor(o);
        if (role != 2) {
            r.msg = fee > 0 ? String.format("司机已接单，取消订单需支付%.2f元违约金", fee) : "司机已接单，确定要取消订单吗？";
            return J.o("orderId", o.id, "payMoney", fee);
        }
        cancel(o, fee);
        r.msg = fee > 0 ? "订单已取消，请支付违约金" : "订单已取消";
        return J.o("orderId", o.id, "payMoney", fee);
    }

    private JsonElement freeCancel(Req r) throws Req.Fail {
        Ride o = st.rideByNum(r.s("orderNum"));
        if (o.userId != r.i("userId")) throw new Req.Fail("订单不存在");
        if (o.phase != Ride.ACCEPTED && o.phase != Ride.ARRIVED) throw new Req.Fail("订单状态已变化，请刷新");
        double fee = penaltyFor(o);
        if (fee > 0) throw new Req.Fail(String.format("取消订单需支付%.2f元违约金", fee));
        cancel(o, 0);
        r.msg = "订单已取消";
        return J.o("orderId", o.id);
    }

    void cancel(Ride o, double penalty) {
        o.phase = Ride.CANCELLED;
        o.penalty = penalty;
        o.finishTime = s.now();
        st.sysMessage(o.userId, "订单已取消", "您的订单" + o.orderNum + "已取消" + (penalty > 0 ? String.format("，需支付违约金%.2f元", penalty) : ""), s.now());
    }

    /** getUserOrder for ride types (0 fast, 1 taxi, 2 special, 3 designated). */
    JsonElement list(int userId, int carType, int pageIndex, int pageSize) {
        List<JsonElement> l = new ArrayList<>();
        for (Ride o : st.rides.values()) {
            if (o.userId != userId || o.carType != carType || o.deleted) continue;
            int state = o.state();
            String[] texts = {"进行中", "待支付", "待评价", "已完成", "已取消"};
            String[] actions = {"", "去支付", "去评价", "删除订单", "删除订单"};
            l.add(0, J.o("id", o.id, "state", state, "addTime", o.createOrderTime, "startLoc", o.startLoc, "endLoc", o.endLoc,
                    "stateStr", texts[state], "actionStr", actions[state], "orderNum", o.orderNum, "orderMoney", o.orderMoney));
        }
        return J.arr(Req.page(l, pageIndex, pageSize));
    }

    void delete(Ride o) throws Req.Fail {
        if (o.state() < 3 || o.errState() >= 0) throw new Req.Fail("订单未完成，不能删除");
        o.deleted = true;
    }

    private JsonElement addComments(Req r) throws Req.Fail {
        int orderId = r.i("orderId");
        double score = r.d("score");
        String content = r.opt("content", "");
        if (score <= 0 || score > 5) throw new Req.Fail("请为司机评分");
        if (!st.rides.containsKey(orderId)) return s.tickets.rate(r, st.ticket(orderId), score, content);
        Ride o = st.ride(orderId);
        if (o.state() == 1) throw new Req.Fail("请先支付订单");
        if (o.state() == 3) throw new Req.Fail("您已评价过该订单");
        if (o.state() != 2) throw new Req.Fail("订单未完成，不能评价");
        o.rated = true;
        o.orderScore = score;
        o.content = content;
        st.addComment(o.driverId, o.userId, o.id, score, content, s.now());
        r.msg = "评价成功";
        return new JsonObject();
    }

    private JsonElement addComplaint(Req r) throws Req.Fail {
        int orderId = r.i("orderId");
        if (!st.rides.containsKey(orderId) && !st.tickets.containsKey(orderId) && !st.carpools.containsKey(orderId))
            throw new Req.Fail("订单不存在");
        String reason = r.opt("reason", "").trim();
        if (reason.isEmpty()) throw new Req.Fail("请选择投诉原因");
        Store.Complaint c = new Store.Complaint();
        c.userId = r.i("roleId");
        c.orderId = orderId;
        c.role = r.optInt("role", 0);
        c.coverId = r.optInt("coverId", -1);
        c.reason = reason;
        c.description = r.opt("description", "");
        c.time = s.now();
        st.complaints.add(c);
        r.msg = "投诉已提交，我们会尽快处理";
        return new JsonObject();
    }

    static JsonArray appraisals(List<Store.Comment> comments) {
        JsonArray a = new JsonArray();
        for (Store.Comment c : comments)
            a.add(J.o("timeStr", J.fmt("yyyy-MM-dd HH:mm", c.time), "content", c.content, "score", c.score));
        return a;
    }

    private JsonElement driverPage(Req r) throws Req.Fail {
        Driver d = st.driver(r.i("driverId"));
        List<Store.Comment> page = Req.page(st.commentsOf(d.id), r.pageIndex("pageIndex"), r.optInt("pageSize", 20));
        r.msg = "获取成功";
        return J.o("headUrl", d.headUrl, "carNum", d.carNum, "carName", d.model, "name", d.name, "cardNum", d.cardNum,
                "score", st.score(d), "totalCount", st.totalCount(d), "cancel", d.cancels, "commentList", appraisals(page));
    }

    // ---------------------------------------------------------------- replies

    private JsonObject driverJson(Ride o) {
        JsonObject j = J.o("orderId", o.id, "orderNum", o.orderNum, "errState", o.errState(), "carType", o.carType,
                "startLat", o.startLat, "startLon", o.startLon, "endLat", o.endLat, "endLon", o.endLon,
                "createOrderTime", o.createOrderTime, "currentTime", s.now(),
                "orderMoney", o.errState() == 10 ? o.penalty : o.orderMoney);
        Driver d = st.drivers.get(o.driverId);
        if (d != null) {
            double km = o.phase == Ride.SERVING ? Geo.km(d.lat, d.lon, o.endLat, o.endLon) : Geo.km(d.lat, d.lon, o.startLat, o.startLon);
            J.merge(j, J.o("driverId", d.id, "totalCount", st.totalCount(d), "headUrl", d.headUrl, "model", d.model, "name", d.name,
                    "dphone", d.phone, "carNum", d.carNum, "score", st.score(d), "dur", (int) Math.round(km * 1000),
                    "time", (int) (Geo.minutes(km * 1.3) * 60)));
        }
        return j;
    }

    JsonObject detailJson(Ride o) {
        JsonObject fare = o.fare;
        JsonObject j = J.o("orderId", o.id, "orderNum", o.orderNum, "carType", o.carType, "state", o.state(), "orderMoney", o.orderMoney,
                "startLoc", o.startLoc, "endLoc", o.endLoc, "addTime", o.createOrderTime, "content", o.content, "orderScore", o.orderScore,
                "remark", fare.has("nightMoney") && fare.get("nightMoney").getAsDouble() > 0 ? "含夜间服务费" : "",
                "couponsMoney", 0.0, "otherMoney", fare.has("otherMoney") ? fare.get("otherMoney").getAsDouble() : 0.0);
        for (String k : new String[]{"startKm", "startPrice", "mileage", "mileageMoney", "durationMoney"})
            j.addProperty(k, fare.has(k) ? fare.get(k).getAsDouble() : 0.0);
        Driver d = st.drivers.get(o.driverId);
        if (d != null)
            J.merge(j, J.o("driverId", d.id, "totalCount", st.totalCount(d), "headUrl", d.headUrl, "model", d.model, "name", d.name,
                    "dphone", d.phone, "carNum", d.carNum, "score", st.score(d)));
        return j;
    }

    private JsonObject stateJson(Ride o) {
        return J.merge(detailJson(o), driverJson(o));
    }

    // ---------------------------------------------------------------- the driver's side (called from BackendServer)

    private String method(Ride o, int step) {
        return String.valueOf(1000 + 100 * o.carType + step);
    }

    int nearestDriver(String orderNum) throws Req.Fail {
        Ride o = st.rideByNum(orderNum);
        Driver best = null;
        for (Driver d : st.drivers.values())
            if (free(d, o.carType, o.speType) && (best == null
                    || Geo.km(d.lat, d.lon, o.startLat, o.startLon) < Geo.km(best.lat, best.lon, o.startLat, o.startLon))) best = d;
        return best == null ? -1 : best.id;
    }

    boolean accept(String orderNum, int driverId) throws Req.Fail {
        Ride o = st.rideByNum(orderNum);
        Driver d = st.driver(driverId);
        if (o.phase != Ride.WAITING) throw new Req.Fail("order " + orderNum + " is not waiting for a driver");
        if (!free(d, o.carType, o.speType)) throw new Req.Fail("driver " + driverId + " can't serve this order");
        o.driverId = d.id;
        o.acceptTime = s.now();
        o.phase = Ride.ACCEPTED;
        st.sysMessage(o.userId, "司机已接单", d.name + "已接单，车牌号" + d.carNum, s.now());
        return s.push(o.userId, method(o, 2), "已有司机抢单", driverJson(o));
    }

    boolean position(int driverId, double lat, double lon) throws Req.Fail {
        Driver d = st.driver(driverId);
        d.lat = lat;
        d.lon = lon;
        Ride o = st.activeRideOf(d);
        if (o == null) return false;
        boolean serving = o.phase == Ride.SERVING;
        double km = serving ? Geo.km(lat, lon, o.endLat, o.endLon) : Geo.km(lat, lon, o.startLat, o.startLon);
        return s.push(o.userId, method(o, serving ? 7 : 3), "司机位置", J.o("dlat", lat, "dlon", lon, "driverId", d.id,
                "distance", (int) Math.round(km * 1000), "duration", (int) (Geo.minutes(km * 1.3) * 60)));
    }

    boolean arrived(String orderNum) throws Req.Fail {
        Ride o = st.rideByNum(orderNum);
        if (o.phase != Ride.ACCEPTED) throw new Req.Fail("order " + orderNum + " has no driver on the way");
        o.phase = Ride.ARRIVED;
        return s.push(o.userId, method(o, 4), "司机已到达预约地", driverJson(o));
    }

    boolean onBoard(String orderNum) throws Req.Fail {
        Ride o = st.rideByNum(orderNum);
        if (o.phase != Ride.ACCEPTED && o.phase != Ride.ARRIVED) throw new Req.Fail("order " + orderNum + " has no driver at the pickup");
        o.phase = Ride.SERVING;
        o.onboardTime = s.now();
        return s.push(o.userId, method(o, 5), "行程开始", driverJson(o));
    }

    boolean finish(String orderNum, double fare) throws Req.Fail {
        Ride o = st.rideByNum(orderNum);
        if (o.phase != Ride.SERVING) throw new Req.Fail("order " + orderNum + " is not in service");
        double km = Geo.roadKm(o.startLat, o.startLon, o.endLat, o.endLon);
        JsonObject bill = Tariff.of(o.carType, o.speType).quote(km, Geo.minutes(km), o.onboardTime);
        double total = bill.get("orderMoney").getAsDouble();
        bill.addProperty("otherMoney", fare >= 0 ? J.money(fare - total) : 0.0);
        o.orderMoney = fare >= 0 ? J.money(fare) : total;
        bill.addProperty("orderMoney", o.orderMoney);
        o.fare = bill;
        o.phase = Ride.FINISHED;
        o.finishTime = s.now();
        st.sysMessage(o.userId, "行程已结束", String.format("订单%s行程已结束，费用%.2f元", o.orderNum, o.orderMoney), s.now());
        return s.push(o.userId, method(o, 6), "行程结束", detailJson(o));
    }

    boolean driverCancel(String orderNum, String reason) throws Req.Fail {
        Ride o = st.rideByNum(orderNum);
        if (o.phase != Ride.ACCEPTED && o.phase != Ride.ARRIVED) throw new Req.Fail("order " + orderNum + " has no driver to cancel");
        Driver d = st.driver(o.driverId);
        d.cancels++;
        cancel(o, 0);
        String message = reason == null || reason.isEmpty() ? "司机已取消订单" : reason;
        return s.push(o.userId, "1008", message, J.o("message", message, "orderNum", o.orderNum));
    }
}
