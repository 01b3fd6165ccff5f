/*
 * User info for a heartbeat reply; only setters exist, so id, role and token are filled in code
 * and never read back here.
 */
package com.sydetro.user.entity;

/**
 * 心跳包回复的用户信息
 */
public class Ping {
    private int id;
    private int role;
    private String token;

    public void setId(int id) {
        this.id = id;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
