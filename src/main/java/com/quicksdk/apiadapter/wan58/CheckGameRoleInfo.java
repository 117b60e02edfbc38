/*
 * Keeps the last role passed in and reads its role ID, role name, server ID and server name from
 * it. A fixed default is substituted whenever no role is stored or the field is null or empty.
 */
package com.quicksdk.apiadapter.wan58;

import android.text.TextUtils;

import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {

	private static final String DEF_ROLE_ID = "1";
	private static final String DEF_ROLE_NAME = "undefine";
	private static final String DEF_SERVER_NAME = "undefine";
	private static final String DEF_SERVER_ID = "9999";

	/**
	 * Static and shared: PayAdapter.pay sets it before each payment, and the value stays until the
	 * next call, including a null role.
	 */
	private static GameRoleInfo mGameRoleInfo;

	public static String getGameRoleID(){
		if (mGameRoleInfo == null) {
			return DEF_ROLE_ID;
		}
		String role_id = mGameRoleInfo.getGameRoleID();
		// For example, a role ID of "" or null returns "1" rather than the empty value.
		if (role_id == null || TextUtils.isEmpty(role_id)){
			return DEF_ROLE_ID;
		}
		return role_id;
	}

	public static String getGameRoleName(){
		if (mGameRoleInfo == null) {
			return DEF_ROLE_NAME;
		}
		String role_name = mGameRoleInfo.getGameRoleName();
		if (role_name == null || TextUtils.isEmpty(role_name)){
			return DEF_ROLE_NAME;
		}
		return role_name;
	}

	public static String getServerName(){
		if (mGameRoleInfo == null) {
			return DEF_SERVER_NAME;
		}
		String server_name = mGameRoleInfo.getServerName();
		if (server_name == null || TextUtils.isEmpty(server_name)) {
			return DEF_SERVER_NAME;
		}
		return server_name;
	}

	public static String getServerID(){
		if (mGameRoleInfo == null) {
			return DEF_SERVER_ID;
		}
		String server_id = mGameRoleInfo.getServerID();
		if (server_id == null || TextUtils.isEmpty(server_id)) {
			return DEF_SERVER_ID;
		}
		return server_id;
	}

	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		mGameRoleInfo = gameRoleInfo;
	}

}
