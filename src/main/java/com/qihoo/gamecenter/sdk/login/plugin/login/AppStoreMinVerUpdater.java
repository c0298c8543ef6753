/*
 * On the first checkDownloadMinVerCfg call in the process, starts a thread that GETs a JSON config
 * and stores its integer "min_ver" in preferences. Later calls return at once.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONObject;

/**
 * Fetches, once a process, the lowest version of the account service app that the plugin binds
 * to, and stores it as "appstore_service_min_ver".
 */
public class AppStoreMinVerUpdater {
	private static final String TAG = "Plugin.AppStoreMinVerUpdater";
	private static final String MIN_VER_CFG_URL = "http://static.example/gamecenter/appstore_min_ver.json";
	private static AppStoreMinVerUpdater sInstance;

	private Context mContext;
	private boolean mChecked = false;

	private AppStoreMinVerUpdater(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized AppStoreMinVerUpdater getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppStoreMinVerUpdater(context);
		}
		return sInstance;
	}

	public synchronized void checkDownloadMinVerCfg() {
		if (mChecked) {
			return;
		}
		// Set before the thread starts and never reset, so even a failed download is not tried
		// again in this process.
		mChecked = true;
		new Thread() {
			@Override
			public void run() {
				String res = HttpServerAgentImpl.getInstance(mContext, Utils.getSDKVersionName())
						.doGetHttpResp(MIN_VER_CFG_URL);
				try {
					// A failed request gives null. That, unreadable JSON, or a missing or
					// non-numeric min_ver all land in the catch, leaving any stored value as it
					// was.
					int minVer = new JSONObject(res).getInt("min_ver");
					PreferenceUtils.putInt(mContext, "appstore_service_min_ver", minVer);
					LogUtil.d(TAG, "min ver = ", minVer);
				} catch (Exception e) {
					LogUtil.d(TAG, "no min ver cfg: ", res);
				}
			}
		}.start();
	}
}
