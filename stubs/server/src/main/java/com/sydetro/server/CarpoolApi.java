// Stands in for the ride-hailing backend that can't be had: the carpool ("pinche") actions, answered as {code, data, msg},
// and the carpool driver's side (pushes 2000, 2101, 2202, 2303, 2404 and D_LOGIN).
package com.sydetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetro.server.Store.Carpool;
import com.sydetro.server.Store.CpArea;
import com.sydetro.server.Store.CpLine;
import com.sydetro.server.Store.Driver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarpoolApi {

    static final int VOUCHER_TYPE = 1, MAX_PEOPLE = 4;
    static final double NEAR_FACTOR = 2, CARS_KM = 20;
    private final BackendServer s;
    private final Store st;

    CarpoolApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
        s.carpool("app/travel/isAreaWithin", this::isAreaWithin);
        s.carpool("app/travel/sendOrder", this::sendOrder);
        s.carpool("app/travel/cancelSendOrder", this::cancelSendOrder);
        s.carpool("app/travel/isOrder", this::isOrder);
        s.carpool("app/travel/updateOrder", this::updateOrder);
        s.carpool("app/travel/MyOrder", this::myOrders);
        s.carpool("app/travel/orderInfo", r -> {
            r.msg = "获取成功";
            return orderJson(mine(r, r.i("orderID")));
        });
        s.carpool("app/travel/getPinFriend", this::fellows);
        s.carpool("app/travel/evaluateDriver", this::evaluate);
        s.carpool("app/travel/getOpenCity", this::openCities);
        s.carpool("app/travel/getCommonAddress", r -> byField("commonAddress", "adcode", r.s("areaCode")));
        s.carpool("app/travel/getAirport", r -> byField("airport", null, r.opt("code", null)));
        s.carpool("app/travel/getLittleOrderInfo", this::noLittleOrder);
        s.carpool("app/travel/updateLittleOrder", this::noLittleOrder);
    }

    private Carpool mine(Req r, int id) throws Req.Fail {
        Carpool c = st.carpool(id);
        if (c.userId != r.i("userID")) throw new Req.Fail("订单不存在");
        return c;
    }

    private static double[] point(String lonLat) throws Req.Fail {
        try {
            String[] p = lonLat.split(",");
            return new double[]{Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim())};
        } catch (RuntimeException e) {
            throw new Req.Fail("位置信息有误");
        }
    }

    private static boolean inside(CpArea a, double lat, double lon, double factor) {
        return Geo.km(a.lat, a.lon, lat, lon) <= a.radiusKm * factor;
    }

    private static JsonObject areaJson(CpArea a) {
        return J.o("id", a.id, "name", a.name, "location", a.lon + "," + a.lat, "code", a.code, "radius", a.radiusKm * 1000);
    }

    // ---------------------------------------------------------------- ordering

    /** state 1 (open: line and price), 2 (just outside: the service areas to pick from), 3 (not served). */
    private JsonElement isAreaWithin(Req r) throws Req.Fail {
        int userId = st.user(r.i("userID")).id;
        double lat = r.d("lat"), lon = r.d("lon");
        boolean withEnd = r.has("lat1") && r.has("lon1");
        double lat1 = r.optD("lat1", 0), lon1 = r.optD("lon1", 0);
        r.msg = "获取成功";
        CpLine line = null;
        for (CpLine l : st.cpLines)
            if (inside(l.from, lat, lon, 1) && (!withEnd || inside(l.to, lat1, lon1, 1))) {
                line = l;
                break;
            }
        if (line != null) {
            Store.Coupon best = null;
            for (Store.Coupon c : st.coupons)
                if (c.userId == userId && c.couponsType == VOUCHER_TYPE && c.stateNow(s.now()) == 1 && (best == null || c.money > best.money)) best = c;
            return J.o("state", 1, "lineID", line.id, "spellPrice", line.spellPrice,
                    "money", best == null ? 0.0 : best.money, "voucherID", best == null ? 0 : best.id);
        }
        boolean startServed = false;
        for (CpLine l : st.cpLines) startServed |= inside(l.from, lat, lon, 1);
        double qLat = startServed ? lat1 : lat, qLon = startServed ? lon1 : lon;
        JsonArray near = new JsonArray();
        for (CpLine l : st.cpLines) {
            CpArea a = startServed ? (inside(l.from, lat, lon, 1) ? l.to : null) : l.from;
            if (a != null && inside(a, qLat, qLon, NEAR_FACTOR) && !near.contains(areaJson(a))) near.add(areaJson(a));
        }
        if (near.size() > 0) return J.o("state", 2, "area", near);
        return J.o("state", 3);
    }

    private JsonElement sendOrder(Req r) throws Req.Fail {
        int userId = st.user(r.i("userID")).id;
        for (Carpool c : st.carpools.values())
            if (c.userId == userId && c.state >= 1 && c.state <= 4 && !c.deleted) throw new Req.Fail("您有未完成的拼车订单");
        CpLine line = null;
        for (CpLine l : st.cpLines) if (l.id == r.i("lineID")) line = l;
        if (line == null) throw new Req.Fail("线路不存在");
        int num = r.i("num");
        if (num < 1 || num > MAX_PEOPLE) throw new Req.Fail("乘车人数为1-" + MAX_PEOPLE + "人");
        double[] from = point(r.s("starLocation")), to = point(r.s("endLocation"));
        if (!inside(line.from, from[0], from[1], 1) || !inside(line.to, to[0], to[1], 1)) throw new Req.Fail("上下车地点不在线路服务范围内");
        long take = J.parseTime(r.s("takeDate"));
        if (take < 0) throw new Req.Fail("请选择出发时间");
        // Sending again while waiting (the app's "keep waiting") replaces the waiting order.
        for (Carpool c : st.carpools.values()) if (c.userId == userId && c.state == 0) cancel(c);
        Store.Coupon voucher = r.optInt("voucherID", 0) > 0 ? s.users.usableCoupon(userId, r.i("voucherID"), VOUCHER_TYPE) : null;
        Carpool c = new Carpool();
        c.id = st.nextId();
        c.orderNo = Store.orderNum(c.id);
        c.userId = userId;
        c.lineId = line.id;
        c.payType = r.optInt("type", 1);
        c.num = num;
        c.starLocation = r.s("starLocation");
        c.endLocation = r.s("endLocation");
        c.takeDate = r.s("takeDate");
        c.starName = r.opt("starName", "");
        c.starArea = r.opt("starArea", "");
        c.endName = r.opt("endName", "");
        c.endArea = r.opt("endArea", "");
        c.isMy = r.optInt("isMy", 1);
        c.underMode = r.optInt("underMode", 1);
        c.rideName = r.opt("rideName", "");
        c.phone = r.opt("phone", "");
        c.flightNo = r.opt("flightNo", "");
        c.airportName = r.opt("airportName", "");
        c.bagType = r.optInt("bagType", 0);
        double fare = line.spellPrice * num;
        if (voucher != null && voucher.money < fare) {
            voucher.state = 0;
            c.voucherId = voucher.id;
            c.voucherMoney = voucher.money;
        }
        c.payMoney = J.money(fare - c.voucherMoney);
        c.addTime = s.now();
        st.carpools.put(c.id, c);
        r.msg = "下单成功";
        int driverId = r.optInt("driverID", 0);
        if (driverId > 0) {
            assign(c, st.driver(driverId));
            return J.merge(J.o("orderNo", c.orderNo, "paiType", 1), orderJson(c));
        }
        return J.o("orderNo", c.orderNo, "orderID", c.id, "paiType", 0, "payMoney", c.payMoney);
    }

    private JsonElement cancelSendOrder(Req r) throws Req.Fail {
        Carpool c = st.carpoolByNo(r.s("orderNo"));
        if (c.userId != r.i("userID")) throw new Req.Fail("订单不存在");
        if (c.state != 0) throw new Req.Fail(c.state == 7 ? "订单已取消" : "司机已接单，请在订单中取消");
        cancel(c);
        r.msg = "订单已取消";
        return new JsonObject();
    }

    private void cancel(Carpool c) {
        c.state = 7;
        for (Store.Coupon v : st.coupons) if (v.id == c.voucherId) v.state = 1;
        st.sysMessage(c.userId, "拼车订单已取消", "拼车订单" + c.orderNo + "已取消", s.now());
    }

    private JsonElement isOrder(Req r) throws Req.Fail {
        Carpool c = st.carpoolByNo(r.s("orderNo"));
        if (c.userId != r.i("userID")) throw new Req.Fail("订单不存在");
        r.msg = c.driverId >= 0 ? "司机已接单" : c.state == 7 ? "订单已取消" : "等待司机接单";
        return J.o("orderNo", c.orderNo, "state", c.state, "paiType", c.driverId >= 0 ? 1 : 0);
    }

    /** handle 0 / 1: cancel (states 1-3); 2: delete (states 5-7). */
    private JsonElement updateOrder(Req r) throws Req.Fail {
        Carpool c = mine(r, r.i("orderID"));
        int handle = r.i("handle");
        if (handle == 2) {
            if (c.state < 5) throw new Req.Fail("订单未完成，不能删除");
            c.deleted = true;
            r.msg = "删除成功";
        } else if (handle == 0 || handle == 1) {
            if (c.state < 1 || c.state > 3) throw new Req.Fail(c.state == 7 ? "订单已取消" : "当前状态不能取消");
            cancel(c);
            r.msg = "订单已取消";
        } else {
            throw new Req.Fail("操作类型错误");
        }
        return J.o("state", c.state);
    }

    /** type < 0: to pay (1); 0: upcoming (2-4); > 0: every order that got a driver. */
    private JsonElement myOrders(Req r) throws Req.Fail {
        int userId = st.user(r.i("userID")).id, type = r.i("type");
        List<JsonElement> l = new ArrayList<>();
        for (Carpool c : st.carpools.values()) {
            if (c.userId != userId || c.deleted || c.state == 0) continue;
            if (type < 0 ? c.state != 1 : type == 0 ? c.state < 2 || c.state > 4 : c.driverId < 0) continue;
            l.add(0, J.o("id", c.id, "orderNo", c.orderNo, "driverID", c.driverId, "addTime", c.addTime, "starName", c.starName,
                    "endName", c.endName, "takeTime", J.parseTime(c.takeDate), "state", c.state, "mainID", c.mainId, "orderMoney", c.payMoney));
        }
        r.msg = "获取成功";
        return J.arr(Req.page(l, r.pageIndex("pageNum"), r.optInt("pageSize", 15)));
    }

    /** The order as the app's pinche Driver and OrderInfo read it. */
    private JsonObject orderJson(Carpool c) {
        JsonObject j = J.o("orderID", c.id, "orderNo", c.orderNo, "orderNum", 0, "orderType", 1, "state", c.state, "num", c.num,
                "takeTime", c.takeDate, "starName", c.starName, "endName", c.endName, "endLoc", c.endLocation,
                "payMoney", c.payMoney, "grade", c.grade, "content", c.content);
        Driver d = st.drivers.get(c.driverId);
        if (d != null) {
            double[] from = {0, 0};
            try {
                from = point(c.starLocation);
            } catch (Req.Fail ignored) {
            }
            J.merge(j, J.o("driverID", d.id, "name", d.name, "phone", d.phone, "headUrl", d.headUrl, "brand", d.brand,
                    "carType", d.model, "colour", d.colour, "card", d.carNum, "averageGrade", st.score(d), "orderNum", st.totalCount(d),
                    "distance", Math.round(Geo.km(d.lat, d.lon, from[0], from[1]) * 100) / 100.0));
        }
        return j;
    }

    private JsonElement fellows(Req r) throws Req.Fail {
        Carpool me = mine(r, r.i("id"));
        JsonArray a = new JsonArray();
        if (me.driverId >= 0) {
            double[] mine = point(me.starLocation);
            for (Carpool c : st.carpools.values()) {
                if (c == me || c.mainId != me.mainId || c.state < 2 || c.state > 4) continue;
                Store.User u = st.users.get(c.userId);
                double[] p = point(c.starLocation);
                a.add(J.o("distance", Math.round(Geo.km(mine[0], mine[1], p[0], p[1]) * 100) / 100.0, "starName", c.starName,
                        "sex", u.sex, "headUrl", u.headUrl, "name", u.nickname, "location", c.starLocation));
            }
        }
        r.msg = "获取成功";
        return a;
    }

    private JsonElement evaluate(Req r) throws Req.Fail {
        Carpool c = mine(r, r.i("orderID"));
        if (c.state == 6) throw new Req.Fail("您已评价过该订单");
        if (c.state != 5) throw new Req.Fail("行程未结束，不能评价");
        double grade = r.d("grade");
        if (grade <= 0 || grade > 5) throw new Req.Fail("请为司机评分");
        c.state = 6;
        c.grade = grade;
        c.content = r.opt("content", "");
        st.addComment(c.driverId, c.userId, c.id, grade, c.content, s.now());
        r.msg = "评价成功";
        return new JsonObject();
    }

    /** Start cities of the lines, or (areaCode given) the cities reachable from that one. */
    private JsonElement openCities(Req r) throws Req.Fail {
        String from = r.opt("areaCode", null);
        Map<String, CpArea> cities = new LinkedHashMap<>();
        for (CpLine l : st.cpLines) {
            if (from == null) cities.put(l.from.code, l.from);
            else if (l.from.code.equals(from)) cities.put(l.to.code, l.to);
        }
        List<JsonElement> l = new ArrayList<>();
        for (CpArea a : cities.values()) l.add(J.o("id", a.id, "code", a.code, "name", a.city));
        r.msg = "获取成功";
        return J.arr(Req.page(l, r.pageIndex("pageNum"), r.optInt("pageSize", 15)));
    }

    /** Seed rows whose field (or, field null, areaCode or cityCode) equals value; all when value is null. */
    private JsonElement byField(String table, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject row : st.rows(table)) {
            boolean match = value == null || (field != null ? row.get(field).getAsString().equals(value)
                    : row.get("areaCode").getAsString().equals(value) || row.get("cityCode").getAsString().equals(value));
            if (match) a.add(row);
        }
        return a;
    }

    /** The app never creates same-city parcel orders, so there are none to show or change. */
    private JsonElement noLittleOrder(Req r) throws Req.Fail {
        st.user(r.i("userID"));
        throw new Req.Fail("订单不存在");
    }

    // ---------------------------------------------------------------- the carpool driver's side

    private void assign(Carpool c, Driver d) throws Req.Fail {
        if (d.kind != Driver.CARPOOL || d.lineId != c.lineId) throw new Req.Fail("driver " + d.id + " does not drive line " + c.lineId);
        int taken = 0, mainId = -1;
        for (Carpool o : st.carpools.values())
            if (o.driverId == d.id && o.state >= 1 && o.state <= 4) {
                taken += o.num;
                mainId = o.mainId;
            }
        if (taken + c.num > d.seats) throw new Req.Fail("driver " + d.id + " has no seats left");
        c.driverId = d.id;
        c.mainId = mainId >= 0 ? mainId : st.nextId();
        c.state = 1;
        st.sysMessage(c.userId, "司机已接单", d.name + "已接单，请在5分钟内支付", s.now());
    }

    boolean accept(String orderNo, int driverId) throws Req.Fail {
        Carpool c = st.carpoolByNo(orderNo);
        if (c.state != 0) throw new Req.Fail("order " + orderNo + " is not waiting for a driver");
        assign(c, st.driver(driverId));
        return s.push(c.userId, "2101", "已有司机接单", orderJson(c));
    }

    boolean step(String orderNo, int from, int to, String method, String msg) throws Req.Fail {
        Carpool c = st.carpoolByNo(orderNo);
        if (c.state != from) throw new Req.Fail("order " + orderNo + " is in state " + c.state + ", not " + from);
        c.state = to;
        return s.push(c.userId, method, msg, orderJson(c));
    }

    boolean driverCancel(String orderNo) throws Req.Fail {
        Carpool c = st.carpoolByNo(orderNo);
        if (c.state < 1 || c.state > 3) throw new Req.Fail("order " + orderNo + " can't be cancelled by the driver now");
        Driver d = st.driver(c.driverId);
        d.cancels++;
        cancel(c);
        return s.push(c.userId, "2000", "司机已取消订单", J.o("orderNo", c.orderNo));
    }

    /** D_LOGIN to the user: the carpool cars near the start of their current order (all cars when they have none). */
    boolean cars(int userId) throws Req.Fail {
        st.user(userId);
        double[] at = null;
        for (Carpool c : st.carpools.values()) if (c.userId == userId && c.state <= 4 && !c.deleted) at = point(c.starLocation);
        JsonArray list = new JsonArray();
        for (Driver d : st.drivers.values())
            if (d.kind == Driver.CARPOOL && (at == null || Geo.km(at[0], at[1], d.lat, d.lon) <= CARS_KM))
                list.add(J.o("lat", d.lat, "lon", d.lon, "id", String.valueOf(d.id)));
        return s.pushRaw(userId, J.o("method", "D_LOGIN", "code", "0", "msg", "车辆位置", "con", J.o("dLocation", list)));
    }

    /** After a carpool car moved: D_LOGIN to each passenger it carries. */
    boolean position(int driverId) throws Req.Fail {
        boolean sent = false;
        for (Carpool c : st.carpools.values())
            if (c.driverId == driverId && c.state >= 1 && c.state <= 4) sent |= cars(c.userId);
        return sent;
    }
}
