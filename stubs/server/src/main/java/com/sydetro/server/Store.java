// Stands in for the ride-hailing backend that can't be had: its in-memory data (what the app sent plus a small seed).
package com.sydetro.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in; every access holds the Store's monitor. */
public final class Store {

    // ---------------------------------------------------------------- people

    public static final class User {
        public int id, sex, inviterId = -1;
        public String phone, nickname, headUrl = "", signa = "";
        public long addTime;
        public double balance;
    }

    /** A driver or a car with its driver. kind: 0-3 ride car types, CARPOOL, SPELL, CHARTER. */
    public static final class Driver {
        public static final int CARPOOL = 4, SPELL = 5, CHARTER = 6;
        public int id, kind, speType = -1, seats = 4, baseCount, cancels, lineId = -1, typeId = -1;
        public String name, phone, headUrl, model, brand, colour, carNum, cardNum, carImg, areaCode, introduce = "";
        public double lat, lon, baseScore = 5.0, price;
        public final List<String> imgs = new ArrayList<>();
    }

    public static final class Comment {
        public int driverId, userId, orderId;
        public double score;
        public String content;
        public long time;
    }

    // ---------------------------------------------------------------- orders

    /** A taxi / fast car / special car / designated driver order (carType 1 / 0 / 2 / 3). */
    public static final class Ride {
        public static final int WAITING = 0, ACCEPTED = 1, ARRIVED = 2, SERVING = 3, FINISHED = 4, CANCELLED = 5;
        public int id, userId, carType, speType = -1, num, driverId = -1, phase;
        public String orderNum, areaCode, startLoc, endLoc, content = "";
        public double startLat, startLon, endLat, endLon, orderMoney, penalty, orderScore;
        public long createOrderTime, acceptTime, onboardTime, finishTime;
        public boolean paid, rated, penaltyPaid, deleted;
        public JsonObject fare = new JsonObject();

        /** The app's errState (pullPageData), -1 when the order needs nothing from the user. */
        public int errState() {
            switch (phase) {
                case WAITING: return 0;
                case ACCEPTED: return 6;
                case ARRIVED: return 7;
                case SERVING: return 8;
                case FINISHED: return paid ? -1 : 5;
                default: return penalty > 0 && !penaltyPaid ? 10 : -1;
            }
        }

        /** Order detail state: 0 under way, 1 unpaid, 2 paid not rated, 3 rated, 4 cancelled. */
        public int state() {
            if (phase == CANCELLED) return 4;
            if (phase != FINISHED) return 0;
            return !paid ? 1 : rated ? 3 : 2;
        }
    }

    /** A carpool order of the Kotlin part. state: 0 awaiting a driver, 1 unpaid, 2 paid, 3 driver arrived, 4 on board, 5 ended, 6 rated, 7 cancelled. */
    public static final class Carpool {
        public int id, userId, lineId, payType, num, isMy, underMode, voucherId, bagType, driverId = -1, mainId, state;
        public String orderNo, starLocation, endLocation, takeDate, starName, starArea, endName, endArea, rideName, phone, flightNo, airportName, content = "";
        public double payMoney, voucherMoney, grade;
        public long addTime;
        public boolean deleted;
    }

    /**
     * A bus ticket (BUS), a seat on a carpool shift (SPELL) or a charter (CHARTER); kind = getUserOrder type.
     * state, bus: 0 unpaid, 1 paid, 2 riding, 3 to rate, 4 cancelled, 5 rated; seat: 0 unpaid, 1 paid, 2 riding, 3 to rate, 4 rated;
     * charter: 0 unpaid, 1 cancelled, 2 paid, 3 in service, 4 to rate, 5 rated.
     */
    public static final class Ticket {
        public static final int BUS = 4, SPELL = 5, CHARTER = 6;
        public int id, userId, kind, state, takeNumber, driverId = -1, shiftId = -1, carId = -1, couponId = -1, payType;
        public int bagNumber, bagDayNum, luggageNumber;
        public String orderNum, name, phone, passenger, startLoc, endLoc, startArea, endArea, areaCode, toJson;
        public double orderMoney, couponMoney, startLat, startLon;
        public long addTime, takeTime, endTime;
        public boolean rated, cancelled, deleted;
    }

    /** A payment asked of the pay gateway; orderNum null = balance recharge. */
    public static final class Trade {
        public String tradeNo, orderNum;
        public int userId, payType;
        public double amount;
        public long time;
        public boolean paid;
    }

    // ---------------------------------------------------------------- other things the app sends

    public static final class Coupon {
        public int id, userId, couponsType, state = 1;
        public double money;
        public long expireTime;

        /** 1 usable, 0 used, 2 expired. */
        public int stateNow(long now) {
            return state == 0 ? 0 : expireTime < now ? 2 : 1;
        }
    }

    public static final class Contact {
        public int id, userId;
        public String name, phone, card;
    }

    public static final class Notice {
        public int id;
        public String title, content, contenturl, mark, areaCode;
        public long addTime;
        public final Set<Integer> readBy = new HashSet<>();
    }

    public static final class SysMessage {
        public int id, userId;
        public String title, content;
        public long addTime;
        public boolean read;
    }

    public static final class Feedback {
        public int userId, type;
        public String content;
        public long time;
    }

    public static final class Complaint {
        public int userId, orderId, role, coverId;
        public String reason, description;
        public long time;
    }

    /** A charter request (kind 1) or a goods delivery request (kind 2). */
    public static final class Demand {
        public int id, userId, kind, day, amount, child, carry;
        public String start, end, takeTime, carId, type, img;
        public long addTime;
    }

    public static final class Recharge {
        public int id, userId;
        public double recharge, give;
        public long addTime;
    }

    // ---------------------------------------------------------------- seed shapes

    /** A district where rides are served (a circle around its centre). */
    static final class Area {
        final String code, city, name;
        final double lat, lon, radiusKm;

        Area(String code, String city, String name, double lat, double lon, double radiusKm) {
            this.code = code;
            this.city = city;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.radiusKm = radiusKm;
        }

        boolean contains(double la, double lo) {
            return Geo.km(lat, lon, la, lo) <= radiusKm;
        }
    }

    /** Bus station tree: county (with its city) and its boarding points. */
    static final class County {
        final int id;
        final String city, name, code;
        final List<Point> points = new ArrayList<>();

        County(int id, String city, String name, String code) {
            this.id = id;
            this.city = city;
            this.name = name;
            this.code = code;
        }
    }

    static final class Point {
        final int id;
        final String name;
        final double lat, lon;

        Point(int id, String name, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** A timetabled route: an intercity bus line (kind Ticket.BUS) or a carpool shift route (Ticket.SPELL). */
    static final class Line {
        final int id, kind, seats;
        final County from, to;
        final double price;
        final String[] times;

        Line(int id, int kind, County from, County to, double price, int seats, String... times) {
            this.id = id;
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.price = price;
            this.seats = seats;
            this.times = times;
        }
    }

    /** One departure of a Line. */
    static final class Shift {
        final int id;
        final Line line;
        final long departure;

        Shift(int id, Line line, long departure) {
            this.id = id;
            this.line = line;
            this.departure = departure;
        }
    }

    /** Carpool (Kotlin part) service area and line. */
    static final class CpArea {
        final int id;
        final String code, city, name;
        final double lat, lon, radiusKm;

        CpArea(int id, String code, String city, String name, double lat, double lon, double radiusKm) {
            this.id = id;
            this.code = code;
            this.city = city;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.radiusKm = radiusKm;
        }
    }

    static final class CpLine {
        final int id;
        final CpArea from, to;
        final double spellPrice;

        CpLine(int id, CpArea from, CpArea to, double spellPrice) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.spellPrice = spellPrice;
        }
    }

    /** A public (city) bus line in both directions; stations[dir] lists {name, lat, lon, minutes from the first}. */
    static final class BusRoute {
        final int id;
        final String name, areaCode;
        final String[] firstBus = new String[2], lastBus = new String[2];
        final List<Object[]> stations = new ArrayList<>();

        BusRoute(int id, String name, String areaCode) {
            this.id = id;
            this.name = name;
            this.areaCode = areaCode;
        }
    }

    // ---------------------------------------------------------------- tables

    private int seq = 1000;
    final List<Area> areas = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), lastSms = new HashMap<>();
    final Map<String, Long> smsTime = new HashMap<>();
    final Map<Integer, Driver> drivers = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, Ride> rides = new LinkedHashMap<>();
    final Map<Integer, Carpool> carpools = new LinkedHashMap<>();
    final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Contact> contacts = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<SysMessage> sysMessages = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<Demand> demands = new ArrayList<>();
    final List<Recharge> recharges = new ArrayList<>();

    final List<County> counties = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final Map<Integer, Shift> shifts = new HashMap<>();
    private final Map<String, Shift> shiftByKey = new HashMap<>();
    final List<CpArea> cpAreas = new ArrayList<>();
    final List<CpLine> cpLines = new ArrayList<>();
    final List<BusRoute> busRoutes = new ArrayList<>();
    /** Display-only seed rows (JSON as the app reads them), by table name. */
    final Map<String, List<JsonObject>> rows = new HashMap<>();
    /** Coupons every new user is given: {couponsType, money, valid days}. */
    final List<double[]> welcomeCoupons = new ArrayList<>();
    String servicePhone = "";

    int nextId() {
        return ++seq;
    }

    static String orderNum(int id) {
        return String.valueOf(10000000 + id);
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> l = rows.get(table);
        if (l == null) rows.put(table, l = new ArrayList<>());
        return l;
    }

    // ---------------------------------------------------------------- lookups

    User user(int id) throws Req.Fail {
        User u = users.get(id);
        if (u == null) throw new Req.Fail("用户不存在");
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User newUser(String phone, long now) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.nickname = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
        u.addTime = now;
        users.put(u.id, u);
        for (double[] w : welcomeCoupons) {
            Coupon c = new Coupon();
            c.id = nextId();
            c.userId = u.id;
            c.couponsType = (int) w[0];
            c.money = w[1];
            c.expireTime = now + (long) w[2] * 24 * 3600 * 1000;
            coupons.add(c);
        }
        return u;
    }

    Driver driver(int id) throws Req.Fail {
        Driver d = drivers.get(id);
        if (d == null) throw new Req.Fail("司机不存在");
        return d;
    }

    Area areaAt(double lat, double lon) {
        for (Area a : areas) if (a.contains(lat, lon)) return a;
        return null;
    }

    Ride ride(int id) throws Req.Fail {
        Ride r = rides.get(id);
        if (r == null || r.deleted) throw new Req.Fail("订单不存在");
        return r;
    }

    Ride rideByNum(String orderNum) throws Req.Fail {
        for (Ride r : rides.values()) if (r.orderNum.equals(orderNum)) return r;
        throw new Req.Fail("订单不存在");
    }

    /** The driver's order under way, or null. */
    Ride activeRideOf(Driver d) {
        for (Ride r : rides.values())
            if (r.driverId == d.id && r.phase >= Ride.ACCEPTED && r.phase <= Ride.SERVING) return r;
        return null;
    }

    Ticket ticket(int id) throws Req.Fail {
        Ticket t = tickets.get(id);
        if (t == null || t.deleted) throw new Req.Fail("订单不存在");
        return t;
    }

    Ticket ticketByNum(String orderNum) throws Req.Fail {
        for (Ticket t : tickets.values()) if (t.orderNum.equals(orderNum) && !t.deleted) return t;
        throw new Req.Fail("订单不存在");
    }

    Carpool carpool(int id) throws Req.Fail {
        Carpool c = carpools.get(id);
        if (c == null || c.deleted) throw new Req.Fail("订单不存在");
        return c;
    }

    Carpool carpoolByNo(String orderNo) throws Req.Fail {
        for (Carpool c : carpools.values()) if (c.orderNo.equals(orderNo)) return c;
        throw new Req.Fail("订单不存在");
    }

    County county(String name) {
        for (County c : counties) if (c.name.equals(name)) return c;
        return null;
    }

    County countyOfPoint(int pointId) {
        for (County c : counties) for (Point p : c.points) if (p.id == pointId) return c;
        return null;
    }

    Shift shift(Line line, long departure) {
        String key = line.id + "@" + departure;
        Shift s = shiftByKey.get(key);
        if (s == null) {
            s = new Shift(nextId(), line, departure);
            shiftByKey.put(key, s);
            shifts.put(s.id, s);
        }
        return s;
    }

    Shift shift(int id) throws Req.Fail {
        Shift s = shifts.get(id);
        if (s == null) throw new Req.Fail("班次不存在");
        return s;
    }

    /** Seats taken on a shift (all cars, or one car when carId >= 0) by orders not cancelled. */
    int seatsTaken(Shift s, int carId) {
        int n = 0;
        for (Ticket t : tickets.values())
            if (t.shiftId == s.id && (carId < 0 || t.carId == carId) && !t.cancelled) n += t.takeNumber;
        return n;
    }

    double score(Driver d) {
        double sum = 0;
        int n = 0;
        for (Comment c : comments)
            if (c.driverId == d.id) {
                sum += c.score;
                n++;
            }
        return n == 0 ? d.baseScore : Math.round((d.baseScore * 10 + sum) / (10 + n) * 10) / 10.0;
    }

    /** Orders the driver has completed (seeded history plus orders finished here). */
    int totalCount(Driver d) {
        int n = d.baseCount;
        for (Ride r : rides.values()) if (r.driverId == d.id && r.phase == Ride.FINISHED) n++;
        for (Carpool c : carpools.values()) if (c.driverId == d.id && (c.state == 5 || c.state == 6)) n++;
        for (Ticket t : tickets.values()) if (t.driverId == d.id && (t.kind == Ticket.CHARTER ? t.state >= 4 : t.state == 3)) n++;
        return n;
    }

    List<Comment> commentsOf(int driverId) {
        List<Comment> l = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) if (comments.get(i).driverId == driverId) l.add(comments.get(i));
        return l;
    }

    void addComment(int driverId, int userId, int orderId, double score, String content, long now) {
        Comment c = new Comment();
        c.driverId = driverId;
        c.userId = userId;
        c.orderId = orderId;
        c.score = score;
        c.content = content;
        c.time = now;
        comments.add(c);
    }

    void sysMessage(int userId, String title, String content, long now) {
        SysMessage m = new SysMessage();
        m.id = nextId();
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.addTime = now;
        sysMessages.add(m);
    }
}
