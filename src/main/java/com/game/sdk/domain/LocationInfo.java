package com.game.sdk.domain;

/**
 * 定位信息
 */
public class LocationInfo {
    private double latitude;    // 纬度
    private double longitude;   // 经度
    private String addr;        // 地址
    private String describe;    // 描述

    public LocationInfo(double latitude, double longitude, String addr, String describe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addr = addr;
        this.describe = describe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddr() {
        return addr;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", addr='" + addr + '\'' +
                ", describe='" + describe + '\'' +
                '}';
    }
}
