/*
 * A push message from the long-lived connection, generic in its data payload. code, method and msg
 * have setters only, so data is the one value readable here.
 */
package com.sydetro.user.net.model;

/**
 * 长连接推送的消息：method 为消息类型，code 为 "0" 时表示成功
 */
public class PushData<T> {

    private String code;
    private String method;
    private String msg;
    private T data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
