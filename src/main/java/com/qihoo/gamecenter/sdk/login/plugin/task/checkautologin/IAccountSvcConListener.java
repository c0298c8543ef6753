/*
 * Callbacks AccountSvcConnector uses to report the bound account service, or null, and its
 * disconnection.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import com.qihoo.accountcenter.aidl.IAccountService;

public interface IAccountSvcConListener {
	void onAccountSvcConnectRes(IAccountService service);
	void onAccountSvcDisConnected();
}
