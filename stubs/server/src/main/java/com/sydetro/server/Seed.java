// Stands in for the ride-hailing backend that can't be had: the small seed of things the app only reads
// (service areas, drivers and cars, bus and carpool lines, charter cars, banners, notices, coupons given to new users).
package com.sydetro.server;

import com.sydetro.server.Store.Area;
import com.sydetro.server.Store.County;
import com.sydetro.server.Store.CpArea;
import com.sydetro.server.Store.Driver;
import com.sydetro.server.Store.Line;
import com.sydetro.server.Store.Point;
import com.sydetro.server.Store.Ticket;

final class Seed {

    private Seed() {
    }

    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴", "徐", "孙"};

    static void fill(Store s, String base, long now) {
        s.servicePhone = "0817-2000000";

        // Ride service areas (adCode, city, district, centre, radius km).
        s.areas.add(new Area("511381", "南充市", "阆中市", 31.5580, 105.9756, 25));
        s.areas.add(new Area("511323", "南充市", "蓬安县", 31.0296, 106.4122, 25));
        s.areas.add(new Area("511302", "南充市", "顺庆区", 30.7961, 106.0922, 15));
        s.areas.add(new Area("652301", "昌吉回族自治州", "昌吉市", 44.0113, 87.3081, 25));

        // Ride cars: per area a taxi, a fast car, three special cars (comfort, business, luxury), a designated driver.
        int[][] kinds = {{1, -1}, {0, -1}, {2, 0}, {2, 1}, {2, 2}, {3, -1}};
        String[] models = {"大众捷达(出租车)", "比亚迪秦", "大众帕萨特", "别克GL8", "奔驰E级", "代驾司机"};
        int n = 0;
        for (Area a : s.areas) {
            String plate = a.code.startsWith("65") ? "新B·" : "川R·";
            for (int i = 0; i < kinds.length; i++, n++) {
                Driver d = driver(s, base, n, kinds[i][0], a.code, a.lat + 0.004 * (i + 1), a.lon + 0.003 * (i % 3 - 1));
                d.speType = kinds[i][1];
                d.model = models[i];
                d.carNum = kinds[i][0] == 3 ? "" : plate + (10000 + n * 37);
            }
        }

        // Intercity bus / carpool-shift station tree.
        County pengan = county(s, 1, "南充市", "蓬安县", "511323");
        point(pengan, 101, "蓬安汽车站", 31.0310, 106.4140);
        point(pengan, 102, "相如广场", 31.0270, 106.4080);
        County shunqing = county(s, 2, "南充市", "顺庆区", "511302");
        point(shunqing, 201, "南充汽车客运站", 30.8000, 106.0800);
        point(shunqing, 202, "南充火车站", 30.8120, 106.0900);
        County langzhong = county(s, 3, "南充市", "阆中市", "511381");
        point(langzhong, 301, "阆中汽车站", 31.5600, 105.9800);
        point(langzhong, 302, "阆中古城东门", 31.5790, 106.0020);
        County jinniu = county(s, 4, "成都市", "金牛区", "510106");
        point(jinniu, 401, "城北客运中心", 30.7000, 104.0730);
        point(jinniu, 402, "成都火车站", 30.6960, 104.0730);
        County jinjiang = county(s, 5, "成都市", "锦江区", "510104");
        point(jinjiang, 501, "新南门车站", 30.6400, 104.0800);

        int B = Ticket.BUS, S = Ticket.SPELL;
        s.lines.add(new Line(1, B, pengan, jinniu, 95, 35, "07:30", "10:00", "14:30"));
        s.lines.add(new Line(2, B, jinniu, pengan, 95, 35, "08:00", "13:00", "16:30"));
        s.lines.add(new Line(3, B, pengan, shunqing, 25, 19, "07:00", "09:00", "12:00", "15:00", "18:00"));
        s.lines.add(new Line(4, B, shunqing, pengan, 25, 19, "08:00", "11:00", "14:00", "17:00"));
        s.lines.add(new Line(5, B, langzhong, jinjiang, 110, 35, "08:30", "13:30"));
        s.lines.add(new Line(6, B, jinjiang, langzhong, 110, 35, "09:00", "14:00"));
        s.lines.add(new Line(7, B, langzhong, shunqing, 40, 19, "07:40", "11:40", "16:40"));
        s.lines.add(new Line(11, S, pengan, shunqing, 30, 7, "08:00", "10:30", "14:00", "17:30"));
        s.lines.add(new Line(12, S, shunqing, pengan, 30, 7, "09:00", "12:00", "16:00", "19:00"));
        s.lines.add(new Line(13, S, langzhong, shunqing, 45, 7, "08:30", "13:00", "18:00"));
        s.lines.add(new Line(14, S, shunqing, langzhong, 45, 7, "09:30", "14:00", "19:00"));
        for (Line l : s.lines) {
            if (l.kind != S) continue;
            for (int k = 0; k < 2; k++, n++) {
                Point p = l.from.points.get(0);
                Driver d = driver(s, base, n, Driver.SPELL, l.from.code, p.lat, p.lon);
                d.lineId = l.id;
                d.seats = l.seats;
                d.model = k == 0 ? "别克GL8" : "五菱宏光";
                d.carNum = "川R·S" + (2000 + n);
            }
        }

        // Carpool (pinche) service areas and lines.
        CpArea cpPengan = new CpArea(1, "511323", "蓬安县", "蓬安县城", 31.0296, 106.4122, 6);
        CpArea cpNanchong = new CpArea(2, "511302", "南充市", "南充城区", 30.7961, 106.0922, 8);
        CpArea cpLangzhong = new CpArea(3, "511381", "阆中市", "阆中城区", 31.5580, 105.9756, 6);
        s.cpAreas.add(cpPengan);
        s.cpAreas.add(cpNanchong);
        s.cpAreas.add(cpLangzhong);
        s.cpLines.add(new Store.CpLine(1, cpPengan, cpNanchong, 35));
        s.cpLines.add(new Store.CpLine(2, cpNanchong, cpPengan, 35));
        s.cpLines.add(new Store.CpLine(3, cpLangzhong, cpNanchong, 50));
        s.cpLines.add(new Store.CpLine(4, cpNanchong, cpLangzhong, 50));
        for (Store.CpLine l : s.cpLines) {
            for (int k = 0; k < 2; k++, n++) {
                Driver d = driver(s, base, n, Driver.CARPOOL, l.from.code, l.from.lat + 0.006 * (k + 1), l.from.lon - 0.004 * k);
                d.lineId = l.id;
                d.model = k == 0 ? "大众朗逸" : "丰田卡罗拉";
                d.brand = k == 0 ? "大众" : "丰田";
                d.colour = k == 0 ? "白色" : "银色";
                d.carNum = "川R·P" + (3000 + n);
            }
        }

        // Charter car types, and charter cars with their drivers.
        bagType(s, base, 1, "经济5座", 4, 2, "大众朗逸或同级");
        bagType(s, base, 2, "商务7座", 6, 4, "别克GL8或同级");
        bagType(s, base, 3, "中巴19座", 18, 10, "依维柯或同级");
        bagType(s, base, 4, "大巴35座", 34, 20, "宇通客车或同级");
        String[] charterModels = {"大众朗逸", "别克GL8", "依维柯得意", "宇通ZK6107"};
        int[] seats = {5, 7, 19, 35};
        double[] prices = {300, 500, 900, 1500};
        for (Area a : s.areas) {
            for (int t = 0; t < 4; t++, n++) {
                Driver d = driver(s, base, n, Driver.CHARTER, a.code, a.lat, a.lon);
                d.typeId = t + 1;
                d.model = charterModels[t];
                d.seats = seats[t];
                d.price = prices[t] + (n % 3) * 20;
                d.carNum = "川R·B" + (4000 + n);
                d.introduce = "驾龄" + (5 + n % 10) + "年，熟悉川内各景区线路。";
                for (int k = 1; k <= 4; k++) d.imgs.add(base + "resources/car/" + d.id + "_" + k + ".png");
            }
        }
        s.rows("giveType").add(J.o("id", "1", "type", "小面包车", "weight", "0.5吨", "bulk", "2.4立方米", "img", base + "resources/truck/1.png"));
        s.rows("giveType").add(J.o("id", "2", "type", "中面包车", "weight", "0.8吨", "bulk", "3.8立方米", "img", base + "resources/truck/2.png"));
        s.rows("giveType").add(J.o("id", "3", "type", "小货车", "weight", "1.5吨", "bulk", "6立方米", "img", base + "resources/truck/3.png"));
        s.rows("giveType").add(J.o("id", "4", "type", "中货车", "weight", "5吨", "bulk", "16立方米", "img", base + "resources/truck/4.png"));
        s.rows("rules").add(J.o("city", "南充市", "str", "出发前24小时以上取消免费；24小时内取消收取订单金额20%的违约金；出发后不可取消。"));
        s.rows("rules").add(J.o("city", "", "str", "出发前12小时以上取消免费；12小时内取消收取订单金额30%的违约金。"));

        // City (public) bus lines.
        Store.BusRoute r1 = new Store.BusRoute(1, "蓬安1路", "511323");
        r1.firstBus[0] = "06:30"; r1.lastBus[0] = "20:30"; r1.firstBus[1] = "06:50"; r1.lastBus[1] = "21:00";
        r1.stations.add(new Object[]{"蓬安汽车站", 31.0310, 106.4140, 0});
        r1.stations.add(new Object[]{"相如广场", 31.0270, 106.4080, 4});
        r1.stations.add(new Object[]{"县人民医院", 31.0230, 106.4030, 8});
        r1.stations.add(new Object[]{"嘉陵江大桥", 31.0180, 106.3980, 12});
        r1.stations.add(new Object[]{"河舒镇", 31.0050, 106.3850, 20});
        s.busRoutes.add(r1);
        Store.BusRoute r2 = new Store.BusRoute(2, "阆中2路", "511381");
        r2.firstBus[0] = "06:00"; r2.lastBus[0] = "21:30"; r2.firstBus[1] = "06:20"; r2.lastBus[1] = "22:00";
        r2.stations.add(new Object[]{"阆中汽车站", 31.5600, 105.9800, 0});
        r2.stations.add(new Object[]{"七里大道", 31.5650, 105.9880, 5});
        r2.stations.add(new Object[]{"张飞庙", 31.5760, 105.9990, 11});
        r2.stations.add(new Object[]{"阆中古城东门", 31.5790, 106.0020, 14});
        s.busRoutes.add(r2);

        // Pinche lookups.
        s.rows("airport").add(J.o("id", 1, "name", "南充高坪机场", "areaCode", "511303", "cityCode", "0817", "planeSite", "T1", "addTime", "2017-01-01"));
        s.rows("airport").add(J.o("id", 2, "name", "成都双流国际机场", "areaCode", "510116", "cityCode", "028", "planeSite", "T2", "addTime", "2017-01-01"));
        s.rows("airport").add(J.o("id", 3, "name", "乌鲁木齐地窝堡国际机场", "areaCode", "650105", "cityCode", "0991", "planeSite", "T3", "addTime", "2017-01-01"));
        address(s, 1, "蓬安汽车站", "蓬安县", 31.0310, 106.4140, "511323");
        address(s, 2, "相如广场", "蓬安县", 31.0270, 106.4080, "511323");
        address(s, 3, "南充火车站", "顺庆区", 30.8120, 106.0900, "511302");
        address(s, 4, "五星花园", "顺庆区", 30.7950, 106.0830, "511302");
        address(s, 5, "阆中古城", "阆中市", 31.5790, 106.0020, "511381");
        address(s, 6, "阆中汽车站", "阆中市", 31.5600, 105.9800, "511381");
        s.rows("rechargeRule").add(J.o("money", 100, "give", 10));
        s.rows("rechargeRule").add(J.o("money", 200, "give", 30));
        s.rows("rechargeRule").add(J.o("money", 500, "give", 100));

        // Home page, splash, notices, welcome coupons.
        s.rows("banner").add(J.o("areaCode", "", "jumpType", 2, "jumpUrl", base + "resources/platform/user/1477548159575.html", "imgUrl", base + "resources/banner/1.png"));
        s.rows("banner").add(J.o("areaCode", "511323", "jumpType", 3, "jumpUrl", "resources/banner/pengan.html", "imgUrl", base + "resources/banner/2.png"));
        s.rows("advert").add(J.o("areaCode", "", "type", 2, "url", base + "resources/advert/1.html", "imgUrl", base + "resources/advert/1.png"));
        s.rows("start").add(J.o("name", "user", "fileName", base + "resources/start/user.png"));
        s.rows("start").add(J.o("name", "driver", "fileName", base + "resources/start/driver.png"));
        s.rows("ticket").add(J.o("train", base + "resources/ticket/train.html", "plane", base + "resources/ticket/plane.html"));
        s.rows("appPage").add(J.o("name", "user_agreement", "url", base + "resources/reg/yonghuxieyi.html"));
        s.rows("appPage").add(J.o("name", "privacy", "url", base + "resources/reg/yinsixieyi.html"));
        s.rows("appPage").add(J.o("name", "about", "url", base + "resources/agreement/about/1477548159575.html"));
        notice(s, base, "平台上线公告", "古城易行出行平台正式上线，欢迎使用出租车、专车、代驾和拼车服务。", "", now - 20L * 24 * 3600 * 1000);
        notice(s, base, "节假日服务安排", "节假日期间班线客运加开班次，请提前预约。", "", now - 3L * 24 * 3600 * 1000);
        notice(s, base, "蓬安县城区出租车调价通知", "蓬安县城区出租车起步价调整为6元（2公里）。", "511323", now - 24L * 3600 * 1000);
        s.welcomeCoupons.add(new double[]{Ticket.BUS, 5, 30});
        s.welcomeCoupons.add(new double[]{Ticket.BUS, 10, 30});
        s.welcomeCoupons.add(new double[]{1, 3, 30});
        s.welcomeCoupons.add(new double[]{Ticket.CHARTER, 50, 60});
    }

    static String couponsTypeStr(int type) {
        switch (type) {
            case 1: return "城际拼车";
            case Ticket.BUS: return "班线客运";
            case Ticket.CHARTER: return "包车";
            default: return "通用";
        }
    }

    static Driver driver(Store s, String base, int n, int kind, String areaCode, double lat, double lon) {
        Driver d = new Driver();
        d.id = 5001 + n;
        d.kind = kind;
        d.name = SURNAMES[n % SURNAMES.length] + "师傅";
        d.phone = String.valueOf(13900000000L + 100 + n);
        d.headUrl = base + "resources/head/" + d.id + ".png";
        d.carImg = base + "resources/car/" + d.id + ".png";
        d.cardNum = "51132319" + (70 + n % 20) + "0101" + (1000 + n);
        d.areaCode = areaCode;
        d.lat = lat;
        d.lon = lon;
        d.baseCount = 20 + (n * 7) % 300;
        d.baseScore = 4.5 + (n % 6) / 10.0;
        d.brand = "";
        d.colour = "白色";
        s.drivers.put(d.id, d);
        return d;
    }

    private static County county(Store s, int id, String city, String name, String code) {
        County c = new County(id, city, name, code);
        s.counties.add(c);
        return c;
    }

    private static void point(County c, int id, String name, double lat, double lon) {
        c.points.add(new Point(id, name, lat, lon));
    }

    private static void bagType(Store s, String base, int id, String name, int amount, int luggage, String car) {
        s.rows("bagType").add(J.o("id", id, "name", name, "amount", amount, "luggage", luggage, "car", car, "img", base + "resources/cartype/" + id + ".png"));
    }

    private static void address(Store s, int id, String name, String district, double lat, double lon, String adcode) {
        s.rows("commonAddress").add(J.o("id", id, "name", name, "district", district, "latitude", String.valueOf(lat), "longitude", String.valueOf(lon), "adcode", adcode));
    }

    private static void notice(Store s, String base, String title, String content, String areaCode, long time) {
        Store.Notice no = new Store.Notice();
        no.id = s.nextId();
        no.title = title;
        no.content = content;
        no.areaCode = areaCode;
        no.addTime = time;
        no.contenturl = base + "resources/notice/" + no.id + ".html";
        no.mark = base + "resources/notice/" + no.id + ".png";
        s.notices.add(no);
    }
}
