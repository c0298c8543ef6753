package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.login.GoLogin;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.task.BaseTaskTermination;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import org.json.JSONObject;

/**
 * Runs a login through the account service when one is bound and the SDK is not forced, else
 * through the plugin's own protocol (GoLogin). The listener gets the user centre's answer, or
 * {"errno": error_code, "errmsg": ...} when the request failed.
 */
public class AccountAgent {
	private static final String TAG = "Plugin.AccountAgent";

	private Context mContext;
	private Intent mIntent;
	private IAccountService mAccountService;

	public AccountAgent(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
	}

	public void setAccountService(IAccountService service) {
		mAccountService = service;
	}

	public IAccountService getAccountService() {
		return mAccountService;
	}

	public boolean isAccountServiceOn() {
		return mAccountService != null;
	}

	public void doLogin(final LoginListener listener, final Login login, boolean isForceUseSdk) {
		LogUtil.d(TAG, "doLogin type = ", login.getLoginMethodType(), " force sdk = ", isForceUseSdk);
		Answer answer = new Answer() {
			@Override
			void onAnswer(JSONObject jo) {
				// errno 0 means success; an answer without errno counts as a failure (-1).
				if (jo.optInt("errno", -1) == 0) {
					grant(listener, login, jo);
				} else {
					deliver(listener, jo);
				}
			}
		};
		// The bound service is used unless the caller forces the SDK; with no service bound, the
		// SDK path always runs.
		if (isAccountServiceOn() && !isForceUseSdk) {
			GoLogin.loginByService(mContext, mIntent, login, mAccountService, answer);
		} else {
			GoLogin.login(mContext, mIntent, login, answer);
		}
	}

	/**
	 * The grant that the caller's "response_type" asks for: "code" adds data.code; otherwise a
	 * login answer without data.access_token gets one, as a QT login's answer does.
	 */
	private void grant(final LoginListener listener, Login login, final JSONObject loginRes) {
		// "code" asks for an authorization code; any other or missing response_type asks for an
		// access token.
		final boolean isCode = "code".equals(mIntent.getStringExtra("response_type"));
		JSONObject data = loginRes.optJSONObject("data");
		// A token answer that already carries access_token is delivered as it is, with no second
		// request.
		if (!isCode && data != null && data.has("access_token")) {
			deliver(listener, loginRes);
			return;
		}
		Answer answer = new Answer() {
			@Override
			void onAnswer(JSONObject jo) {
				// When the grant fails, its error replaces the login answer for the listener.
				if (jo.optInt("errno", -1) != 0) {
					deliver(listener, jo);
					return;
				}
				try {
					JSONObject data = loginRes.optJSONObject("data");
					if (data == null) {
						data = new JSONObject();
						loginRes.put("data", data);
					}
					// The grant's value is copied into the login answer's data, so the listener
					// receives one answer that holds both.
					String key = isCode ? "code" : "access_token";
					data.put(key, jo.getJSONObject("data").getString(key));
				} catch (Exception e) {
					// A grant answer without data or the key is only logged, and the login answer
					// is then sent without it.
					LogUtil.e(TAG, "grant", e);
				}
				deliver(listener, loginRes);
			}
		};
		if (isCode) {
			GoLogin.authorization(mContext, mIntent, login, answer);
		} else {
			GoLogin.accessToken(mContext, mIntent, login, answer);
		}
	}

	private void deliver(LoginListener listener, JSONObject jo) {
		// Cancellation is checked only at delivery, so a cancelled login's requests still run to
		// the end.
		if (!listener.isCancelled()) {
			listener.onLoginResult(jo);
		}
	}

	/**
	 * Takes a task's wrapped answer to its content, or to an error answer of the failed request.
	 */
	private abstract static class Answer extends BaseTaskTermination {
		@Override
		public void callBack(String content, Context context) {
			super.callBack(content, context);
			JSONObject jo = getNetworkContentJson();
			if (jo == null) {
				jo = new JSONObject();
				try {
					// When there is no parsed content, the error is built from content. Null
					// content gives errno -1 and an empty errmsg. Non-JSON content throws before
					// the puts, so jo stays empty and onAnswer reads errno as -1.
					JSONObject ret = content == null ? new JSONObject() : new JSONObject(content);
					jo.put("errno", ret.optInt("error_code", -1));
					jo.put("errmsg", ret.optString("error_msg", ""));
				} catch (Exception e) {
					LogUtil.e(TAG, "bad answer " + content, e);
				}
			}
			// onAnswer always runs, so every request ends in a delivery or in a grant.
			onAnswer(jo);
		}

		abstract void onAnswer(JSONObject jo);
	}
}
