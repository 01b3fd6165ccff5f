/*
 * A user's profile, read-only. id and sex are boxed Integer and Short, so they are null when never
 * filled and must be checked before unboxing; the other fields are strings.
 */
package com.sydetro.user.entity;

/**
 * 用户信息
 */
public class User {
    private Integer id;
    private String phone;
    private String headUrl;
    private String nickname;
    private String signa;
    private String servicePhone;
    private Short sex;

    public Integer getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSigna() {
        return signa;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public Short getSex() {
        return sex;
    }
}
