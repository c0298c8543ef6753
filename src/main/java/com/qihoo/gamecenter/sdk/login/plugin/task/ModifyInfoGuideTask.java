/*
 * Checks a logged-in account's profile and, depending on a bit mask and locally stored choices,
 * opens at most one screen asking the user to bind a phone, change the nickname or change the
 * headshot. doModifyGuid fetches the account info on a worker thread, builds a '|'-separated list
 * of wanted steps and hands it back through mHandler. onGetAccountInfo then starts the matching
 * ContainerActivity screen with a registered callback. The listener receives, via the same
 * handler, the screen's JSON result tagged with the step taken, or null when nothing was shown or
 * the step returned no data.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.Constants;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.Utils.BindUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoGuideTask {
	private static final  String TAG="Plugin.ModifyInfoGuidTask";
	private Context mContext;
	/**
	 * Created on the constructing thread, so that thread must have a Looper; both the account-info
	 * result and the listener call are posted through it, which moves them off the worker thread.
	 */
	private Handler mHandler = new Handler();
	private ModifyInfoListener mListener = null;
	private boolean mIsUILandScape = false;
	private boolean mIsUIBgTransparent = false;
	/**
	 * Bit mask read by checkGuideFlg: 1 allows the nickname step, 2 the phone binding step, 4 the
	 * headshot step.
	 */
	private int mGuideFlg = 0;
	public ModifyInfoGuideTask(Context context, boolean isUILandscape, boolean isUIBgTrans, int guideFlg) {
		mContext = context;
		mIsUILandScape = isUILandscape;
		mIsUIBgTransparent = isUIBgTrans;
		mGuideFlg = guideFlg;
	}
	
	public interface ModifyInfoListener {
		void onModifyFine(JSONObject joRes);
	}
	
	/**
	 * The listener is stored before the thread starts; it gets null if the request fails or no
	 * step applies.
	 */
	public void doModifyGuid(final String account, ModifyInfoListener listener) {
		mListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = ProfileUtils.getAccountInfoUrl(mContext, account, "q", Utils.getSDKVersionCode());
				LogUtil.d(TAG, "get account info url = " + url);
				String res = HttpServerAgentImpl.getInstance(mContext, Utils.getSDKVersionName()).doGetHttpResp(url);
				LogUtil.d(TAG, "get account info res = " + res);
				try {
					JSONObject joRes = new JSONObject(res);
					int errno = joRes.optInt("errno", -1);
					if (errno == 0) {
						JSONObject joData = joRes.optJSONObject("data");
						if (joData != null) {
							String modify = "";
							// The phone step is offered only if the user has not refused binding,
							// this qid is not already recorded as bound, bit 2 is set and the
							// profile has no non-empty secmobile.number.
							boolean refusebind = BindUtils.isRefuseBind(mContext);
							boolean hasbindbefore = BindUtils.getBind(mContext, CookieUtils.getQid());
							if (!refusebind && !hasbindbefore && checkGuideFlg(2)) {
								boolean hasBind = false;
								JSONObject joSecMobile = joData.optJSONObject("secmobile");
								if (joSecMobile != null) {
									String phone = joSecMobile.optString("number", null);
									if (!TextUtils.isEmpty(phone)) {
										hasBind = true;
									}
								}
								if(!hasBind) modify += Constants.UserInfoModify.BIND_PHONE + "|"; //绑定手机
							}
							if (checkGuideFlg(1)) {
								String nickname = joData.optString("nickname", null);
								// An empty nickname, or one starting with "360U", is treated as
								// not yet chosen by the user.
								if(TextUtils.isEmpty(nickname) || nickname.startsWith("360U")){
									modify +=Constants.UserInfoModify.MODIFY_NICK+"|";//修改昵称
								}
							}
							boolean hasModifyHeadshot = ProfileUtils.getModifyHeadShot(mContext, CookieUtils.getQid());
							boolean refuseModifyHeadshot = ProfileUtils.isrefuseModifyHeadShot(mContext, CookieUtils.getQid());
							// head_flag is read as an int; only the value 1 queues the headshot
							// step.
							int head_flag = joData.optInt("head_flag", 0);//注意：是int类型
							if (!hasModifyHeadshot && !refuseModifyHeadshot && checkGuideFlg(4)) {
								if (1 == head_flag) {
									modify +=Constants.UserInfoModify.MODIFY_HEAD+"|";
								} else {
									// Any other head_flag records the headshot as already modified
									// for this qid, so later runs skip the headshot step without
									// asking.
									ProfileUtils.setModifyHeadShot(mContext, CookieUtils.getQid(), true);
								}
							}
							// Example: with mGuideFlg 3, no stored refusal or binding, no
							// secmobile number and nickname "360U123", modify holds BIND_PHONE
							// then MODIFY_NICK, each followed by "|"; an empty string here ends in
							// a null listener result.
							notifyAccountInfo(modify);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on a nonzero or missing errno, a missing data object, or any exception
				// such as an unparseable reply, and leads to a null listener result.
				notifyAccountInfo(null);
			}
			
		}).start();
	}
	
	private void notifyAccountInfo(final String modify) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onGetAccountInfo(modify);
			}
		});
	}
	
	/**
	 * Only one screen is opened per run, chosen in the priority nickname, then phone, then
	 * headshot, regardless of the order in the string; e.g. a list holding both phone and nickname
	 * opens only the nickname screen.
	 */
	private void onGetAccountInfo(String modify) {
		if (!TextUtils.isEmpty(modify)) {
			if (modify.contains(Constants.UserInfoModify.MODIFY_NICK)) {
				runModifyNickNameTask(mContext);
				return;
			}			
			if (modify.contains(Constants.UserInfoModify.BIND_PHONE)) {
				runBindPhoneNumberTask(mContext);
				return;
			}
			if (modify.contains(Constants.UserInfoModify.MODIFY_HEAD)) {
				runModifyHeadShotTask(mContext);
				return;
			}
		}
		notifyResult(null);
	}
	
	 private void runModifyNickNameTask(Context context) {//跳转到昵称界面
	        Intent modifyNickIntent = new Intent();
	        // function_code selects the screen inside ContainerActivity; this screen also hides
	        // the close icon, unlike the other two.
	        modifyNickIntent.putExtra("function_code", 12);
	        modifyNickIntent.putExtra("screen_orientation", mIsUILandScape);
	        modifyNickIntent.putExtra("login_bg_transparent", mIsUIBgTransparent);
	        modifyNickIntent.putExtra("is_from_login", true);
	        modifyNickIntent.putExtra("login_show_close_icon", false);
	        modifyNickIntent.setClassName(context.getPackageName(), ContainerActivity.class.getName());
	        // The callback is registered first so its id can travel in the intent; the screen's
	        // returned JSON gets MODIFY_NICK set to 1, while empty or unparseable data yields
	        // null.
	        long callbackId = ActivityCallbackManager.addCallback(new IDispatcherCallback() {
	            @Override
	            public void onFinished(String data) {
	            	LogUtil.d(TAG, "runModifyNickNameTask res: " + data);
	                JSONObject joData = null;
	                if (!TextUtils.isEmpty(data)) {
	                    try {
							joData = new JSONObject(data);
							joData.put(Constants.UserInfoModify.MODIFY_NICK, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }                
	                notifyResult(joData);
	            }
	        });
	        modifyNickIntent.putExtra("callback_id", callbackId);
			context.startActivity(modifyNickIntent);
		}  
	 
	  private void runModifyHeadShotTask(Context context) {
	        Intent modifyHeadshotIntent = new Intent();
	        modifyHeadshotIntent.putExtra("function_code", 8);
	        modifyHeadshotIntent.putExtra("screen_orientation", mIsUILandScape);
	        modifyHeadshotIntent.putExtra("login_bg_transparent", mIsUIBgTransparent);
			modifyHeadshotIntent.putExtra("is_from_login", true);
	        modifyHeadshotIntent.setClassName(context.getPackageName(), ContainerActivity.class.getName());
	        long callbackId = ActivityCallbackManager.addCallback(new IDispatcherCallback() {
	            @Override
	            public void onFinished(String data) {
	            	 LogUtil.d(TAG, "runModifyHeadShotTask res: " + data);
	                JSONObject joData = null;
	                if (!TextUtils.isEmpty(data)) {
	                    try {
							joData = new JSONObject(data);
							// Same pattern as the nickname screen, tagging the returned JSON with
							// MODIFY_HEAD.
							joData.put(Constants.UserInfoModify.MODIFY_HEAD, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }
	                notifyResult(joData);
	            }
	        });
	        modifyHeadshotIntent.putExtra("callback_id", callbackId);
			context.startActivity(modifyHeadshotIntent);
		}  
	  
	  private void runBindPhoneNumberTask(Context context) {
	        Intent bindPhoneIntent = new Intent();
	        bindPhoneIntent.putExtra("function_code", 7);
	        bindPhoneIntent.putExtra("screen_orientation", mIsUILandScape);
	        bindPhoneIntent.putExtra("login_bg_transparent", mIsUIBgTransparent);
	        bindPhoneIntent.putExtra("is_from_login", true);
	        bindPhoneIntent.setClassName(context.getPackageName(), ContainerActivity.class.getName());
	        long callbackId = ActivityCallbackManager.addCallback(new IDispatcherCallback() {
	            @Override
	            public void onFinished(String data) {
	            	LogUtil.d(TAG, "runBindPhoneNumberTask res = " + data);
	                JSONObject joObj = null;
	                if (!TextUtils.isEmpty(data)) {
	                    try {
							joObj = new JSONObject(data);
							// Only JSONException is caught here; parsed data is tagged with
							// BIND_PHONE, and empty or unparseable data yields null.
							joObj.put(Constants.UserInfoModify.BIND_PHONE, 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                }
	                notifyResult(joObj);
	            }
	        });
	        bindPhoneIntent.putExtra("callback_id", callbackId);
			context.startActivity(bindPhoneIntent);
		}  
	 
	 /**
	  * With no listener nothing is posted; otherwise the call is always posted to mHandler's
	  * thread, even when already on it.
	  */
	 private void notifyResult(final JSONObject joRes) {
		 if (mListener != null) {
			 mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onModifyFine(joRes);
				}
			});			 
		 }
	 }
	 
	 /**
	  * True only if every bit of flgBit is set, e.g. mGuideFlg 5 passes 1 and 4 but not 2.
	  */
	 private boolean checkGuideFlg(int flgBit) {
		 return (mGuideFlg & flgBit) == flgBit;
	 }
}
