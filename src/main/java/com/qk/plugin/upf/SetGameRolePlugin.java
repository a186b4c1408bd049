/*
 * Reports the current game role to an upload service when the host SDK passes in an activity and a
 * role. callPlugin reads the current user and stores the activity and role in fields. It returns
 * early if either is missing or the role has no ID. Otherwise it runs work on the UI thread that
 * fills an EsUploadInitEntity from app config, channel, user and role data, then initialises
 * EsUploadManger. Only a successful init starts keepOnline and uploadNeedData; errors are only
 * logged.
 */
package com.qk.plugin.upf;

import static com.qk.plugin.upf.Manager.TAG;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.f;
import com.upack.helper.EsUploadManger;
import com.upack.helper.EsUploadMangerInitListener;
import com.upack.helper.EsUploadResultListener;
import com.upack.helper.entity.EsResponseResult;
import com.upack.helper.entity.EsUploadInitEntity;

public class SetGameRolePlugin implements IPlugin {
    /**
     * These fields are overwritten on each call, and the UI-thread runnable reads them when it
     * runs rather than capturing copies.
     */
    private GameRoleInfo roleInfo = null;
    private Activity activity = null;
    private UserInfo userInfo = null;

    @Override
    public void callPlugin(Object... params) {
        Log.d(TAG, "call SetGameRolePlugin");
        userInfo = User.getInstance().getUserInfo();
        // params must hold an Activity at index 0 and a GameRoleInfo at index 1; a shorter array
        // or wrong types throw here, uncaught.
        activity = (Activity) params[0];
        roleInfo = (GameRoleInfo) params[1];
        if (activity == null || roleInfo == null || roleInfo.getGameRoleID() == null) {
            Log.d(TAG, "");
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread, otherwise later,
        // after callPlugin has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EsUploadInitEntity init = new EsUploadInitEntity();
                    // Numeric config and channel values are converted to strings by concatenation
                    // because the entity setters take strings.
                    init.setSdkVersion(AppConfig.getInstance().getChannelSdkVersion() + "");
                    init.setVersionCode(AppConfig.getInstance().getProductVersionCode() + "");
                    init.setDeviceId(f.a(activity).a());

                    init.setProductCode(AppConfig.getInstance().getProductCode());
                    init.setChannelCode(Extend.getInstance().getChannelType() + "");
                    init.setUid(userInfo.getUID());
                    init.setGameRoleId(roleInfo.getGameRoleID());
                    init.setGameRoleName(roleInfo.getGameRoleName());
                    init.setGameRoleServer(roleInfo.getServerID());
                    Log.e(TAG, "getProductCode: " + AppConfig.getInstance().getProductCode());
                    // keepOnline and uploadNeedData are called only from initSuccess, so neither
                    // runs unless init succeeds.
                    EsUploadManger.getInstance().init(init, new EsUploadMangerInitListener() { // 初始化接口
                        @Override
                        public void initSuccess(EsResponseResult info) {//初始化完毕，开启心跳和上传服务
                            Log.e(TAG, "initSuccess doSuccess");
                            EsUploadManger.getInstance().keepOnline();
                            EsUploadManger.getInstance().uploadNeedData(new EsUploadResultListener() {
                                @Override
                                public void doSuccess() {
                                    Log.e(TAG, "upfData doSuccess");
                                }
                                @Override
                                public void doError(String error) {
                                    Log.e(TAG, "upfData doError" + error);

                                }
                            });
                        }

                        @Override
                        public void initError(String msg) {
                            Log.e(TAG, "initSuccess Erro");
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "init upf failed excetpion" + e.toString());
                }
            }
        });

    }


}
