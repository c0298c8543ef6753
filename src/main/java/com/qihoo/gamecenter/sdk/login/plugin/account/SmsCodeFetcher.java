package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

import org.json.JSONObject;

/**
 * Asks the user centre to send an SMS code to a phone. The listener gets the answer on the
 * handler's thread; without a handler, on the thread that created the fetcher.
 */
public class SmsCodeFetcher {
	private static final String TAG = "Plugin.SmsCodeFetcher";
	private Context mContext;
	private Handler mHandler;

	public SmsCodeFetcher(Context context, Handler handler) {
		mContext = context;
		// new Handler() binds to the creating thread's looper, so that thread must have one, or
		// the constructor throws.
		mHandler = handler != null ? handler : new Handler();
	}

	/**
	 * forRegister asks for a code to register the phone with; otherwise the phone must have an
	 * account already.
	 */
	public void fetchSmsCode(final String phone, boolean isLocalPhone, final boolean forRegister,
			final SmsCodeFetchListener listener) {
		LogUtil.d(TAG, "fetch sms code ", phone, " local = ", isLocalPhone, " register = ", forRegister);
		new Thread() {
			@Override
			public void run() {
				String url = QucIntfUtil.getUserCenterUrl(mContext, "UserIntf.sendSmsCode", "mobile", phone,
						"condition", forRegister ? "reg" : "login");
				String res = HttpServerAgentImpl.getInstance(mContext, null).doGetHttpResp(url);
				// A null answer becomes an errno -1 JSON, so the listener always gets text it can
				// parse.
				if (res == null) {
					res = failure(-1, "network error").toString();
				}
				final String result = res;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSmsCodeFetched(result);
					}
				});
			}
		}.start();
	}

	/**
	 * UpLineSmsRegister uses this for its own failure answers too.
	 */
	static JSONObject failure(int errno, String errmsg) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("errno", errno);
			jo.put("errmsg", errmsg);
		} catch (Exception e) {
			LogUtil.e(TAG, "failure", e);
		}
		return jo;
	}
}
