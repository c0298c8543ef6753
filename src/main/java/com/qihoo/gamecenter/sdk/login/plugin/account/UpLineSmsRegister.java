package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers the phone by an up-line SMS: the phone sends a code it made to the user centre's SMS
 * number, then asks the user centre, until the SMS has arrived, for the registration's result
 * (errno 0 for a new account, 1037 for a phone that had one, each with a temporary token).
 */
public class UpLineSmsRegister {
	private static final String TAG = "Plugin.UpLineSmsRegister";
	public static final String UPLINE_SMS_NUMBER = "1069070069";
	/**
	 * The user centre's errno while the SMS has not arrived.
	 */
	private static final int ERRNO_SMS_NOT_ARRIVED = 1041;
	private static final int POLL_INTERVAL_MS = 1000;
	private static final int POLL_TIMES = 60;

	private Handler mHandler;
	private UpLineSmsRegListener mListener;

	/**
	 * The listener is called on the thread that calls start.
	 */
	public void start(final Context context, Intent intent, UpLineSmsRegListener listener) {
		// The calling thread needs a looper; report posts the result to it.
		mHandler = new Handler();
		mListener = listener;
		final String code = genCode();
		try {
			// A send that throws reports a failure at once and starts no polling. A send that
			// fails without throwing goes unseen, and polling then runs out.
			SmsManager.getDefault().sendTextMessage(UPLINE_SMS_NUMBER, null, code, null, null);
		} catch (Exception e) {
			LogUtil.e(TAG, "send sms failed", e);
			report(SmsCodeFetcher.failure(-1, "send sms failed").toString());
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String url = QucIntfUtil.getUserCenterUrl(context, "UserIntf.getUpSmsRegResult", "code", code);
				// 60 polls, 1 s apart: about a minute, plus the request times, before giving up.
				for (int i = 0; i < POLL_TIMES; i++) {
					try {
						Thread.sleep(POLL_INTERVAL_MS);
					} catch (InterruptedException e) {
						// An interrupt ends polling and reports the no-result failure.
						break;
					}
					String res = HttpServerAgentImpl.getInstance(context, null).doGetHttpResp(url);
					LogUtil.d(TAG, "poll res = ", res);
					// A null answer or errno 1041 keeps polling; any other answer ends it, an
					// error or unparsable text included.
					if (res != null && errnoOf(res) != ERRNO_SMS_NOT_ARRIVED) {
						report(res);
						return;
					}
				}
				report(SmsCodeFetcher.failure(-1, "no registration result").toString());
			}
		}.start();
	}

	private static int errnoOf(String res) {
		try {
			return new JSONObject(res).optInt("errno", -1);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * mHandler and mListener are read when the result is reported, so a later start redirects an
	 * earlier run's result to the newer listener.
	 */
	private void report(String res) {
		final Map<String, String> result = new HashMap<String, String>();
		result.put("result", res);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onOneKeyLoginResult(result);
			}
		});
	}

	private static String genCode() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		// Eight decimal digits kept as text, so leading zeros survive, e.g. "00482915".
		for (int i = 0; i < 8; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
