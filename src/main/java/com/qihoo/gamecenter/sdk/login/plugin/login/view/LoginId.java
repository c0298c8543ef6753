package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * View ids of the login screen, given by ordinal.
 */
public enum LoginId {
	/**
	 * The ordinals are the view ids, so reordering the constants changes every id.
	 */
	MAIN_LAYOUT_ID,
	LOGIN_ACCOUNT_ID,
	LOGIN_PASSWORD_ID,
	LOGIN_BUTTON_ID,
	LOGIN_ERROR_ID,
}
