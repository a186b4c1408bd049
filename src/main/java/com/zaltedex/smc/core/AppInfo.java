package com.zaltedex.smc.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public final class AppInfo {
    
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
