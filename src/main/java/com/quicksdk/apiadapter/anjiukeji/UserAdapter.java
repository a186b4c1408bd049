package com.quicksdk.apiadapter.anjiukeji;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.util.DefaultSDKListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

@SuppressWarnings("unused")
public class UserAdapter implements IUserAdapter {
    private String logTag = ActivityAdapter.logTag;
    private UserInfo userInfo = null;

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void login(Activity activity) {
        Log.d(logTag, "login");
        YXFSDKManager.getInstance(activity).setSDKListener(new DefaultSDKListener() {
            @Override
            public void onSwitchResult() {
                // 修改密码后需重新登录：通知游戏账号已登出
                userInfo = null;
                if (QuickSDK.getInstance().getLogoutNotifier() != null) {
                    QuickSDK.getInstance().getLogoutNotifier().onSuccess();
                }
            }
        });
        YXFSDKManager.getInstance(activity).showLogin(activity, true, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                UserInfo info = new UserInfo();
                info.setUID(logincallBack.userId);
                info.setUserName(TextUtils.isEmpty(logincallBack.username) ? logincallBack.userId : logincallBack.username);
                info.setToken(logincallBack.sign);
                loginSuccessed(info);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                loginFailed(loginErrorMsg.msg);
            }
        });
    }

    /**
     * 登录成功通知
     */
    public void loginSuccessed(UserInfo info) {
        Log.d(logTag, "login success");
        userInfo = info;
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
        }
    }

    /**
     * 登录失败通知
     */
    public void loginFailed(String resultMsg) {
        Log.e(logTag, "login failed: " + resultMsg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(resultMsg == null ? "" : resultMsg, "");
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(logTag, "logout");
        YXFSDKManager.getInstance(activity).recycle();
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.d(logTag, "setGameRoleInfo");
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        if (gameRoleInfo == null) {
            return;
        }
        RoleInfo info = new RoleInfo();
        info.setRoleID(gameRoleInfo.getGameRoleID());
        info.setRoleName(gameRoleInfo.getGameRoleName());
        info.setRoleLevel(gameRoleInfo.getGameUserLevel());
        info.setRoleVIP(gameRoleInfo.getVipLevel());
        info.setServerID(gameRoleInfo.getServerID());
        info.setServerName(gameRoleInfo.getServerName());
        // 2 创建角色，3 进入游戏
        YXFSDKManager.getInstance(activity).getRoleInfo(activity, info, isCreateRole ? 2 : 3);
    }

    private static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {
        }
    }

}
