package com.zaltedex.smc.core;

import android.content.Context;

/**
 * 按名称读取字符串资源
 */
public final class StringResources {
    
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
