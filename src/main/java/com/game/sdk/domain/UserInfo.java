package com.game.sdk.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    private static final String TAG = "-----UserInfo-----";

    public String username;     // 用户名
    public String password;     // 密码
    public String phone;        // 绑定的电话
    public String email;        // 绑定的邮箱
    public String userid;       // 用户id
    public String userIcon;     // 头像地址
    public String choice;       // 支付方式
    public String deviceinfo;   // 设备信息
    public String imeil;        // imei
    public String gameName;     // 游戏名
    public String agent;        // 渠道
    public boolean isok;        // 是否实名

    /**
     * 注销登录的请求参数
     */
    public JSONObject outInfoToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("userid", userid);
            json.put("agent", agent);
            json.put("imeil", imeil);
            json.put("versioncode", "3.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "username = '" + username + '\'' +
                ", userid = '" + userid + '\'' +
                ", phone = '" + phone + '\'' +
                ", email = '" + email + '\'' +
                '}';
    }
}
