/*
 * Passes create-time results to a CreateTimeNotifier on the thread whose Looper this handler was
 * built on. A message with what 0 triggers getCreateTimeFailed, and what 1 passes the "createTime"
 * string from its data bundle to getCreateTimeSuccess.
 */
package com.qk.plugin.qkfx;

import android.os.Handler;
import android.os.Message;

class PluginHandler extends Handler {

    public static final int GET_CREATETIME_SUCCESS = 1;

    public static final int GET_CREATETIME_FAILED = 0;

    private CreateTimeNotifier notifier = null;

    public PluginHandler(CreateTimeNotifier notifier) {
        // The no-argument Handler constructor binds to the current thread's Looper, so the thread
        // must have one.
        super();
        this.notifier = notifier;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_CREATETIME_FAILED:
                notifier.getCreateTimeFailed();
                break;
            case GET_CREATETIME_SUCCESS:
                // If the bundle lacks "createTime" this is null and is passed on as is.
                String createTime = msg.getData().getString("createTime");
                notifier.getCreateTimeSuccess(createTime);
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
