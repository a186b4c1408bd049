package com.game.sdk.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "YXFSDK";
    private String tag;

    private LogUtil(String tag) {
        this.tag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    public static LogUtil getInstance(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
