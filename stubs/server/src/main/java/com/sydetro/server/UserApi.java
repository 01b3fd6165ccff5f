// Stands in for the ride-hailing backend that can't be had: account, sms, profile, contacts, coupons,
// messages, invitations and home-page actions.
package com.sydetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetro.server.Store.Contact;
import com.sydetro.server.Store.Coupon;
import com.sydetro.server.Store.Notice;
import com.sydetro.server.Store.SysMessage;
import com.sydetro.server.Store.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi {

    static final long SMS_VALID_MS = 5 * 60 * 1000, NEW_NOTICE_MS = 7L * 24 * 3600 * 1000;
    private final BackendServer s;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    UserApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
        s.java("app/sms/sendSmsCode", this::sendSmsCode);
        s.java("app/sms/checkSms", this::checkSms);
        s.java("app/user/login", r -> userJson(loginOrRegister(r)));
        s.java("app/user/getUserInfoAll", this::userInfoAll);
        s.java("app/user/modifyUserInfo", this::modifyUserInfo);
        s.java("app/user/modifyUserPhone", this::modifyUserPhone);
        s.java("app/feedback/addFeedBackApp", this::addFeedback);
        s.java("app/user/getInviteCount", r -> J.o("num", invitees(st.user(r.i("userId")).id).size()));
        s.java("app/user/getInviteInfo", this::inviteInfo);
        s.java("app/message/getMessaList", r -> notices(r.i("userId"), r.pageIndex("pageIndex"), r.optInt("pageSize", 20)));
        s.java("app/message/getNoticeInfo", this::noticeInfo);
        s.java("app/userBagCar/getMessaList", r -> sysMessages(r.i("userId"), r.pageIndex("pageIndex"), r.optInt("pageSize", 20)));
        s.java("app/bus/getLinkman", this::linkmen);
        s.java("app/bus/addLinkman", r -> saveLinkman(r, null));
        s.java("app/bus/updateLinkman", r -> saveLinkman(r, linkman(r)));
        s.java("app/bus/delLinkman", this::delLinkman);
        s.java("app/bus/getCoupons", this::coupons);
        s.java("app/bus/getIsCoupons", this::couponCount);
        s.java("app/user/getAppBanner", this::banner);
        s.java("app/userBagCar/start", this::launcherPage);
        s.java("app/bus/getTrainOrPlane", r -> first("ticket", "暂无购票服务"));
        s.java("app/district/openCity", r -> openCities());

        s.carpool("app/user/getInvite", this::invite);
        s.carpool("app/user/getUserDriver", this::chatUsers);
        s.carpool("app/user/updateUser", this::updateUser);
        s.carpool("app/system/getNotice", r -> notices(r.i("relationID"), r.pageIndex("pageNum"), r.optInt("pageSize", 15)));
        s.carpool("app/system/getSysMessage", r -> sysMessages(r.i("relationID"), r.pageIndex("pageNum"), r.optInt("pageSize", 15)));
        s.carpool("app/system/getAppPage", this::appPages);
        s.carpool("app/system/getRechargeRule", this::rechargeRule);
        s.carpool("app/system/getRechargeRecord", this::rechargeRecords);
    }

    // ---------------------------------------------------------------- sms and login

    private static void checkPhone(String phone) throws Req.Fail {
        if (!phone.matches("1\\d{10}")) throw new Req.Fail("请输入正确的手机号");
    }

    private JsonElement sendSmsCode(Req r) throws Req.Fail {
        String phone = r.s("phone");
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        st.smsCodes.put(phone, code);
        st.lastSms.put(phone, code);
        st.smsTime.put(phone, s.now());
        r.msg = "验证码已发送";
        return new JsonObject();
    }

    private JsonElement checkSms(Req r) throws Req.Fail {
        String phone = r.s("phone"), code = r.s("code");
        String sent = st.smsCodes.get(phone);
        if (sent == null) throw new Req.Fail("请先获取验证码");
        if (s.now() - st.smsTime.get(phone) > SMS_VALID_MS) {
            st.smsCodes.remove(phone);
            throw new Req.Fail("验证码已过期，请重新获取");
        }
        if (!sent.equals(code.trim())) throw new Req.Fail("验证码错误");
        st.smsCodes.remove(phone);
        r.msg = "验证成功";
        return new JsonObject();
    }

    private User loginOrRegister(Req r) throws Req.Fail {
        String phone = r.s("phone");
        checkPhone(phone);
        User u = st.userByPhone(phone);
        if (u == null) u = st.newUser(phone, s.now());
        r.msg = "登录成功";
        return u;
    }

    JsonObject userJson(User u) {
        return J.o("id", u.id, "phone", u.phone, "headUrl", u.headUrl, "nickname", u.nickname, "signa", u.signa,
                "servicePhone", st.servicePhone, "sex", u.sex, "balance", u.balance, "addTime", u.addTime, "sys", s.now());
    }

    private JsonElement userInfoAll(Req r) throws Req.Fail {
        User u = st.userByPhone(r.s("phone"));
        if (u == null) throw new Req.Fail("用户不存在");
        r.msg = "获取成功";
        return userJson(u);
    }

    private JsonElement modifyUserInfo(Req r) throws Req.Fail {
        User u = st.user(r.i("id"));
        u.sex = r.optInt("sex", u.sex);
        u.headUrl = r.opt("headUrl", u.headUrl);
        u.signa = r.opt("signa", "");
        u.nickname = r.opt("nickname", u.nickname);
        r.msg = "修改成功";
        return userJson(u);
    }

    private JsonElement updateUser(Req r) throws Req.Fail {
        User u = st.user(r.i("id"));
        u.sex = r.optInt("sex", u.sex);
        u.headUrl = r.opt("headUrl", u.headUrl);
        u.nickname = r.opt("nickname", u.nickname);
        r.msg = "修改成功";
        return userJson(u);
    }

    private JsonElement modifyUserPhone(Req r) throws Req.Fail {
        User u = st.user(r.i("id"));
        String oldPhone = r.s("oldPhone"), newPhone = r.s("newPhone");
        if (!u.phone.equals(oldPhone)) throw new Req.Fail("原手机号不正确");
        checkPhone(newPhone);
        if (newPhone.equals(oldPhone)) throw new Req.Fail("新手机号不能与原手机号相同");
        if (st.userByPhone(newPhone) != null) throw new Req.Fail("该手机号已被注册");
        u.phone = newPhone;
        r.msg = "手机号修改成功";
        return userJson(u);
    }

    private JsonElement addFeedback(Req r) throws Req.Fail {
        User u = st.user(r.i("userId"));
        String content = r.opt("content", "").trim();
        if (content.isEmpty()) throw new Req.Fail("请输入反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.userId = u.id;
        f.type = r.optInt("type", 0);
        f.content = content;
        f.time = s.now();
        st.feedback.add(f);
        r.msg = "感谢您的反馈";
        return new JsonObject();
    }

    // ---------------------------------------------------------------- invitations

    private List<User> invitees(int userId) {
        List<User> l = new ArrayList<>();
        for (User u : st.users.values()) if (u.inviterId == userId) l.add(0, u);
        return l;
    }

    private JsonElement inviteInfo(Req r) throws Req.Fail {
        JsonArray a = new JsonArray();
        for (User u : invitees(st.user(r.i("userId")).id))
            a.add(J.o("headUrl", u.headUrl, "bname", u.nickname, "bphone", J.maskPhone(u.phone), "addTime", u.addTime));
        r.msg = "获取成功";
        return a;
    }

    private JsonElement invite(Req r) throws Req.Fail {
        User u = st.user(r.i("userID"));
        r.msg = "获取成功";
        return J.o("inviteCode", String.valueOf(100000 + u.id), "num", invitees(u.id).size(), "url", "resources/91share/down.html?userId=" + u.id);
    }

    private JsonElement chatUsers(Req r) throws Req.Fail {
        int role = r.i("role");
        JsonArray a = new JsonArray();
        for (String id : r.s("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            int i;
            try {
                i = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw new Req.Fail("参数格式错误ids");
            }
            if (role == 0) {
                User u = st.users.get(i);
                if (u != null) a.add(J.o("id", u.id, "name", u.nickname, "headUrl", u.headUrl, "phone", u.phone));
            } else {
                Store.Driver d = st.drivers.get(i);
                if (d != null) a.add(J.o("id", d.id, "name", d.name, "headUrl", d.headUrl, "phone", d.phone));
            }
        }
        r.msg = "获取成功";
        return a;
    }

    // ---------------------------------------------------------------- notices and messages

    private JsonElement notices(int userId, int pageIndex, int pageSize) throws Req.Fail {
        st.user(userId);
        List<JsonElement> l = new ArrayList<>();
        for (int i = st.notices.size() - 1; i >= 0; i--) {
            Notice n = st.notices.get(i);
            l.add(J.o("id", n.id, "title", n.title, "content", n.content, "contenturl", n.contenturl, "mark", n.mark,
                    "addTime", J.fmt("yyyy-MM-dd HH:mm", n.addTime), "isRead", n.readBy.contains(userId) ? 0 : 1));
        }
        return J.arr(Req.page(l, pageIndex, pageSize));
    }

    private JsonElement noticeInfo(Req r) throws Req.Fail {
        int id = r.i("id"), userId = r.i("userId");
        for (Notice n : st.notices)
            if (n.id == id) {
                n.readBy.add(userId);
                r.msg = "获取成功";
                return J.o("contenturl", n.contenturl, "title", n.title, "content", n.content);
            }
        throw new Req.Fail("公告不存在");
    }

    private JsonElement sysMessages(int userId, int pageIndex, int pageSize) throws Req.Fail {
        st.user(userId);
        List<SysMessage> mine = new ArrayList<>();
        for (SysMessage m : st.sysMessages) if (m.userId == userId) mine.add(0, m);
        JsonArray a = new JsonArray();
        for (SysMessage m : Req.page(mine, pageIndex, pageSize)) {
            a.add(J.o("id", m.id, "title", m.title, "content", m.content, "contenturl", "", "mark", "系统消息",
                    "addTime", J.fmt("yyyy-MM-dd HH:mm", m.addTime), "isRead", m.read ? 0 : 1));
            m.read = true;
        }
        return a;
    }

    // ---------------------------------------------------------------- contacts

    private JsonElement linkmen(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        JsonArray a = new JsonArray();
        for (Contact c : st.contacts)
            if (c.userId == userId) a.add(J.o("id", String.valueOf(c.id), "name", c.name, "phone", c.phone, "card", c.card, "select", false));
        r.msg = "获取成功";
        return a;
    }

    private Contact linkman(Req r) throws Req.Fail {
        int id = r.i("id");
        for (Contact c : st.contacts) if (c.id == id) return c;
        throw new Req.Fail("联系人不存在");
    }

    private JsonElement saveLinkman(Req r, Contact existing) throws Req.Fail {
        int userId = st.user(r.i("userId")).id;
        String name = r.opt("name", "").trim(), phone = r.opt("phone", "").trim(), card = r.opt("card", "").trim().toUpperCase();
        if (name.isEmpty()) throw new Req.Fail("请输入乘车人姓名");
        if (!card.matches("\\d{17}[\\dX]")) throw new Req.Fail("请输入正确的身份证号");
        for (Contact c : st.contacts)
            if (c.userId == userId && c.card.equals(card) && c != existing) throw new Req.Fail("该乘车人已存在");
        Contact c = existing;
        if (c == null) {
            c = new Contact();
            c.id = st.nextId();
            c.userId = userId;
            st.contacts.add(c);
        } else if (c.userId != userId) {
            throw new Req.Fail("联系人不存在");
        }
        c.name = name;
        c.phone = phone;
        c.card = card;
        r.msg = existing == null ? "添加成功" : "修改成功";
        return J.o("id", String.valueOf(c.id));
    }

    private JsonElement delLinkman(Req r) throws Req.Fail {
        Contact c = linkman(r);
        st.contacts.remove(c);
        r.msg = "删除成功";
        return new JsonObject();
    }

    // ---------------------------------------------------------------- coupons

    JsonObject couponJson(Coupon c) {
        return J.o("id", String.valueOf(c.id), "money", c.money, "couponsType", c.couponsType, "state", c.stateNow(s.now()),
                "couponsTypeStr", Seed.couponsTypeStr(c.couponsType), "expireTime", c.expireTime);
    }

    /** state 3 = usable ones (state 1); 0 = used and expired ones; 1 / 2 = exactly that state. */
    private JsonElement coupons(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id, state = r.i("state"), type = r.optInt("couponsType", -1);
        long now = s.now();
        JsonArray a = new JsonArray();
        for (Coupon c : st.coupons) {
            if (c.userId != userId || type >= 0 && c.couponsType != type) continue;
            int now1 = c.stateNow(now);
            if (state == 3 ? now1 == 1 : state == 0 ? now1 != 1 : now1 == state) a.add(couponJson(c));
        }
        r.msg = "获取成功";
        return a;
    }

    private JsonElement couponCount(Req r) throws Req.Fail {
        int userId = st.user(r.i("userId")).id, type = r.optInt("couponsType", -1);
        int sum = 0;
        for (Coupon c : st.coupons)
            if (c.userId == userId && (type < 0 || c.couponsType == type) && c.stateNow(s.now()) == 1) sum++;
        return J.o("sum", sum);
    }

    /** The user's usable coupon of the type, or a refusal. */
    Coupon usableCoupon(int userId, int couponId, int type) throws Req.Fail {
        for (Coupon c : st.coupons)
            if (c.id == couponId && c.userId == userId) {
                if (c.couponsType != type) throw new Req.Fail("该优惠券不能用于此服务");
                if (c.stateNow(s.now()) != 1) throw new Req.Fail("优惠券已使用或已过期");
                return c;
            }
        throw new Req.Fail("优惠券不存在");
    }

    // ---------------------------------------------------------------- home page and other read-only data

    private static boolean forArea(JsonObject row, String areaCode) {
        String a = row.get("areaCode").getAsString();
        return a.isEmpty() || a.equals(areaCode);
    }

    private JsonElement banner(Req r) {
        String areaCode = r.opt("areaCode", "");
        JsonArray banners = new JsonArray(), adverts = new JsonArray();
        for (JsonObject b : st.rows("banner"))
            if (forArea(b, areaCode)) banners.add(J.o("jumpType", b.get("jumpType"), "jumpUrl", b.get("jumpUrl"), "imgUrl", b.get("imgUrl")));
        for (JsonObject b : st.rows("advert"))
            if (forArea(b, areaCode)) adverts.add(J.o("type", b.get("type"), "url", b.get("url"), "imgUrl", b.get("imgUrl")));
        int fresh = 0;
        for (Notice n : st.notices)
            if ((n.areaCode.isEmpty() || n.areaCode.equals(areaCode)) && s.now() - n.addTime < NEW_NOTICE_MS) fresh++;
        r.msg = "获取成功";
        return J.o("isRead", fresh, "bannerImgList", banners, "advertList", adverts);
    }

    private JsonElement launcherPage(Req r) throws Req.Fail {
        String name = r.s("name");
        for (JsonObject p : st.rows("start"))
            if (p.get("name").getAsString().equals(name)) return J.o("fileName", p.get("fileName"));
        throw new Req.Fail("启动页不存在");
    }

    private JsonElement first(String table, String none) throws Req.Fail {
        if (st.rows(table).isEmpty()) throw new Req.Fail(none);
        return st.rows(table).get(0);
    }

    private JsonElement openCities() {
        Map<String, JsonArray> byCity = new LinkedHashMap<>();
        for (Store.Area a : st.areas) {
            if (!byCity.containsKey(a.city)) byCity.put(a.city, new JsonArray());
            byCity.get(a.city).add(J.o("areaCode", a.code, "areaName", a.name));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCity.entrySet()) out.add(J.o("cityName", e.getKey(), "areaList", e.getValue()));
        return out;
    }

    private JsonElement appPages(Req r) {
        JsonObject o = new JsonObject();
        for (JsonObject p : st.rows("appPage")) o.add(p.get("name").getAsString(), p.get("url"));
        return o;
    }

    // ---------------------------------------------------------------- recharge (balance)

    private JsonElement rechargeRule(Req r) throws Req.Fail {
        double money = r.d("money"), give = 0;
        for (JsonObject rule : st.rows("rechargeRule"))
            if (money >= rule.get("money").getAsDouble()) give = Math.max(give, rule.get("give").getAsDouble());
        r.msg = "获取成功";
        return J.o("money", money, "give", give);
    }

    private JsonElement rechargeRecords(Req r) throws Req.Fail {
        int userId = st.user(r.i("userID")).id;
        long from = J.parseTime(r.opt("beginDate", null)), to = J.parseTime(r.opt("endDate", null));
        List<JsonElement> l = new ArrayList<>();
        for (Store.Recharge c : st.recharges) {
            if (c.userId != userId || from >= 0 && c.addTime < from || to >= 0 && c.addTime >= to + 24 * 3600 * 1000L) continue;
            l.add(0, J.o("id", c.id, "userID", c.userId, "recharge", c.recharge, "give", c.give, "addTime", c.addTime));
        }
        r.msg = "获取成功";
        return J.arr(Req.page(l, r.pageIndex("pageNum"), r.optInt("pageSize", 15)));
    }
}
