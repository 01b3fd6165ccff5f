// Stands in for the ride-hailing backend that can't be had: the payment side (what the app hands to Alipay / WeChat Pay,
// balance payment) and the gateway's paid notice, which only a test's own call gives (BackendServer.payOrder).
package com.sydetro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetro.server.Store.Carpool;
import com.sydetro.server.Store.Ride;
import com.sydetro.server.Store.Ticket;
import com.sydetro.server.Store.Trade;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

final class PayApi {

    /** Pay methods as /app/pay/info numbers them. */
    static final int ALIPAY = 1, WECHAT = 2, BALANCE = 3;
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID", WECHAT_PARTNER = "1900000109", SIGN_KEY = "backend-stand-in";
    private final BackendServer s;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    PayApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
        s.java("app/pay/info", this::info);
        s.carpool("app/pay/getPayInfo", this::payInfo);
    }

    private JsonElement info(Req r) throws Req.Fail {
        String orderNum = r.s("orderNum");
        r.msg = "获取支付信息成功";
        return ask(orderNum, owner(orderNum), due(orderNum), r.i("type"), r.opt("subject", "订单支付"), r.opt("body", ""));
    }

    /** type as /app/pay/info (1 Alipay, 2 WeChat, 3 balance); no orderNo = recharge the balance with price. */
    private JsonElement payInfo(Req r) throws Req.Fail {
        int userId = st.user(r.i("userID")).id, method = r.i("type");
        String orderNo = r.opt("orderNo", null);
        r.msg = "获取支付信息成功";
        if (orderNo == null) {
            if (method == BALANCE) throw new Req.Fail("充值请选择微信或支付宝");
            double price = r.d("price");
            if (price <= 0) throw new Req.Fail("充值金额有误");
            return ask(null, userId, J.money(price), method, r.opt("subject", "余额充值"), r.opt("body", ""));
        }
        if (owner(orderNo) != userId) throw new Req.Fail("订单不存在");
        return ask(orderNo, userId, due(orderNo), method, r.opt("subject", "订单支付"), r.opt("body", ""));
    }

    /** What the app hands to the pay SDK (or, for balance, the payment itself); orderNum null = recharge. */
    JsonObject ask(String orderNum, int userId, double amount, int method, String subject, String body) throws Req.Fail {
        if (method == BALANCE) {
            Store.User u = st.user(userId);
            if (u.balance < amount) throw new Req.Fail("余额不足");
            u.balance = J.money(u.balance - amount);
            settle(orderNum);
            return J.o("paid", 1, "balance", u.balance);
        }
        if (method != ALIPAY && method != WECHAT) throw new Req.Fail("支付方式错误");
        Trade t = new Trade();
        t.tradeNo = "P" + st.nextId();
        t.orderNum = orderNum;
        t.userId = userId;
        t.payType = method;
        t.amount = amount;
        t.time = s.now();
        st.trades.put(t.tradeNo, t);
        String money = String.format("%.2f", amount);
        // The Alipay order string built here carries no app_id, method, biz_content or sign
        // fields, unlike the signed order string that Alipay's app payment SDK expects from a real
        // server.
        if (method == ALIPAY)
            return J.o("orderInfo", "out_trade_no=" + t.tradeNo + "&total_amount=" + money + "&subject=" + subject + "&body=" + body,
                    "tradeNo", t.tradeNo);
        String nonce = Long.toHexString(random.nextLong()), time = String.valueOf(t.time / 1000);
        // prepayid here is the local trade number, and no unified order call is made to WeChat
        // Pay; in real WeChat Pay that call returns the prepay id, and this app signature is then
        // computed over the returned id.
        String sign = md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WECHAT_PARTNER
                + "&prepayid=" + t.tradeNo + "&timestamp=" + time + "&key=" + SIGN_KEY);
        return J.o("appid", WECHAT_APP_ID, "partnerid", WECHAT_PARTNER, "prepayid", t.tradeNo, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", time, "sign", sign, "tradeNo", t.tradeNo);
    }

    private static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private int owner(String orderNum) throws Req.Fail {
        for (Ride o : st.rides.values()) if (o.orderNum.equals(orderNum)) return o.userId;
        for (Carpool c : st.carpools.values()) if (c.orderNo.equals(orderNum)) return c.userId;
        return st.ticketByNum(orderNum).userId;
    }

    /** The amount the order owes now: a finished ride's fare or a cancelled ride's fee, an unpaid ticket or carpool seat. */
    private double due(String orderNum) throws Req.Fail {
        for (Ride o : st.rides.values())
            if (o.orderNum.equals(orderNum)) {
                if (o.errState() == 5) return o.orderMoney;
                if (o.errState() == 10) return o.penalty;
                throw new Req.Fail(o.paid ? "订单已支付" : "订单当前无需支付");
            }
        for (Carpool c : st.carpools.values())
            if (c.orderNo.equals(orderNum)) {
                if (c.state != 1) throw new Req.Fail(c.state == 0 ? "请等待司机接单" : "订单当前无需支付");
                return c.payMoney;
            }
        Ticket t = st.ticketByNum(orderNum);
        if (t.cancelled) throw new Req.Fail("订单已取消");
        if (t.state != 0) throw new Req.Fail("订单已支付");
        return t.orderMoney;
    }

    /** The gateway's notice for a trade number, or for the last payment asked for an order number. */
    void paid(String number) throws Req.Fail {
        Trade t = st.trades.get(number);
        if (t == null)
            for (Trade x : st.trades.values()) if (number.equals(x.orderNum) && !x.paid) t = x;
        if (t == null || t.paid) throw new Req.Fail("no payment was asked for " + number);
        t.paid = true;
        if (t.orderNum != null) {
            settle(t.orderNum);
            return;
        }
        Store.User u = st.user(t.userId);
        double give = 0;
        for (JsonObject rule : st.rows("rechargeRule"))
            if (t.amount >= rule.get("money").getAsDouble()) give = Math.max(give, rule.get("give").getAsDouble());
        u.balance = J.money(u.balance + t.amount + give);
        Store.Recharge rc = new Store.Recharge();
        rc.id = st.nextId();
        rc.userId = u.id;
        rc.recharge = t.amount;
        rc.give = give;
        rc.addTime = s.now();
        st.recharges.add(rc);
    }

    private void settle(String orderNum) throws Req.Fail {
        due(orderNum);
        for (Ride o : st.rides.values())
            if (o.orderNum.equals(orderNum)) {
                if (o.errState() == 10) o.penaltyPaid = true;
                else o.paid = true;
                st.sysMessage(o.userId, "支付成功", "订单" + orderNum + "已支付", s.now());
                return;
            }
        for (Carpool c : st.carpools.values())
            if (c.orderNo.equals(orderNum)) {
                c.state = 2;
                st.sysMessage(c.userId, "支付成功", "拼车订单" + orderNum + "已支付", s.now());
                return;
            }
        s.tickets.paid(st.ticketByNum(orderNum));
    }
}
