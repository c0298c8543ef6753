/*
 * Holds the inputs for one login attempt as a mutable bean, plus static state shared by all
 * instances: the current login page type and a cached "from" identifier. The "from" value is built
 * as the prefix plus "_" plus the app ID from Utils, unless a caller supplies an accepted custom
 * value. getSecretFrom fills the cache on first use and falls back to the fixed SDK value when
 * there is no app ID. The password getters treat the markers "none" and "auto" as having no usable
 * password.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class Login {	
	private static final String TAG = "Plugin.Login";
	public static final String SECRECT_KEY = "YOUR_SECRET_KEY";
	private static final String SECRECT_FROM= "mpc_yxhezi_and_sdk";
	private static final String SECRECT_FROM_PRIFIX= "mpc_yxhezi_and";
	private static String sLoginType = LoginStatSender.LoginPageType.ONEKEY_LOGIN; // 1自动登录  2一键登录  3普通登录
	public static final String PWD_NONE = "none";
	public static final String PWD_AUTO = "auto";
	private static String sSecretFrom = null;
	
	/**
	 * Integer codes that GoLogin.login switches on; new Login objects start at 0.
	 */
	public static class LOGIN_METHOD_TYPE {
		public static final int LOGINTYPE_UNKNOWN = 0;
		public static final int LOGINTYPE_APPSTORE_SERVICE=1;
		public static final int LOGINTYPE_NAME_PWD=2;
		public static final int LOGINTYPE_TMP_TOKEN=3;
		public static final int LOGINTYPE_QT=4;
	}
	
	public static void setLoginType(final String type) {
		sLoginType = type;
	}
	
	public static String getLoginType() {
	    return sLoginType;
    }
	
	/**
	 * A caller value is kept only if it starts with the prefix and is not the fixed SDK value
	 * (case-insensitive): "mpc_yxhezi_and_42" is stored as is, while null or "MPC_YXHEZI_AND_SDK"
	 * is rebuilt from the app ID. If the app ID is empty, the cached value is left unchanged.
	 */
	public static void setSecretFrom(Context ct, String strFrom) {
		if (strFrom != null && strFrom.startsWith(SECRECT_FROM_PRIFIX)
				&& !strFrom.equalsIgnoreCase(SECRECT_FROM)) {
			sSecretFrom = strFrom;
		} else {
			String strId = getAppID(ct);
			if (!TextUtils.isEmpty(strId)) {
				sSecretFrom = SECRECT_FROM_PRIFIX + "_" + strId;
			}
		}
	}
	
	/**
	 * Once the cache is non-empty it is returned without reading the app ID again, so only
	 * setSecretFrom can replace it.
	 */
	public static String getSecretFrom(Context ct) {
		if (TextUtils.isEmpty(sSecretFrom)) {
			String strId = getAppID(ct);
			if (!TextUtils.isEmpty(strId)) {
				sSecretFrom = SECRECT_FROM_PRIFIX + "_" + strId;
			} else {
				sSecretFrom = SECRECT_FROM;
			}
		}
		return sSecretFrom;
	}
	
	private String mUsername;
	private String mPassword;
	private String mCaptcha;			
	private String mSystemCaptcha;
	private boolean mAutologin = false;
	/**
	 * Defaults to true until setIsMemoryPwd changes it.
	 */
	private boolean mIsMemoryPwd = true;
	private String mToken;
	private String mNewPwd; //新密码
	private String mLoginQT;
	private String mDeviceLoginToken;
	private String mDeviceId;
	private int mLoginMethodType = LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
	private String mWeiboLoginUid;
	private String mWeiboLoginToken;
	
	public Login () {
		
	}
	
	public void setUsername(final String username) {
		mUsername = username;
	}
	
	public String getUsername() {
		return mUsername;
	}
	
	public void setPassword(final String password) {
		mPassword = password;
	}
	
	public String getPassword() {
		// Null or "" is returned as is, and any real password is returned unchanged; only the
		// markers are mapped, so "auto" and "none" both give "".
		return (TextUtils.isEmpty(mPassword) || (!mPassword.equals(PWD_NONE) && !mPassword.equals(PWD_AUTO))) ? mPassword : "";
	}
	
	public boolean isPwdNone() {
		// True only for the exact "none" marker; "auto" or an empty password give false.
		return (!TextUtils.isEmpty(mPassword) && mPassword.equals(PWD_NONE));
	}
	
	public void setAutologin(boolean autologin) {
		mAutologin = autologin;
	}

	public boolean getAutologin() {
		return mAutologin;
	}
	
	public void setCaptcha(final String captcha) {
		mCaptcha = captcha;
	}
	
	public String getCaptcha() {
		return mCaptcha;	
	}
		
	public void setSystemCaptcha(final String captcha) {
		mSystemCaptcha = captcha;
	}

	public String getSystemCaptcha() {
		return mSystemCaptcha;	
	}

	public void setIsMemoryPwd(boolean isMemoryPwd) {
		mIsMemoryPwd = isMemoryPwd;
	}

	public boolean getIsMemoryPwd() {
		return mIsMemoryPwd;
	}	
		
	public void setToken(final String strToken) {
		mToken = strToken;
	}
	
	public String getTocken() {
		return mToken;
	}
	
	public void setNewPassWord(final String strPwd) {
		mNewPwd = strPwd;
	}
	
	public String getNewPassWord() {
		return mNewPwd;
	}
	
	public void setLoginQT(final String strQT) {
		mLoginQT = strQT;
	}
	
	public String getLoginQT() {
		return mLoginQT;
	}

	private static String getAppID(Context ct) {
		return Utils.getAppID(ct);
	}
		
	public void setDeviceLoginToken(final String strToken) {
		mDeviceLoginToken = strToken;
	}
	
	public String getDeviceLoginToken() {
		return mDeviceLoginToken;
	}
	
	public void setDeviceId(final String strdeviceid) {
		mDeviceId  = strdeviceid;
	}
	
	public String getDeviceId() {
		return mDeviceId;
	}
	
	public int getLoginMethodType() {
		return mLoginMethodType;
	}
	
	public void setLoginMethodType(final int loginMethodType) {
		mLoginMethodType = loginMethodType;
	}
	
	public String getWeiboLoginUid() {
		return mWeiboLoginUid;
	}
	
	public void setWeiboLoginUid(final String uid) {
		mWeiboLoginUid = uid;
	}
	
	public String getWeiboLoginToken() {
		return mWeiboLoginToken;
	}
	
	public void setWeiboLoginToken(final String token) {
		mWeiboLoginToken = token;
	}
}
