/*
 * Runs an automatic login using a cookie string set at construction. The background step fetches
 * the login URL built for this context and SDK version, then reshapes the server reply. If the
 * reply did not report success, the cookie is cleared once the task finishes, so a rejected cookie
 * is not reused.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import org.json.JSONObject;

public class LoginByQTTask extends BaseAsyncTask {
	
	private static final String TAG = "LoginByQTTask";
	
	/**
	 * Set on the background step by convertSvrRet and read later in onPostExecute; it stays false
	 * for an unparseable reply or any nonzero errno.
	 */
	private boolean mSvrRetOK = false;
	
	public LoginByQTTask(Context context, Intent intent, Login login, String strQT) {
		super(context, intent);
		if (strQT != null)
			LogUtil.d(TAG, "cookie is set");
		CookieUtils.setCookie(strQT);
	}
	
	@Override
	protected String doInBackground(String... args) {
		String loginUrl = LoginUtils.getAutoLoginByQTUrl(mContext, ExtraUtils.getInSdkVer(mIntent));
		LogUtil.d(TAG, "url: " + loginUrl);
		String strRet = httpContentDelegate.doGetLoginInfo(null, loginUrl, 1);
		LogUtil.d(TAG, "svr ret :" + strRet);
		return convertSvrRet(strRet);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// Clearing happens after the superclass has handled the result, whatever that result was.
		if (!mSvrRetOK) {
			CookieUtils.clearCookie();
		}
	}

	/**
	 * On success the reply's content.data object is moved under content.user, e.g.
	 * {"content":{"errno":0,"data":{...}}} becomes {"content":{"errno":0,"user":{...}}}; any other
	 * reply, including one that fails to parse, is returned unchanged.
	 */
	protected String convertSvrRet(String strSvrRet) {
		String strRet = strSvrRet;
		try {
			JSONObject joRet = new JSONObject(strRet);
			JSONObject joContent = joRet.getJSONObject("content");
			int errno = joContent.optInt("errno", -1);
			if (errno == 0) {
				mSvrRetOK = true;
				JSONObject joData = joContent.getJSONObject("data");
				joContent.remove("data");
				joContent.put("user", joData);
				strRet = joRet.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, "convert ret: " + strRet);
		return strRet;
	}
	
}
