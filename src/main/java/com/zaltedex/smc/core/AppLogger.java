package com.zaltedex.smc.core;

import android.util.Log;

 public final class AppLogger {
    
    /**
     * Off until setEnabled or setDebug passes true, so every method drops output by default. Null
     * messages and throwables are always dropped.
     */
    private static boolean enabled = false;
    
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    public static void debug(String tag, String msg) {
        if ((enabled) && (msg != null)) {
            Log.d(tag, msg);
        }
    }
    
    public static void info(String tag, String msg) {
        if ((enabled) && (msg != null)) {
            Log.i(tag, msg);
        }
    }
    
    public static void error(String tag, String msg) {
        if ((enabled) && (msg != null)) {
            Log.e(tag, msg);
        }
    }
    
    public static void errorWithException(String tag, Throwable e) {
        if ((enabled) && (e != null)) {
            Log.e(tag, e.getMessage(), e);
        }
    }
    

    public static void setDebug(boolean debug) {
        setEnabled(debug);
    }

    public static void error(String tag, Throwable e) {
        errorWithException(tag, e);
    }

}
