/* Stand-in for the Shanda (Snda) WOA sign-in SDK (closed library, not served): the called members; a plain stand-in giving session ids. */
package com.snda.woa.android;

import android.content.Context;

import com.snda.woa.android.callback.MobileLoginCallBack;

import java.util.UUID;

/** Logs a SIM in and answers at once with status 0 and a new session id (status 1 before init). */
public class OpenAPI {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOT_INIT = 1;
    private static String appId;
    private static boolean initialized;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setAreaId(String areaId) {
    }

    public static void setFastCallBack(Context context, boolean fast) {
    }

    public static void init(Context context) {
        initialized = appId != null;
    }

    public static void init(Context context, int simIndex) {
        init(context);
    }

    public static void simLogin(MobileLoginCallBack callBack, boolean needUI, Context context, String attributes) {
        if (!initialized) {
            callBack.callBack(STATUS_NOT_INIT, getStatusText(STATUS_NOT_INIT), null);
            return;
        }
        callBack.callBack(STATUS_SUCCESS, getStatusText(STATUS_SUCCESS), "woa-" + UUID.randomUUID());
    }

    public static void mobileLogin(MobileLoginCallBack callBack, boolean needUI, Context context, String attributes) {
        simLogin(callBack, needUI, context, attributes);
    }

    public static String getStatusText(int status) {
        return status == STATUS_SUCCESS ? "success" : status == STATUS_NOT_INIT ? "not initialized" : "failed " + status;
    }
}
