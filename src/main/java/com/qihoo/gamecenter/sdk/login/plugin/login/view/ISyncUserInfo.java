/*
 * Declares how a login component reports whether the logged-in user's JSON should be synced to the
 * app center, and how it stores and reads that JSON. It also holds shared constants: a preference
 * file name, a current-user key, a content-provider URI and its key/value column names.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.net.Uri;

/**
 * 是否需要同步更新账号中心的用户登录状态在这个接口里面实现
 */
public interface ISyncUserInfo {
	static final String GAMEBOX_USER_PREF_NAME = "gamebox_user_pref";
	static final String CURRENT_USER_NAME = "login_service_curuser";
	static final Uri SYNC_USERINFO_URI = Uri.parse("content://com.qihoo.wanyou.provider.external/map");
	static final String KEY_COLUMN_NAME = "key";
	static final String VALUE_COLUMN_NAME = "value";

	/**
	 * 是否需要同步登录用户数据给应用中心
	 */
	public boolean isSyncUserInfo();

	/**
	 * 传入用户信息的json
	 */
	public void setUserInfo(Context context, String obj);

	/**
	 * 获取用户信息
	 */
	public String getUserInfo(Context context);
}
