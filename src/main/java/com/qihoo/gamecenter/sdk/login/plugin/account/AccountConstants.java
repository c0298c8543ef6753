package com.qihoo.gamecenter.sdk.login.plugin.account;

public class AccountConstants {
	/**
	 * Bind target of the account centre app's account service.
	 */
	public static final int BIND_TARGET_ACCOUNT_CENTER = 1;

	/**
	 * Base64 of the public key that signs the account centre app; empty while it is not known,
	 * and then no installed app passes the check.
	 */
	private static final String ACCOUNT_CENTER_PUBLIC_KEY = "";

	/**
	 * The package, the service class and the legal signing public key of the bind target, or null
	 * for an unknown target.
	 */
	public static String[] getBindParams(int bindTarget) {
		// Only the account centre target is known; any other target gives null.
		if (bindTarget == BIND_TARGET_ACCOUNT_CENTER) {
			return new String[] { "com.qihoo.accountcenter", "com.qihoo.accountcenter.AccountService",
					ACCOUNT_CENTER_PUBLIC_KEY };
		}
		return null;
	}
}
