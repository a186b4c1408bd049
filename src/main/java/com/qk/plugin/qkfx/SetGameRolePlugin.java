package com.qk.plugin.qkfx;

import static com.qk.plugin.qkfx.Manager.TAG;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.utility.AppConfig;

/**
 * 角色上报时取角色创建时间：创建时间晚于渠道配置的截止时间（qkfx_new_role_cutoff，秒）的新角色弹出停服公告
 */
public class SetGameRolePlugin implements IPlugin, CreateTimeNotifier {
    private Activity activity = null;
    private PluginHandler handler = null;

    @Override
    public void callPlugin(Object... params) {
        Log.d(TAG, "call SetGameRolePlugin");
        activity = (Activity) params[0];
        final GameRoleInfo roleInfo = (GameRoleInfo) params[1];
        if (activity == null || roleInfo == null) {
            Log.d(TAG, "no activity or role info");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler = new PluginHandler(SetGameRolePlugin.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String createTime = roleInfo.getRoleCreateTime();
                        Message msg = handler.obtainMessage(PluginHandler.GET_CREATETIME_FAILED);
                        if (createTime != null && createTime.matches("[0-9]+")) {
                            msg.what = PluginHandler.GET_CREATETIME_SUCCESS;
                            Bundle data = new Bundle();
                            data.putString("createTime", createTime);
                            msg.setData(data);
                        }
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    @Override
    public void getCreateTimeSuccess(String createTime) {
        String cutoff = AppConfig.getInstance().getConfigValue("qkfx_new_role_cutoff");
        Log.d(TAG, "createTime = " + createTime + ", cutoff = " + cutoff);
        if (cutoff.matches("[0-9]+") && Long.parseLong(createTime) > Long.parseLong(cutoff)) {
            new AlertDialog(activity).show();
        }
    }

    @Override
    public void getCreateTimeFailed() {
        Log.d(TAG, "getCreateTimeFailed");
    }
}
