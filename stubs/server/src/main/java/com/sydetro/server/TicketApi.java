// Stands in for the ride-hailing backend that can't be had: intercity bus tickets, seats on carpool shifts,
// charters and requests (charter, goods), city bus lines, and the order lists and details of all order kinds.
package com.sydetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydetro.server.Store.County;
import com.sydetro.server.Store.Driver;
import com.sydetro.server.Store.Line;
import com.sydetro.server.Store.Point;
import com.sydetro.server.Store.Shift;
import com.sydetro.server.Store.Ticket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class TicketApi {

    static final int BOOK_DAYS = 3;
    static final long DAY = 24 * 3600 * 1000L;
    private final BackendServer s;
    private final Store st;

    TicketApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
        // order lists and details of every kind
        s.java("app/userOrder/getUserOrder", this::userOrders);
        s.java("app/userOrder/getUserOrderInfo", this::userOrderInfo);
        s.java("app/homepage/delOrder", this::delOrder);
        s.java("app/user/getBaoAndSllOrder", r -> list(r.i("id"), r.i("type") == 1 ? Ticket.CHARTER : Ticket.SPELL, 1, 0));
        s.java("app/cancel/cancelRen", this::cancelUnpaid);
        s.java("app/cancel/cancelGenOrder", this::cancelUnpaid);
        s.java("app/district/delUserOrder", r -> delete(st.ticketByNum(r.s("orderNum")), r));
        // intercity bus
        s.java("app/bus/getStationPoint", r -> stations(null));
        s.java("app/bus/getEndPoint", r -> stations(county(r.s("startName"))));
        s.java("app/bus/getCityStation", this::cityStation);
        s.java("app/bus/reservationBus", this::busShifts);
        s.java("app/bus/addBusOrder", this::addBusOrder);
        s.java("app/bus/getLatelyOrder", this::latelyBusOrders);
        s.java("app/bus/cancelBusOrder", this::cancelBusOrder);
        // carpool shifts
        s.java("app/spellCarUser/getSpellShiftList", this::spellShifts);
        s.java("app/spellCarUser/getSpellShiftCarList", this::spellCars);
        s.java("app/spellCarUser/addSpellCarOrder", this::addSpellOrder);
        s.java("app/spellCarUser/userDeleteSpellOrder", r -> delete(st.ticketByNum(r.s("orderNum")), r));
        // charter
        s.java("app/demand/getBagType", r -> J.arr(st.rows("bagType")));
        s.java("app/demand/getGiveType", r -> J.arr(st.rows("giveType")));
        s.java("app/userBagCar/getCarList", this::charterCars);
        s.java("app/userBagCar/getBagDetail", this::charterDriver);
        s.java("app/userBagCar/getEvalation", r -> J.o("comList", RideApi.appraisals(Req.page(st.commentsOf(st.driver(r.i("driverId")).id),
                r.pageIndex("pageIndex"), r.optInt("pageSize", 20)))));
        s.java("app/userBagCar/getRules", this::charterRules);
        s.java("app/userBagCar/createOrder", this::createCharter);
        s.java("app/userBagCar/cancle", this::cancelCharter);
        s.java("app/demand/addBagDemand", r -> addDemand(r, 1));
        s.java("app/demand/addGiveDemand", r -> addDemand(r, 2));
        s.java("app/demand/getBagDemand", r -> demands(r, 1));
        s.java("app/demand/getGiveDemand", r -> demands(r, 2));
        // city bus
        s.java("app/demand/getBusInfo", r -> J.arr(Req.page(busLines(-1, 0, null), r.pageIndex("pageIndex"), r.optInt("pageSize", 20))));
        s.java("app/demand/switchsline", r -> J.arr(busLines(r.optInt("lineId", -1), r.optInt("switchs", 0), r.opt("name", null))));
    }

    // ---------------------------------------------------------------- lists and details of all kinds

    private JsonElement userOrders(Req r) throws Req.Fail {
        int userId = st.user(r.i("id")).id, type = r.i("type"), page = r.pageIndex("pageIndex"), size = r.optInt("pageSize", 20);
        r.msg = "获取成功";
        if (type >= 0 && type <= 3) return s.rides.list(userId, type, page, size);
        if (type < Ticket.BUS || type > Ticket.CHARTER) throw new Req.Fail("订单类型错误");
        return list(userId, type, page, size);
    }

    JsonElement list(int userId, int kind, int pageIndex, int pageSize) {
        List<JsonElement> l = new ArrayList<>();
        for (Ticket t : st.tickets.values())
            if (t.userId == userId && t.kind == kind && !t.deleted && !(kind == Ticket.SPELL && t.cancelled)) l.add(0, json(t));
        return J.arr(Req.page(l, pageIndex, pageSize));
    }

    private JsonElement userOrderInfo(Req r) throws Req.Fail {
        int id = r.i("id");
        r.msg = "获取成功";
        if (r.optInt("role", 1) == 4) return busDetail(st.ticket(id));
        return s.rides.detailJson(st.ride(id));
    }

    /** Deletes the finished order of the type that role names: a ride's carType, or 4 for a bus ticket. */
    private JsonElement delOrder(Req r) throws Req.Fail {
        int id = r.i("orderId"), role = r.i("role");
        if (role == Ticket.BUS) {
            Ticket t = st.ticket(id);
            if (t.kind != Ticket.BUS) throw new Req.Fail("订单不存在");
            return delete(t, r);
        }
        Store.Ride o = st.ride(id);
        if (o.carType != role) throw new Req.Fail("订单不存在");
        s.rides.delete(o);
        r.msg = "删除成功";
        return new JsonObject();
    }

    private JsonElement delete(Ticket t, Req r) throws Req.Fail {
        boolean done = t.cancelled || (t.kind == Ticket.BUS ? t.state >= 2 : t.kind == Ticket.SPELL ? t.state == 4 : t.state == 5);
        if (!done) throw new Req.Fail("订单未完成，不能删除");
        t.deleted = true;
        r.msg = "删除成功";
        return new JsonObject();
    }

    /** Cancels an order not yet paid (a ride still waiting for a driver, or a ticket not paid). */
    private JsonElement cancelUnpaid(Req r) throws Req.Fail {
        String orderNum = r.s("orderNum");
        for (Store.Ride o : st.rides.values())
            if (o.orderNum.equals(orderNum)) {
                if (o.phase != Store.Ride.WAITING) throw new Req.Fail("司机已接单，请在行程中取消");
                s.rides.cancel(o, 0);
                r.msg = "订单已取消";
                return new JsonObject();
            }
        Ticket t = st.ticketByNum(orderNum);
        if (t.state != 0 || t.cancelled) throw new Req.Fail("订单已支付或已取消");
        cancel(t);
        r.msg = "订单已取消";
        return new JsonObject();
    }

    private void cancel(Ticket t) {
        t.cancelled = true;
        if (t.kind == Ticket.BUS) t.state = 4;
        if (t.kind == Ticket.CHARTER) t.state = 1;
        if (t.couponId >= 0)
            for (Store.Coupon c : st.coupons) if (c.id == t.couponId) c.state = 1;
        st.sysMessage(t.userId, "订单已取消", "您的订单" + t.orderNum + "已取消", s.now());
    }

    /** addComments for a bus ticket, a carpool-shift seat or a charter. */
    JsonElement rate(Req r, Ticket t, double score, String content) throws Req.Fail {
        int rateable = t.kind == Ticket.CHARTER ? 4 : 3;
        if (t.rated) throw new Req.Fail("您已评价过该订单");
        if (t.state != rateable) throw new Req.Fail("订单未完成，不能评价");
        t.rated = true;
        t.state = t.kind == Ticket.SPELL ? 4 : 5;
        // the review goes to the driver the app names
        int driverId = r.optInt("driverId", t.driverId);
        if (driverId >= 0) st.addComment(driverId, t.userId, t.id, score, content, s.now());
        r.msg = "评价成功";
        return new JsonObject();
    }

    /** Paid: bus ticket and carpool seat to 1, charter to 2. */
    void paid(Ticket t) {
        t.state = t.kind == Ticket.CHARTER ? 2 : 1;
        st.sysMessage(t.userId, "支付成功", String.format("订单%s已支付%.2f元", t.orderNum, t.orderMoney), s.now());
    }

    JsonObject json(Ticket t) {
        Driver d = st.drivers.get(t.driverId);
        switch (t.kind) {
            case Ticket.BUS:
                return J.o("orderId", t.id, "orderNum", t.orderNum, "state", t.state, "takeTime", t.takeTime, "orderMoney", t.orderMoney,
                        "takeNumber", t.takeNumber, "startLoc", t.startLoc, "endLoc", t.endLoc, "addTime", t.addTime,
                        "driverId", d == null ? "" : String.valueOf(d.id));
            case Ticket.SPELL:
                return J.o("orderId", t.id, "orderNum", t.orderNum, "takeTime", t.takeTime, "startLoc", t.startLoc, "endLoc", t.endLoc,
                        "state", t.state, "addTime", t.addTime, "takeNumber", t.takeNumber, "orderMoney", t.orderMoney,
                        "carImg", d.carImg, "carNum", d.carNum, "model", d.model, "name", d.name, "phone", d.phone, "headUrl", d.headUrl,
                        "driverId", d.id);
            default:
                String[] texts = {"待支付", "已取消", "待出行", "服务中", "待评价", "已完成"};
                String[] actions = {"去支付", "删除订单", "联系司机", "联系司机", "去评价", "删除订单"};
                return J.o("id", t.id, "orderNum", t.orderNum, "state", t.state, "stateStr", texts[t.state], "actionStr", actions[t.state],
                        "seat", d.seats, "bagNumber", t.bagNumber, "luggageNumber", t.luggageNumber, "bagDayNum", t.bagDayNum,
                        "startTime", t.takeTime, "endTime", t.endTime, "addTime", t.addTime, "orderMoney", t.orderMoney,
                        "name", d.name, "model", d.model, "carNum", d.carNum, "phone", d.phone, "headUrl", d.headUrl, "carImg", d.carImg,
                        "userName", t.name, "userPhone", t.phone, "startLoc", t.startLoc, "areaCode", t.areaCode, "driverId", d.id);
        }
    }

    private JsonElement busDetail(Ticket t) throws Req.Fail {
        if (t.kind != Ticket.BUS) throw new Req.Fail("订单不存在");
        return J.merge(json(t), J.o("startArea", t.startArea, "endArea", t.endArea, "time", J.fmt("HH:mm", t.takeTime),
                "takeTimeStr", J.fmt("yyyy-MM-dd HH:mm", t.takeTime), "passenger", names(t.passenger), "name", t.name, "phone", t.phone,
                "coupons", t.couponMoney));
    }

    private Ticket newTicket(int userId, int kind) {
        Ticket t = new Ticket();
        t.id = st.nextId();
        t.orderNum = Store.orderNum(t.id);
        t.userId = userId;
        t.kind = kind;
        t.addTime = s.now();
        st.tickets.put(t.id, t);
        return t;
    }

    // ---------------------------------------------------------------- intercity bus

    private County county(String name) throws Req.Fail {
        County c = st.county(name);
        for (String part : name.split(" ")) if (c == null) c = st.county(part);
        if (c == null) throw new Req.Fail("站点不存在");
        return c;
    }

    /** Counties with departures (from == null) or reachable from a county, as the app's Address tree. */
    private JsonElement stations(County from) {
        JsonArray a = new JsonArray();
        for (County c : st.counties) {
            boolean served = false;
            for (Line l : st.lines) served |= from == null ? l.from == c : l.from == from && l.to == c;
            if (!served) continue;
            JsonArray points = new JsonArray();
            for (Point p : c.points) points.add(J.o("point", p.name, "pointId", p.id));
            JsonArray county = new JsonArray();
            county.add(J.o("id", c.id, "name", c.name, "list", points));
            a.add(J.o("id", c.id, "name", c.city, "areaName", c.name, "list", county));
        }
        return a;
    }

    private JsonElement cityStation(Req r) throws Req.Fail {
        String name = r.s("cityName");
        JsonArray a = new JsonArray();
        for (County c : st.counties)
            if (c.name.equals(name) || c.city.equals(name))
                for (Point p : c.points)
                    a.add(J.o("location", p.name, "htmlCode", "<h3>" + p.name + "</h3><p>" + c.city + c.name + "</p><p>坐标：" + p.lat + "," + p.lon + "</p>"));
        if (a.size() == 0) throw new Req.Fail("该城市暂未开通班线");
        return J.o("day", BOOK_DAYS, "stations", a);
    }

    /** Departures of the line on a day (future ones only). */
    private List<Shift> shifts(Line l, long day) {
        List<Shift> out = new ArrayList<>();
        for (String time : l.times) {
            long dep = J.at(day, time);
            if (dep > s.now()) out.add(st.shift(l, dep));
        }
        return out;
    }

    private long bookDay(String text) throws Req.Fail {
        long today = J.startOfDay(s.now());
        long day = text == null ? today : J.parseTime(text);
        if (day < 0) throw new Req.Fail("日期格式错误");
        day = J.startOfDay(day);
        if (day < today || day >= today + BOOK_DAYS * DAY) throw new Req.Fail("只能预约" + BOOK_DAYS + "天内的班次");
        return day;
    }

    private JsonElement busShifts(Req r) throws Req.Fail {
        County from = county(r.s("startName")), to = county(r.s("endName"));
        long day = bookDay(r.opt("time", null));
        List<JsonElement> l = new ArrayList<>();
        for (Line line : st.lines)
            if (line.kind == Ticket.BUS && line.from == from && line.to == to)
                for (Shift sh : shifts(line, day))
                    l.add(J.o("id", String.valueOf(sh.id), "time", J.fmt("HH:mm", sh.departure), "startPoint", from.points.get(0).name,
                            "endpoint", to.points.get(0).name, "type", 1, "price", line.price, "surplus", line.seats - st.seatsTaken(sh, -1)));
        r.msg = l.isEmpty() ? "当天暂无班次" : "获取成功";
        return J.arr(Req.page(l, r.pageIndex("pageIndex"), r.optInt("pageSize", 20)));
    }

    private JsonElement addBusOrder(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        Shift sh = st.shift(r.i("shiftId"));
        if (sh.line.kind != Ticket.BUS) throw new Req.Fail("班次不存在");
        if (sh.departure <= s.now()) throw new Req.Fail("该班次已发车");
        Store.Coupon coupon = r.has("couponsId") ? s.users.usableCoupon(userId, r.i("couponsId"), Ticket.BUS) : null;
        double couponMoney = coupon == null ? 0 : coupon.money;
        int n = (int) Math.round((r.d("orderMoney") + couponMoney) / sh.line.price);
        if (n < 1) throw new Req.Fail("请添加乘车人");
        if (sh.line.seats - st.seatsTaken(sh, -1) < n) throw new Req.Fail("余票不足");
        String name = r.opt("name", "").trim(), phone = r.opt("phone", "").trim();
        if (name.isEmpty() || phone.isEmpty()) throw new Req.Fail("请填写联系人");
        Ticket t = newTicket(userId, Ticket.BUS);
        t.shiftId = sh.id;
        t.takeNumber = n;
        t.takeTime = sh.departure;
        t.name = name;
        t.phone = phone;
        t.passenger = r.opt("passenger", "");
        t.startArea = sh.line.from.name;
        t.endArea = sh.line.to.name;
        t.startLoc = sh.line.from.points.get(0).name;
        t.endLoc = sh.line.to.points.get(0).name;
        t.orderMoney = J.money(Math.max(0, sh.line.price * n - couponMoney));
        if (coupon != null) {
            coupon.state = 0;
            t.couponId = coupon.id;
            t.couponMoney = couponMoney;
        }
        r.msg = "下单成功，请尽快支付";
        return J.o("orderNum", t.orderNum, "orderId", t.id, "orderMoney", t.orderMoney);
    }

    /** The passengers as a person reads them: the names of the list the booking sends ([{"name":…,"card":…},…]), else the text. */
    private static String names(String passengers) {
        try {
            List<String> names = new ArrayList<>();
            for (JsonElement p : JsonParser.parseString(passengers).getAsJsonArray()) names.add(p.getAsJsonObject().get("name").getAsString());
            return String.join("、", names);
        } catch (RuntimeException e) {
            return passengers;
        }
    }

    private JsonElement latelyBusOrders(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        JsonArray a = new JsonArray();
        List<Ticket> l = new ArrayList<>();
        for (Ticket t : st.tickets.values())
            if (t.userId == userId && t.kind == Ticket.BUS && !t.deleted && !t.cancelled && t.state <= 3) l.add(t);
        Collections.sort(l, new Comparator<Ticket>() {
            public int compare(Ticket a, Ticket b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
        for (Ticket t : l) a.add(json(t));
        return a;
    }

    private JsonElement cancelBusOrder(Req r) throws Req.Fail {
        Ticket t = st.ticket(r.i("orderId"));
        if (t.kind != Ticket.BUS || t.cancelled) throw new Req.Fail("订单不存在或已取消");
        if (t.state > 1) throw new Req.Fail("已乘坐的订单不能取消");
        if (t.takeTime <= s.now()) throw new Req.Fail("班车已发车，不能取消");
        cancel(t);
        r.msg = "订单已取消";
        return new JsonObject();
    }

    // ---------------------------------------------------------------- carpool shifts

    private JsonElement spellShifts(Req r) throws Req.Fail {
        County from = st.countyOfPoint(r.i("startPointId")), to = st.countyOfPoint(r.i("endPointId"));
        if (from == null || to == null) throw new Req.Fail("站点不存在");
        String[] names = {"today", "tomorrow", "afterTomorrow"};
        JsonObject days = new JsonObject();
        long today = J.startOfDay(s.now());
        for (int i = 0; i < names.length; i++) {
            JsonArray times = new JsonArray();
            for (Line l : st.lines)
                if (l.kind == Ticket.SPELL && l.from == from && l.to == to)
                    for (Shift sh : shifts(l, today + i * DAY))
                        times.add(J.o("time", J.fmt("HH:mm", sh.departure), "shiftId", sh.id, "price", l.price));
            days.add(names[i], times);
        }
        JsonArray a = new JsonArray();
        a.add(days);
        r.msg = "获取成功";
        return a;
    }

    /** type "0": every car of the shift; "1": cars with a seat left. */
    private JsonElement spellCars(Req r) throws Req.Fail {
        Shift sh = st.shift(r.i("shiftId"));
        boolean onlyFree = "1".equals(r.opt("type", "0"));
        JsonArray a = new JsonArray();
        for (Driver d : st.drivers.values()) {
            if (d.kind != Driver.SPELL || d.lineId != sh.line.id) continue;
            int sit = st.seatsTaken(sh, d.id);
            if (onlyFree && d.seats - 1 - sit <= 0) continue;
            a.add(J.o("driverId", d.id, "carId", d.id, "carImg", d.carImg, "model", d.model, "carNum", d.carNum, "name", d.name,
                    "good", Math.round(st.score(d) / 5 * 100) + "%", "seat", d.seats, "sit", sit));
        }
        r.msg = "获取成功";
        return a;
    }

    private JsonElement addSpellOrder(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        Shift sh = st.shift(r.i("shiftId"));
        if (sh.line.kind != Ticket.SPELL) throw new Req.Fail("班次不存在");
        if (sh.departure <= s.now()) throw new Req.Fail("该班次已出发");
        Driver d = st.driver(r.optInt("carId", r.optInt("driverId", -1)));
        if (d.kind != Driver.SPELL || d.lineId != sh.line.id) throw new Req.Fail("该车辆不在此班次");
        int n = r.i("takeNumber");
        if (n < 1) throw new Req.Fail("请选择乘车人数");
        if (d.seats - 1 - st.seatsTaken(sh, d.id) < n) throw new Req.Fail("座位不足");
        Ticket t = newTicket(userId, Ticket.SPELL);
        t.shiftId = sh.id;
        t.carId = d.id;
        t.driverId = d.id;
        t.takeNumber = n;
        t.takeTime = sh.departure;
        t.startLoc = sh.line.from.points.get(0).name;
        t.endLoc = sh.line.to.points.get(0).name;
        t.startArea = sh.line.from.name;
        t.endArea = sh.line.to.name;
        t.orderMoney = J.money(sh.line.price * n);
        t.payType = r.optInt("payType", 1);
        JsonObject payment = s.pay.ask(t.orderNum, t.userId, t.orderMoney, t.payType, "拼车座位", "拼车座位" + n + "人");
        r.msg = "下单成功";
        return J.merge(payment, J.o("orderNum", t.orderNum, "orderMoney", t.orderMoney));
    }

    // ---------------------------------------------------------------- charter

    private static long millis(long t) {
        return t < 100000000000L ? t * 1000 : t;
    }

    private boolean booked(Driver car, long from, long to, Ticket except) {
        for (Ticket t : st.tickets.values())
            if (t != except && t.kind == Ticket.CHARTER && t.driverId == car.id && !t.cancelled && t.state < 4
                    && t.takeTime < to && from < t.endTime) return true;
        return false;
    }

    private static boolean sameCity(String a, String b) {
        return a != null && b != null && a.length() >= 4 && b.length() >= 4 && a.substring(0, 4).equals(b.substring(0, 4));
    }

    private String typeName(int typeId) {
        for (JsonObject t : st.rows("bagType")) if (t.get("id").getAsInt() == typeId) return t.get("name").getAsString();
        return "";
    }

    private JsonElement charterCars(Req r) throws Req.Fail {
        long from = millis(r.l("startTime")), to = millis(r.l("endTime"));
        if (to <= from) throw new Req.Fail("结束时间需晚于开始时间");
        int seat = r.optInt("seat", 0), typeId = r.optInt("typeId", -1);
        final int byPrice = r.optInt("orderByPrice", -1), byScore = r.optInt("orderByScore", -1);
        String areaCode = r.s("areaCode");
        List<Driver> cars = new ArrayList<>();
        for (Driver d : st.drivers.values())
            if (d.kind == Driver.CHARTER && sameCity(d.areaCode, areaCode) && d.seats - 1 >= seat && (typeId < 0 || d.typeId == typeId)
                    && !booked(d, from, to, null)) cars.add(d);
        Collections.sort(cars, new Comparator<Driver>() {
            public int compare(Driver a, Driver b) {
                if (byPrice >= 0) return byPrice == 0 ? Double.compare(a.price, b.price) : Double.compare(b.price, a.price);
                if (byScore >= 0) return Double.compare(st.score(b), st.score(a));
                return 0;
            }
        });
        JsonArray a = new JsonArray();
        for (Driver d : Req.page(cars, r.pageIndex("pageIndex"), r.optInt("pageSize", 20)))
            a.add(J.o("id", d.id, "price", d.price, "name", d.name, "carImg", d.carImg, "model", d.model, "typeName", typeName(d.typeId),
                    "nums", st.totalCount(d) + "次", "score", st.score(d)));
        r.msg = "获取成功";
        return a;
    }

    private JsonElement charterDriver(Req r) throws Req.Fail {
        Driver d = st.driver(r.i("driverId"));
        if (d.kind != Driver.CHARTER) throw new Req.Fail("车辆不存在");
        int charters = 0;
        for (Ticket t : st.tickets.values()) if (t.kind == Ticket.CHARTER && t.driverId == d.id && t.state >= 4) charters++;
        JsonArray imgs = new JsonArray();
        for (String img : d.imgs) imgs.add(img);
        r.msg = "获取成功";
        return J.o("headUrl", d.headUrl, "typeName", d.name + " · " + typeName(d.typeId), "model", d.model + " " + d.carNum,
                "idCard", d.cardNum, "introduce", d.introduce, "score", st.score(d), "totalNum", st.totalCount(d), "nums", charters,
                "carId", d.id, "imgList", imgs, "comList", RideApi.appraisals(Req.page(st.commentsOf(d.id), 1, 3)));
    }

    private JsonElement charterRules(Req r) throws Req.Fail {
        String code = r.s("areaCode"), city = "";
        for (Store.Area a : st.areas) if (a.code.equals(code)) city = a.city;
        String fallback = null;
        for (JsonObject row : st.rows("rules")) {
            if (row.get("city").getAsString().equals(city)) return J.o("str", row.get("str"));
            if (row.get("city").getAsString().isEmpty()) fallback = row.get("str").getAsString();
        }
        return J.o("str", fallback);
    }

    private JsonElement createCharter(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        Driver car = st.driver(r.i("driverId"));
        if (car.kind != Driver.CHARTER) throw new Req.Fail("车辆不存在");
        long from = millis(r.l("startTime")), to = millis(r.l("endTime"));
        if (to <= from || from < J.startOfDay(s.now())) throw new Req.Fail("用车时间有误");
        int days = r.i("bagDayNum"), people = r.i("bagNumber");
        if (days < 1) throw new Req.Fail("用车天数有误");
        if (people < 1 || people > car.seats - 1) throw new Req.Fail("乘车人数超过车辆座位数");
        if (booked(car, from, to, null)) throw new Req.Fail("该车辆在所选时间已被预订");
        Ticket t = newTicket(userId, Ticket.CHARTER);
        t.driverId = car.id;
        t.carId = car.id;
        t.startLoc = r.opt("startLoc", "");
        t.startLat = r.optD("startLat", 0);
        t.startLon = r.optD("startLon", 0);
        t.bagNumber = people;
        t.bagDayNum = days;
        t.luggageNumber = r.optInt("luggageNumber", 0);
        t.takeTime = from;
        t.endTime = to;
        t.areaCode = r.opt("areaCode", car.areaCode);
        t.name = r.opt("username", "");
        t.phone = r.opt("userphone", "");
        t.toJson = r.opt("toJson", "");
        t.orderMoney = J.money(car.price * days);
        r.msg = "下单成功，请尽快支付";
        return J.o("orderNum", t.orderNum, "orderMoney", t.orderMoney, "orderId", t.id);
    }

    private JsonElement cancelCharter(Req r) throws Req.Fail {
        Ticket t = st.ticket(r.i("id"));
        if (t.kind != Ticket.CHARTER) throw new Req.Fail("订单不存在");
        if (t.state != 0 && t.state != 2) throw new Req.Fail("当前状态不能取消");
        cancel(t);
        r.msg = "订单已取消";
        return new JsonObject();
    }

    private JsonElement addDemand(Req r, int kind) throws Req.Fail {
        Store.Demand d = new Store.Demand();
        d.id = st.nextId();
        d.userId = st.user(r.i("userId")).id;
        d.kind = kind;
        d.start = r.s("start");
        d.end = r.s("end");
        d.takeTime = r.s("takeTime");
        d.carId = r.s("carId");
        boolean knownCar = false;
        for (JsonObject t : st.rows(kind == 1 ? "bagType" : "giveType")) knownCar |= t.get("id").getAsString().equals(d.carId);
        if (!knownCar) throw new Req.Fail("请选择车型");
        if (kind == 1) {
            d.day = r.i("day");
            d.amount = r.i("amount");
            d.child = r.optInt("child", 0);
            if (d.day < 1 || d.amount < 1) throw new Req.Fail("请填写天数和人数");
        } else {
            d.type = r.s("type");
            d.img = r.opt("img", "");
            d.carry = r.optInt("carry", 0);
        }
        d.addTime = s.now();
        st.demands.add(d);
        r.msg = "提交成功，客服将尽快与您联系";
        return J.o("id", d.id);
    }

    private JsonElement demands(Req r, int kind) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        List<JsonElement> l = new ArrayList<>();
        for (Store.Demand d : st.demands) {
            if (d.userId != userId || d.kind != kind) continue;
            String carName = "";
            for (JsonObject t : st.rows(kind == 1 ? "bagType" : "giveType"))
                if (t.get("id").getAsString().equals(d.carId)) carName = t.get(kind == 1 ? "name" : "type").getAsString();
            JsonObject o = J.o("addTime", d.addTime, "start", d.start, "end", d.end, "takeTime", d.takeTime, "carName", carName);
            if (kind == 1) J.merge(o, J.o("day", d.day, "amount", d.amount, "child", d.child));
            else J.merge(o, J.o("type", d.type, "img", d.img, "carry", d.carry));
            l.add(0, o);
        }
        r.msg = "获取成功";
        return J.arr(l);
    }

    // ---------------------------------------------------------------- city bus

    /** Lines in direction dir (0 out, 1 back): one line by id, lines whose name holds name, or all. */
    private List<JsonElement> busLines(int lineId, int dir, String name) {
        List<JsonElement> out = new ArrayList<>();
        int d = dir == 1 ? 1 : 0;
        for (Store.BusRoute b : st.busRoutes) {
            if (lineId >= 0 && b.id != lineId || name != null && !b.name.contains(name)) continue;
            List<Object[]> stops = new ArrayList<>(b.stations);
            int total = (Integer) stops.get(stops.size() - 1)[3];
            if (d == 1) Collections.reverse(stops);
            JsonArray stations = new JsonArray();
            long first = J.at(s.now(), b.firstBus[d]);
            for (Object[] p : stops) {
                int minutes = d == 1 ? total - (Integer) p[3] : (Integer) p[3];
                stations.add(J.o("name", p[0], "lat", p[1], "lon", p[2], "time", J.fmt("HH:mm", first + minutes * 60000L),
                        "selected", false, "switchs", d));
            }
            out.add(J.o("id", String.valueOf(b.id), "name", b.name, "startTime", b.firstBus[d], "endTime", b.lastBus[d], "stations", stations));
        }
        return out;
    }
}
