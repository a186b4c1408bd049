/* Stand-in for the upack upload/heartbeat SDK used by the upf plug-in (closed library, not served): only the called members. */
package com.upack.helper;

import android.util.Log;

import com.upack.helper.entity.EsResponseResult;
import com.upack.helper.entity.EsUploadInitEntity;

/** Accepts an init that names a user and a role, then keeps it online and uploads it (here: to the log). */
public class EsUploadManger {
    private static final String TAG = "EsUploadManger";
    private static final EsUploadManger instance = new EsUploadManger();
    private EsUploadInitEntity entity;
    private boolean online;

    public static EsUploadManger getInstance() {
        return instance;
    }

    public void init(EsUploadInitEntity entity, EsUploadMangerInitListener listener) {
        if (isEmpty(entity.get("uid")) || isEmpty(entity.get("gameRoleId"))) {
            this.entity = null;
            listener.initError("uid and gameRoleId are required");
            return;
        }
        this.entity = entity;
        listener.initSuccess(new EsResponseResult());
    }

    public void keepOnline() {
        online = entity != null;
        Log.i(TAG, "keepOnline " + online);
    }

    public void uploadNeedData(EsUploadResultListener listener) {
        if (entity == null) {
            listener.doError("not initialized");
            return;
        }
        Log.i(TAG, "upload " + entity);
        listener.doSuccess();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
