package com.qk.plugin.qkfx;

import android.os.Handler;
import android.os.Message;

class PluginHandler extends Handler {

    public static final int GET_CREATETIME_SUCCESS = 1;

    public static final int GET_CREATETIME_FAILED = 0;

    private CreateTimeNotifier notifer = null;

    public PluginHandler(CreateTimeNotifier noti) {
        super();
        notifer = noti;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_CREATETIME_FAILED:
                notifer.getCreateTimeFailed();
                break;
            case GET_CREATETIME_SUCCESS:
                String createTime = msg.getData().getString("createTime");
                notifer.getCreateTimeSuccess(createTime);
                break;
            default:
                break;
        }
    }
}
