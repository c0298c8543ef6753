/*
 * Decides whether the SDK can log in automatically and reports RESULT_TRUE or RESULT_FALSE to the
 * dispatcher callback. run builds the account agent and login logic. If there is no network it
 * reports false at once; otherwise AccountSvcConnector binds, and its result starts a worker
 * thread that fetches remote user names. The names, or null on any failure, come back through
 * onGotUserList, which posts the decision and the disconnect onto the handler created in run. run
 * must be called on a thread with a Looper, because new Handler() binds to it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAutoLoginTask implements ExecutorLayer, IAccountSvcConListener, UserListListener {
	private static final String TAG = "Plugin.CheckAutoLoginTask";
	/**
	 * These two JSON strings are the only payloads ever passed to onFinished.
	 */
	private static final String RESULT_TRUE = "{\"errno\":0, \"autologin\":\"true\"}";
	private static final String RESULT_FALSE = "{\"errno\":0, \"autologin\":\"false\"}";

	private Context mContext;
	private UserManager mUserManager;
	private IDispatcherCallback mCallback;
	private Intent mIntent;

	private AccountAgent mAccountAgent;
	private LoginLogic mLoginLogic;
	/**
	 * The limit on how many remote user names getUserList is asked for.
	 */
	private static final int MAX_USER_NUM = 10;
	private AccountSvcConnector mConnector;
	private Handler mHandler;

	public CheckAutoLoginTask(Context context) {
		this.mContext = context;
	}

	@Override
	public void run(Context context, int protocolVer, Intent intent, IDispatcherCallback callback) {
		LogUtil.d(TAG, "begin CheckAutoLoginTask... ");
		mIntent = intent;
		// The handler captures the caller's Looper, so the final check and the callback run back
		// on that thread rather than on the worker thread.
		mHandler = new Handler();
        mCallback = callback;
		mAccountAgent = new AccountAgent(mContext, mIntent);
		mLoginLogic = new LoginLogic(mContext, mIntent, mAccountAgent);
		if (!Utils.isNetAvailable(context)) {
			LogUtil.d(TAG, "net work unavilable! can not auto login");
			// No connector is created offline, so no user list is fetched and no disconnect
			// follows.
			execResult(RESULT_FALSE);
		} else {
			mConnector = new AccountSvcConnector(mContext, mIntent,mLoginLogic);
			mConnector.doConnect(this);
		}
	}

	@Override
	public void onAccountSvcConnectRes(IAccountService service) {
		LogUtil.d(TAG, "service interface " + (service == null ? "null!" : "getted!"));
        fetchRemoteUserList(this);
	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}

    @Override
    public void onGotUserList(String[] userList) {
        LogUtil.d(TAG, "onGotUserList Entry!");
        printLog(userList);
        // procRemoteUsers runs on the worker thread; only the decision and the disconnect are
        // posted to the handler.
        final LinkedList<String> remoteUserNames = mLoginLogic.procRemoteUsers(userList);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkAutoLoginState(remoteUserNames);
                // The disconnect comes after the check because checkAutoLoginState still asks
                // mConnector for the service interface.
                mConnector.doDisConnect();
            }
        });
    }

    private void printLog(String[] userList) {
        LogUtil.d(TAG, "userList=");
        if (userList != null)
            for (String s : userList) {
                if (s != null)
                    LogUtil.d(TAG, s);
                else
                    LogUtil.d(TAG, "null");
            }
        else
            LogUtil.d(TAG, "list null");
    }


	/**
	 * The account service call runs on a new thread because a binder call blocks until the remote
	 * side answers.
	 */
	private void fetchRemoteUserList(final UserListListener listener) {
		LogUtil.d(TAG, "fetchRemoteUserList Entry!");
		// query the service's user list on a worker thread
		new Thread() {
			@Override
			public void run() {
				IAccountService accountService = mConnector.getServiceInterface();
				if (accountService != null) {
					String cpid = mContext.getPackageName();
					String authKey = ExtraUtils.getAppKey(mContext, mIntent);
					// The call fills the second slot with JSON whose "account" value holds
					// semicolon-separated names, most recent first; for example "a;b" becomes
					// {"a","b"}.
					String[] resultInfo = new String[2];
					try {
						int errno = accountService.getUserList(cpid, authKey, MAX_USER_NUM, resultInfo);
						LogUtil.d(TAG, "AccountService.getUserList errno=" + errno);
						if (errno == 0) {
							LogUtil.d(TAG, "result[0]=" + (resultInfo[0] == null ? "null" : resultInfo[0]));
							LogUtil.d(TAG, "result[1]=" + (resultInfo[1] == null ? "null" : resultInfo[1]));
							String jsonString = resultInfo[1];
							try {
								JSONObject json = new JSONObject(jsonString);
								String userList = json.getString("account");
								LogUtil.d(TAG, "统一登录器的用户(最近在前):" + userList);
								String[] userNameArray = userList.split(";");
								listener.onGotUserList(userNameArray);
								// The return skips the null report. No service, a nonzero errno,
								// bad JSON or a thrown exception all fall through to report null
								// instead.
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								LogUtil.d(TAG, "统一登录器的用户(最近在前): 空");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                listener.onGotUserList(null);
			}
		}.start();
	}

	private void checkAutoLoginState(LinkedList<String> remoteUserList) {
		LogUtil.d(TAG, "checkAutoLoginState Entry!");
		// 读取用户列表
		mUserManager = mLoginLogic.initUserManager(remoteUserList);
		// 当未登出情况下才允许使用服务自动登录
		if (isAccountLogout()) {
			LogUtil.d(TAG, "detect can not auto login due to logout last time!");
			execResult(RESULT_FALSE);
		} else {
			UserManager.UserInfo curr = mUserManager.getCurrUserInfo();
			// All four conditions must hold for the service path. For example, a bound service
			// whose current user is missing from the remote list falls through to the local SDK
			// check.
			IAccountService accountService = mConnector.getServiceInterface();
			// 优先支持由服务启动的SDK总是可以自动登录
			if (accountService != null && 
					curr != null && 
					mUserManager.isUserRemoteExist(curr.getUserName()) &&
					curr.isPwdAutoOrPwdMd5()) {
				LogUtil.d(TAG, "detect can auto login by service");
				execResult(RESULT_TRUE);
			} else if (canAutoLoginBySdkSelf()) {
				execResult(RESULT_TRUE);
			} else {
				LogUtil.d(TAG, "detect can not auto login at all!");
				execResult(RESULT_FALSE);
			}
		}

	}

	/**
	 * Counts as logged out when local users exist but no last user name is saved. Two local users
	 * with an empty last name give true; no local users give false even with an empty name.
	 */
	private boolean isAccountLogout() {
		return mUserManager.getLocalUserInfo() != null 
				&& mUserManager.getLocalUserInfo().size() > 0 
				&& TextUtils.isEmpty(PreferenceUtils.getLastUserName(mContext));
	}

	private void execResult(final String result) {
		if(mHandler != null) {
			// Posting with a zero delay runs the callback on the handler's thread after the
			// current work finishes, never inline.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						LogUtil.d(TAG, "result is" + result);
						mCallback.onFinished(result);
					}
				}
			}, 0);
		}
	}

	// 检测本地（SDK）账号判断是否可以自动登录
	private boolean canAutoLoginBySdkSelf() {
		LogUtil.d(TAG, "canAutoLoginBySdkSelf Entry!");
		boolean ret = false;
		UserManager.UserInfo uinfo = mUserManager.getCurrUserInfo();
		if (uinfo != null) {
			String account = uinfo.getUserName();
			if (!TextUtils.isEmpty(account)) {
				String pwd = uinfo.getPassword();
				// A non-empty password of exactly 32 characters is enough. Any other password
				// falls back to looking up a cached qt for the account in UserTokenQTDBHelper.
				if (!TextUtils.isEmpty(pwd) && pwd.length() == 32) {
					ret = true;
					LogUtil.d(TAG, "detect can auto login by username and pwd!");
				} else {
					String qt = UserTokenQTDBHelper.getInstance(mContext).getQtByAccount(account);
					if (!TextUtils.isEmpty(qt)) {
						ret = true;
						LogUtil.d(TAG, "detect can auto login by cached qt!");
					}
				}
			}

		}
		return ret;
	}

}
