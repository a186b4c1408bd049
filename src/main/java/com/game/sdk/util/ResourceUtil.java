package com.game.sdk.util;

import android.content.Context;

/**
 * 按名称获取资源id
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
