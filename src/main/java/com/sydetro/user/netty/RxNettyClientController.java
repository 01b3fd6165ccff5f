/*
 * Answers heartbeat packets from the push connection: a message whose method is PING gets a reply,
 * serialized with Gson and posted on RxBus under the "action" tag, and every other method is
 * ignored.
 */
package com.sydetro.user.netty;

import android.content.Context;

import com.google.gson.Gson;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.entity.Ping;
import com.sydetro.user.net.model.PushData;
import com.sydetro.user.utils.RxBus;

import org.json.JSONObject;

public class RxNettyClientController {

    public static void JudgeOperation(Context context, String data) {

        try {
            JSONObject jsonObject=new JSONObject(data);
            // optString yields an empty string when method is missing, so the equals check never
            // sees null; malformed JSON throws and is only logged by the catch.
            String method = jsonObject.optString("method");


            if (method.equals("PING")) {
                //ping-pong 机制
                //收到心跳包
                //用户id
                int userId = SharedPreferencesUtils.getInt("userId");
                if (userId == -1) {
                    //未登录
                    return;
                }else {
                    // The reply carries the user id, role 0 and the device UUID from Utils.getUUID
                    // as token, wrapped with code "0", method "OK" and msg "SUCCESS".
                    PushData<Ping> pushData = new PushData<>();
                    pushData.setCode("0");
                    pushData.setMethod("OK");
                    pushData.setMsg("SUCCESS");
                    Ping ping = new Ping();
                    ping.setId(userId);
                    ping.setRole(0);
                    ping.setToken(Utils.getUUID(context));
                    pushData.setData(ping);
                    Gson gson = new Gson();
                    String push = gson.toJson(pushData);
                    //回复心跳包
                    RxBus.get().post("action", push);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
