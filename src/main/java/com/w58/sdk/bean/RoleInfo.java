/*
 * Plain holder of a game role's server, identity, level, balance, party, creation time and power,
 * passed to updateGameRoleData. Every value is a string except the isCreateRole flag.
 */
package com.w58.sdk.bean;

public class RoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String roleBalance;
    public String partyName;
    public String roleCreateTime;
    public String rolePower;
    public boolean isCreateRole;
}
