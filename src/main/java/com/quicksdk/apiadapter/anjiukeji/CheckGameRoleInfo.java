package com.quicksdk.apiadapter.anjiukeji;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 保存游戏最近一次上报的角色信息，供支付使用
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo = null;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        if (roleInfo != null) {
            gameRoleInfo = roleInfo;
        }
    }

    public static String getGameRoleID() {
        return gameRoleInfo == null || gameRoleInfo.getGameRoleID() == null ? "" : gameRoleInfo.getGameRoleID();
    }

    public static String getServerID() {
        return gameRoleInfo == null || gameRoleInfo.getServerID() == null ? "" : gameRoleInfo.getServerID();
    }
}
