/*
 * Holds the account list in memory and rewrites it to the preference "local_users", a JSON array
 * of {name, pwd}, after each add. The constructor loads the stored list, then re-adds each name
 * from the account service with its stored password, or else Login.PWD_NONE. Adding moves an
 * account to the front, drops any earlier entry of that name and trims the list to ten.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The accounts used on this device, most recent first, each with its stored password: "auto" (log
 * in again with the saved QT), "none" (none known) or an MD5. The account service's names given
 * to the constructor are added as they come, so the last one ends up first.
 */
public class UserManager {
	private static final String TAG = "Plugin.UserManager";
	private static final String KEY_LOCAL_USERS = "local_users";
	private static final int MAX_USER_NUM = 10;

	private Context mContext;
	private LinkedList<UserInfo> mLocalUsers = new LinkedList<UserInfo>();
	private LinkedList<String> mRemoteUserNames;

	public UserManager(Context context, LinkedList<String> remoteUserNames) {
		mContext = context;
		mRemoteUserNames = remoteUserNames != null ? remoteUserNames : new LinkedList<String>();
		load();
		for (String name : mRemoteUserNames) {
			// Re-adding keeps a known password: with stored [a(md5)] and remote [b, a], adding b
			// gives [b, a], then adding a gives [a(md5), b].
			String pwd = getStorePwdByName(name);
			addUserNameAndPassword(name, pwd != null ? pwd : Login.PWD_NONE);
		}
	}

	public String getStorePwdByName(String name) {
		UserInfo info = getUserInfo(name);
		return info == null ? null : info.getPassword();
	}

	/**
	 * Puts the account first, with the password given.
	 */
	public void addUserNameAndPassword(String name, String pwd) {
		// Null or empty names are ignored, and nothing is saved.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		UserInfo old = getUserInfo(name);
		if (old != null) {
			mLocalUsers.remove(old);
		}
		mLocalUsers.addFirst(new UserInfo(name, pwd));
		// With ten entries, adding a new name makes eleven, so the least recent is dropped;
		// re-adding a listed name keeps the size.
		while (mLocalUsers.size() > MAX_USER_NUM) {
			mLocalUsers.removeLast();
		}
		save();
	}

	public UserInfo getUserInfo(String name) {
		for (UserInfo info : mLocalUsers) {
			if (info.getUserName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	public List<UserInfo> getLocalUserInfo() {
		// Returns the list itself, so changes a caller makes are stored only by the next add.
		return mLocalUsers;
	}

	/**
	 * The account last logged in, or null after a logout.
	 */
	public UserInfo getCurrUserInfo() {
		String last = PreferenceUtils.getLastUserName(mContext);
		// Null when no last name is stored or when it is not in the list.
		return TextUtils.isEmpty(last) ? null : getUserInfo(last);
	}

	public boolean isUserRemoteExist(String name) {
		return mRemoteUserNames.contains(name);
	}

	/**
	 * The account names, most recent first.
	 */
	public String[] getListArray() {
		String[] names = new String[mLocalUsers.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mLocalUsers.get(i).getUserName();
		}
		return names;
	}

	private void load() {
		String stored = PreferenceUtils.getString(mContext, KEY_LOCAL_USERS);
		if (TextUtils.isEmpty(stored)) {
			return;
		}
		try {
			JSONArray users = new JSONArray(stored);
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				// An entry without pwd reads as PWD_NONE; a malformed entry stops loading, keeping
				// the entries read before it.
				mLocalUsers.add(new UserInfo(user.getString("name"), user.optString("pwd", Login.PWD_NONE)));
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "bad stored users", e);
		}
	}

	private void save() {
		JSONArray users = new JSONArray();
		try {
			for (UserInfo info : mLocalUsers) {
				// A null password is put as no pwd key, so load reads it back as PWD_NONE.
				users.put(new JSONObject().put("name", info.getUserName()).put("pwd", info.getPassword()));
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "save users", e);
		}
		PreferenceUtils.putString(mContext, KEY_LOCAL_USERS, users.toString());
	}

	public static class UserInfo {
		private String mUserName;
		private String mPassword;

		UserInfo(String name, String pwd) {
			mUserName = name;
			mPassword = pwd;
		}

		public String getUserName() {
			return mUserName;
		}

		public String getPassword() {
			return mPassword;
		}

		public boolean isPwdMd5() {
			// Needs exactly 32 hex digits in either case; "auto" and "none" fail.
			return mPassword != null && mPassword.matches("[0-9a-fA-F]{32}");
		}

		public boolean isPwdAutoOrPwdMd5() {
			return Login.PWD_AUTO.equals(mPassword) || isPwdMd5();
		}
	}
}
