/*
 * Holds one server reply with a message, a result code and a typed payload, and can rebuild the
 * whole reply as a JSON string when the payload arrives as DES-encrypted text.
 */
package com.sydetro.user.net.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import cn.sinata.util.DES;

import java.io.Serializable;

public class ResultData<T> implements Serializable {

    private String message;
    private int result_code;

    private T result_data;

    public T getData() {
        return result_data;
    }

    public void setResult_data(T result_data) {
        this.result_data = result_data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    /**
     * 将 DES 加密的 result_data 解密后，拼成完整的 json 字符串
     *
     * @return 解密后的 json 字符串；result_data 不是字符串时返回空串
     */
    public String getDecodeDesString() {
        String jsonStr = "";
        if (result_data instanceof String) {
            String encrypted = (String) result_data;
            // An empty result_data carries no data: it becomes JSON null.
            String desStr = TextUtils.isEmpty(encrypted) ? "null" : DES.decryptDES(encrypted);

            // Gson quotes and escapes the message and writes null for a null message, but desStr
            // is spliced in raw, so it must already be valid JSON; e.g. message "ok", code 0 and
            // decrypted [1] give {"message":"ok","result_code":0,"result_data":[1]}.
            jsonStr = "{\"message\":" + new Gson().toJson(message) + ",\"result_code\":" + result_code + ",\"result_data\":" + desStr + "}";
        }
        return jsonStr;
    }
}
