/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk.utility;

import android.content.Context;
import android.provider.Settings;

/** Device id helper (obfuscated name kept as the plug-in calls it): the device's ANDROID_ID. */
public class f {
    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    public String a() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
