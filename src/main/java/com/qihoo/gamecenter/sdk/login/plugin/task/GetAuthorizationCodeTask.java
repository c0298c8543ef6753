package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

/**
 * Asks the user centre, as the user the Q/T cookie names, for an authorization code of the app
 * (answer: data.code).
 */
public class GetAuthorizationCodeTask extends BaseAsyncTask {

	public GetAuthorizationCodeTask(Context context, Intent intent, Login login) {
		super(context, intent);
	}

	/**
	 * Subclasses override this to ask for another response type. GetAccessTokenTask asks for
	 * "token".
	 */
	protected String getResponseType() {
		return "code";
	}

	@Override
	protected String doInBackground(String... args) {
		// client_id falls back to the manifest's app key when the intent has none.
		String url = QucIntfUtil.getUserCenterUrl(mContext, "Oauth.authorize", "response_type", getResponseType(),
				"client_id", ExtraUtils.getAppKey(mContext, mIntent));
		return httpContentDelegate.doGetLoginInfo(null, url, 1);
	}
}
