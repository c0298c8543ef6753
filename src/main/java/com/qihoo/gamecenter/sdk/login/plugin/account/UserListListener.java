package com.qihoo.gamecenter.sdk.login.plugin.account;

/**
 * Receives the account service's user names, most recent first, or null.
 */
public interface UserListListener {
	/**
	 * Implementations must handle a null list, as the interface comment allows.
	 */
	public void onGotUserList(String[] userList);
}
