package com.zaltedex.smc.core;

import org.json.JSONObject;

/**
 * JSON与字符串工具
 */
public final class JsonUtil {
    
    /** WOA登录成功的状态码 */
    private static final int WOA_SUCCESS = 0;
    
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
    
    /**
     * 取字符串值，没有该键时为""
     */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }
    
    /**
     * WOA登录是否成功：状态成功且拿到了sessionId
     */
    public static boolean isLoginSuccess(int status, String sessionId) {
        return status == WOA_SUCCESS && !isEmpty(sessionId);
    }
}
