/* Stand-in for the QuickSDK host framework (closed vendor jar, not served): only what this app calls. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;

/** The game's user calls, handed on to the channel's user adapter; setting the role also runs the plug-ins. */
public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtUser().login(activity);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getAdapterFactory().adtUser().logout(activity);
    }

    public UserInfo getUserInfo(Activity activity) {
        return QuickSDK.getInstance().getAdapterFactory().adtUser().getUserInfo(activity);
    }

    public UserInfo getUserInfo() {
        return getUserInfo(null);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        QuickSDK.getInstance().getAdapterFactory().adtUser().setGameRoleInfo(activity, roleInfo, isCreateRole);
        PluginManager.getInstance().callPlugins(PluginNode.SET_GAME_ROLE, activity, roleInfo);
    }
}
