/*
 * Login outcome kept in private fields behind plain getters and setters. Nothing is validated, so
 * each getter returns exactly what was last set, and unset fields read as 0, null or false.
 */
package com.game.sdk.domain;

public class LoginResult {
    private int code;
    private String msg;
    private String userId;
    private String username;
    private long logintime;
    private String sign;
    private boolean isok;

    public int getCode() {
        return code;
    }

    public long getLogintime() {
        return logintime;
    }

    public String getMsg() {
        return msg;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The boolean getter is named isok, after the field, not getIsok.
     */
    public boolean isok() {
        return isok;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints all seven fields. logintime and isok are wrapped in quotes even though they are a
        // long and a boolean, and sign is listed last rather than in field order.
        return "LoginResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", logintime='" + logintime + '\'' +
                ", isok='" + isok + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
