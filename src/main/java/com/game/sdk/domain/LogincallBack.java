/*
 * Public-field carrier for a login result, handed to OnLoginListener.loginSuccess.
 */
package com.game.sdk.domain;

public class LogincallBack {
    private static final String TAG = "-----LogincallBack-----";

    public String userId;     //用户id
    public String username;     //用户名
    public long logintime;     //登陆时间
    public boolean isok;     //登录是否ok
    public String sign;     //签名


    @Override
    public String toString() {
        // The output has no class-name prefix and starts directly with userId; the numeric and
        // boolean fields are quoted like strings.
        return "userId = '" + userId + '\'' +
                ", username = '" + username + '\'' +
                ", logintime = '" + logintime + '\'' +
                ", isok = '" + isok + '\'' +
                ", sign = '" + sign + '\'' +
                '}';
    }
}
