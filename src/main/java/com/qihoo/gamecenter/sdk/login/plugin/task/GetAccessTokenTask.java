package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.Login;

/**
 * Asks the user centre, as the user the Q/T cookie names, for an access token of the app
 * (answer: data.access_token).
 */
public class GetAccessTokenTask extends GetAuthorizationCodeTask {

	public GetAccessTokenTask(Context context, Intent intent, Login login) {
		super(context, intent, login);
	}

	@Override
	protected String getResponseType() {
		// This is the same Oauth.authorize request as the parent, with response_type changed from
		// code to token.
		return "token";
	}
}
