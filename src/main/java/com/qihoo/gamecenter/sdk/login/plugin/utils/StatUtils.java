/*
 * Turns request urls into short api names and sends two kinds of statistics reports: api errors by
 * POST and time costs by GET. Each report runs on its own new thread, so the caller does not wait
 * for the network. Both reports share query fields built from the SDK version, the app key, a hash
 * of the device id and the current time in milliseconds. Login and register time costs are stored
 * in SDK plug-in preferences by a save call. A later get-and-clear call returns the stored value
 * and resets it, so each value is reported once.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 *
 * 数据统计相关的
 *
 */
public class StatUtils {
	private static final String TAG = "Plugin.StatUtils";


	private static final String ERROR_STAT_BASE_URL = "http://stats.example/gamecenter/failedreport?";
	private static final String USER_CENTER_HTTPS_BASE_URL = "https://passport.example/api.php?";
	private static final String USER_CENTER_HTTP_BASE_URL = "http://login.example/intf.php?";

	private static final String TIME_STAT_BASE_URL = "http://stats.example/gamecenter/timestat?";

	public static String extractApiFromUrl(String url, final boolean isServiceLogin){
		LogUtil.d(TAG,"extractApiFromUrl Entry! url = ",url);
		// Reduces a request url to its api part: user center urls are mapped to "method=...", others lose their query
		String ret = url;
		// An empty url is replaced only for a service login; any other url goes on to the prefix
		// and query checks.
		if(TextUtils.isEmpty(url) && isServiceLogin){
			ret = "zhushouservicelogin";
		}else{
			if(url.startsWith(USER_CENTER_HTTPS_BASE_URL)){
				String method = getMethodFromUserCenterUrl(url);
				if(!TextUtils.isEmpty(method)){
					ret = USER_CENTER_HTTP_BASE_URL + "method=" + method;
					if(isServiceLogin){
						ret = ret + "&type=zhushouservicelogin";
					}
				}
			}else{
				// idx > 0 leaves a url unchanged when it has no "?" or starts with one.
				int idx = url.indexOf("?");
				if(idx > 0){
					ret = url.substring(0, idx);
				}
			}
		}
		LogUtil.d(TAG,"extract res = ",ret);
		// If encoding throws, the unencoded value is returned.
		try {
			ret = URLEncoder.encode(ret, "UTF-8");
		}catch (Exception e){

		}
		return ret;
	}

	/**
	 * Reads the query after the https base url, URL-decodes the parad value and decrypts it with
	 * the key from QucIntfUtil.getDesPrivateKey. It then reads method from the decrypted query,
	 * and returns "" when the query or parad is empty.
	 */
	private static String getMethodFromUserCenterUrl(String url){
		// query is of the form parad=encstr
		String params = url.substring(USER_CENTER_HTTPS_BASE_URL.length());
		if(!TextUtils.isEmpty(params)){
			String parad = getParamValue(params, "parad");
			if(!TextUtils.isEmpty(parad)){
				String urlDecoded = EncryptUtil.toUrlDecodeStr(parad);
				String decrypted = EncryptUtil.decryptStr(urlDecoded, QucIntfUtil.getDesPrivateKey());
				return getParamValue(decrypted, "method");
			}
		}
		return "";

	}

	/**
	 * Returns the value of the first pair whose key matches, or "" if none does. Pairs without a
	 * value are skipped, and text after a second "=" is dropped: "a=1&method=x=y" with key method
	 * gives "x".
	 */
	private static String getParamValue(String params, String key){
		String[] pairs = params.split("&");
		for(String pair : pairs){
			if(!TextUtils.isEmpty(pair)){
				String[] kv = pair.split("=");
				if(kv != null && kv.length >= 2){
					if(kv[0].equals(key)){
						return kv[1];
					}
				}
			}
		}
		return "";
	}

	/**
	 * Returns at once; the report is built and posted on a new thread, and the response is only
	 * logged.
	 */
	public static void sendApiErrorStat(final Context context, final String errcode, final String url, final String serverRet,final boolean isServiceLogin){
		LogUtil.d(TAG,"sendApiErrorStat entry! errcode = ",errcode," url = ",url," content = ",serverRet);
		new Thread(new Runnable() {
			@Override
			public void run() {
				/**
				 * sdkver	SDKver	string
				 * appid	appid	string
				 * errcode	错误码	string
				 * api	调用的接口	string
				 * mid	用户的机器码MID	string
				 * t	本地时间戳（毫秒）	string
				 */
				String sdkver = Utils.getSDKVersionName();
				String appid = Utils.getAppKey(context);
				String mid = GarvoTorMd5Util.md5Capitals(Utils.getDeviceId(context));
				long now = System.currentTimeMillis();

				// api is already URL-encoded by extractApiFromUrl; the other query values are
				// appended as they are.
				String api = extractApiFromUrl(url, isServiceLogin);
				//assemble url
				String sdkverParam = "sdkver=" + sdkver;
				String appidParam = "appid=" + appid;
				String errCodeParam = "errcode=" + errcode;
				String apiParam = "api=" + api;
				String midParam = "mid=" + mid;
				String nowParam = "t=" + now;


				String url = ERROR_STAT_BASE_URL + sdkverParam + "&" + appidParam + "&" + errCodeParam + "&" + apiParam + "&" + midParam + "&" + nowParam;
				LogUtil.d(TAG,"url = ",url);
				String content = serverRet;
				// A null server response is posted as an empty content field.
				if(content == null){
					content = "";
				}
				///. post params
				ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add( new NameValuePairImpl("content",content));

				///. do post
				String res = HttpServerAgentImpl.getInstance(context,Utils.getSDKVersionName()).doPostHttpResp(postParams,url);
				LogUtil.d(TAG,"res = ",res);
			}
		}).start();

	}

	/**
	 * api and timecost go into the GET query unencoded, so an "&" or "=" in api would split the
	 * query.
	 */
	public static void sendTimeCostStat(final Context context, final String api, final long timecost){
		LogUtil.d(TAG, "sendTimeCostStat Entry! api = ", api, " timecost = ", timecost);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sdkver = Utils.getSDKVersionName();
				String appid = Utils.getAppKey(context);
				String mid = GarvoTorMd5Util.md5Capitals(Utils.getDeviceId(context));
				long now = System.currentTimeMillis();

				//assemble url
				String sdkverParam = "sdkver=" + sdkver;
				String appidParam = "appid=" + appid;
				String timecostParam = "timecost=" + timecost;
				String apiParam = "api=" + api;
				String midParam = "mid=" + mid;
				String nowParam = "t=" + now;


				String url = TIME_STAT_BASE_URL + sdkverParam + "&" + appidParam + "&" + timecostParam + "&" + apiParam + "&" + midParam + "&" + nowParam;
				LogUtil.d(TAG, "url = ", url);

				String res = HttpServerAgentImpl.getInstance(context, Utils.getSDKVersionName()).doGetHttpResp(url);
				LogUtil.d(TAG, "res = ", res);
			}
		}).start();
	}

	public static void saveLoginTimeCost4Stat(Context context, long cost){
		LogUtil.d(TAG, "saveLoginTimeCost4Stat cost = ", cost);
		PreferenceUtils.putSDKPlugInLong(context, "last_login_time_cost", cost);
	}

	/**
	 * The value is read before the reset, so it is returned once; later calls return 0 until
	 * saveLoginTimeCost4Stat runs again.
	 */
	public static long getClearLoginTimeCost4Stat(Context context){
		long r = PreferenceUtils.getSDKPlugInLong(context, "last_login_time_cost");
		PreferenceUtils.putSDKPlugInLong(context, "last_login_time_cost", 0);
		return r;
	}

	public static void saveRegisterTimeCost4Stat(Context context, long cost, String type){
		LogUtil.d(TAG, "saveRegisterTimeCost4Stat cost = ", cost, " type = ", type);
		PreferenceUtils.putSDKPlugInLong(context, "last_reg_time_cost", cost);
		PreferenceUtils.putSDKPlugInString(context, "last_reg_type", type);
	}

	/**
	 * The register type is cleared only by getClearRegisterType4Stat, so both getters are needed
	 * to reset both values.
	 */
	public static long getClearRegisterTimeCost4Stat(Context context){
		long r = PreferenceUtils.getSDKPlugInLong(context, "last_reg_time_cost");
		PreferenceUtils.putSDKPlugInLong(context, "last_reg_time_cost", 0);
		return r;
	}

	public static String getClearRegisterType4Stat(Context context){
		String r = PreferenceUtils.getSDKPlugInString(context, "last_reg_type");
		PreferenceUtils.putSDKPlugInString(context, "last_reg_type", "");
		return r;
	}

	/**
	 * Minimal NameValuePair holding the constructor's name and value, used for the content field
	 * of the error report.
	 */
	private static class NameValuePairImpl implements NameValuePair {
		NameValuePairImpl( String strName , String strValue ) {
			mName = strName;
			mValue = strValue;
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public String getValue() {
			return mValue;
		}

		private String mName;
		private String mValue;
	}

}
