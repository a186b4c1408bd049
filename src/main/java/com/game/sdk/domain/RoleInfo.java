/*
 * Describes a game role in six private strings with getters and setters. Level, VIP and server id
 * are stored as strings, so numeric values are passed as text. The setters store their arguments
 * unchanged, including null.
 */
package com.game.sdk.domain;

public class RoleInfo {
    private static final String TAG = "-----RoleInfo-----";

    /**
     * 角色名字
     */
    private String roleName;   //角色名字
    /**
     * 角色VIP
     */
    private String roleVIP;   //角色VIP
    /**
     * 角色等级
     */
    private String roleLevel;      //角色等级
    /**
     * 区服id
     */
    private String serverID;      //区服id
    /**
     * 区服名
     */
    private String serverName;      //区服名
    /**
     * 角色id
     */
    private String roleID;      //角色id

    /**
     * Getters return the stored string as is, and a field that was never set returns null.
     */
    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * 角色id
     *
     * @param roleID
     */
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * 角色等级
     *
     * @param roleLevel
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 角色名字
     *
     * @param roleName
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 角色VIP
     *
     * @param roleVIP
     */
    public void setRoleVIP(String roleVIP) {
        // Accepts any text, and no range check is applied to the VIP value.
        this.roleVIP = roleVIP;
    }

    /**
     * 区服id
     *
     * @param serverID
     */
    public void setServerID(String serverID) {
        // Server id and server name are set separately, and nothing keeps the two consistent.
        this.serverID = serverID;
    }

    /**
     * 区服名
     *
     * @param serverName
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // The labels are the Chinese names from the field comments. Each value is followed by a
        // newline instead of a quote, so the output spans seven lines.
        return "RoleInfo{" +
                "角色名字='" + roleName + '\n' +
                ", 角色VIP='" + roleVIP + '\n' +
                ", 角色等级='" + roleLevel + '\n' +
                ", 区服id='" + serverID + '\n' +
                ", 区服名='" + serverName + '\n' +
                ", 角色id='" + roleID + '\n' +
                '}';
    }
}
