package com.game.sdk.domain;

/**
 * 设备信息
 */
public class DeviceMsg {
    public String imeil;        // imei
    public String deviceinfo;   // 手机号||系统版本
    public String userua;       // User-Agent
    public String mac;          // mac地址
    public String android_id;   // ANDROID_ID

    @Override
    public String toString() {
        return "imeil = '" + imeil + '\'' +
                ", deviceinfo = '" + deviceinfo + '\'' +
                ", userua = '" + userua + '\'' +
                ", mac = '" + mac + '\'' +
                ", android_id = '" + android_id + '\'' +
                '}';
    }
}
