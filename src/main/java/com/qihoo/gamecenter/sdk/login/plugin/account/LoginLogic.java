/*
 * Runs an account login. Callers set the account, password, method type and token through setters,
 * build a Login with genLogin, and pass it to doLogin. doLogin hands it to the AccountAgent,
 * wrapping the caller's listener so that onLoginReturn can drop stale results, show the welcome or
 * guide UI and record the time cost. The class also binds the account-center service once its
 * version and signing key pass checks, and passes the resulting IAccountService to the
 * AccountAgent. It merges remote user lists and successful login results into local storage, and
 * the current LoginListener is static, so all instances share it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ISyncUserInfo;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WellcomeToGame;
import com.qihoo.gamecenter.sdk.login.plugin.task.ModifyInfoGuideTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.StatUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Implements ISyncUserInfo with syncing turned off: isSyncUserInfo returns false and setUserInfo
 * does nothing, so only getUserInfo reads shared data.
 */
public class LoginLogic implements ISyncUserInfo {

	private final static String TAG = "Plugin.LoginLogic";
    /**
     * doLogin compares the cached service version against this. Any lower value, including the -2
     * "not yet queried" value, forces the SDK path for every method except the app store service
     * one.
     */
    private static final int MIN_SUPPORT_ENCRYPT_APP_STORE_VER = 70;
	
	private IAccountService mAccountService;
	
	private UserManager mUserManager = null;
	private int mLoginMethodType = Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
	LoginByTokenParam mTokenLoginParam = null;
	private boolean mIsLoginLocalPhone = false;
	private boolean mIsManualLogin = false;
	private String mCurLoginAccount = null;
	private String mCurLoginPwd = null;
	private String mLoginQT = null;
	
	/**
	 * -2 means the version has not been queried yet. canBindAppStoreService fills it in on first
	 * use and afterwards reuses the cached value.
	 */
	private int mAppStoreServiceVer = -2;
	private int mGameBoxVer = -2;
	
	private AccountAgent mAccountAgent;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Set by doLogin and read by onLoginSuccess and onLoginReturn to measure how long the login
	 * took.
	 */
	private long mLoginStartTime;
	private long mBindServiceStartTime;
	private ServiceConnection mServiceConnection;

	private boolean mIsUILandScape = false;
	private boolean mIsUIBgTransparent = true;
	private LoginLogicCallBack mLogicCallBack = null;
	
	/**
	 * Static, so it is shared across every LoginLogic instance. onLoginReturn compares against it
	 * to tell whether a result still belongs to the active login.
	 */
	private static LoginListener mCurLoginListener = null;

	public LoginLogic(Context context, Intent intent, AccountAgent accountAgent) {
		this.mContext = context;
		this.mIntent = intent;
		this.mAccountAgent = accountAgent;
	}

	/**
	 * A null intent is replaced with an empty one because onLoginReturn and checkShowWellcome read
	 * extras from mIntent without a null check. The user manager starts with no remote user names.
	 */
	public static LoginLogic initMiniCfgLoginLogic(Context context, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		AccountAgent accountAgent = new AccountAgent(context, intent);
		LoginLogic logic = new LoginLogic(context, intent, accountAgent);
		logic.initUserManager(null);
		return logic;
	}
	
    private static final String SYNC_USERINFO_KEY = "login_service_curuser";

	@Override
	public boolean isSyncUserInfo() {
		return false;
	}

	@Override
	public String getUserInfo(Context context) {
        // Reads the first row whose key column equals SYNC_USERINFO_KEY and returns its value
        // column. The result is null when there is no row, the cursor is null, or the query
        // throws, which is only logged.
        String username = null;
        
        try {
            ContentResolver resolver = context.getContentResolver();
            
            Cursor cur = resolver.query(SYNC_USERINFO_URI, null, "key=?",
                    new String[] { SYNC_USERINFO_KEY }, null);
            
            if (cur != null && cur.moveToFirst()) {
                int valueColumnIndex = cur.getColumnIndex(VALUE_COLUMN_NAME);
                
                username = cur.getString(valueColumnIndex);
            }
            
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
			LogUtil.e(TAG, "getUserInfo error is " + e.getLocalizedMessage());
        }
        
		return username;
	}

	@Override
	public void setUserInfo(Context context, String userInfo) {
		//do nothing
	}
	
	public AccountAgent getAccountAgent() {
		return mAccountAgent;
	}
	
	public IAccountService getAccountService() {
		return mAccountService;
	}
	
	public void setLoginMethodType(int type) {
		mLoginMethodType = type;
	}
	
	public int getLoginMethodType() {
		return mLoginMethodType;
	}
	
	public void setTokenLoginParam(LoginByTokenParam param) {
		mTokenLoginParam = param;
	}
	
	public LoginByTokenParam getTokenLoginParam() {
		return mTokenLoginParam;
	}
	
	public void setIsLocalPhone(boolean is) {
		mIsLoginLocalPhone = is;
	}
	
	public boolean getIsLocalPhone() {
		return mIsLoginLocalPhone;
	}
	
	public void setIsManualLogin(boolean is) {
		mIsManualLogin = is;
	}
	
	public boolean getIsManualLogin() {
		return mIsManualLogin;
	}
	
	public void setCurLoginAccount(String account) {
		mCurLoginAccount = account;
	}
	
	public String getCurLoginAccount() {
		return mCurLoginAccount;
	}
	
	public void setCurLoginPwd(String pwd) {
		mCurLoginPwd = pwd;
	}
	
	public String getCurLoginPwd() {
		return mCurLoginPwd;
	}
	
	public void setLoginQT(String qt) {
		mLoginQT = qt;
	}
	
	public String getLoginQT() {
		return mLoginQT;
	}
	
	public UserManager initUserManager(LinkedList<String> remoteUserNames) {
		mUserManager = new UserManager(mContext, remoteUserNames);
		return mUserManager;
	}
	
	public UserManager getCurUserManager() {
		return mUserManager;
	}
	
	/**
	 * Synchronized and static because the listener is shared state. Replacing a different non-null
	 * listener cancels it first, while passing the same listener again or clearing from null
	 * cancels nothing.
	 */
	public synchronized static void setCurLoginListener(LoginListener lsnr) {
		if (mCurLoginListener != lsnr && mCurLoginListener != null) {
			mCurLoginListener.setCancelled();
		}
		mCurLoginListener = lsnr;
	}
	
	public LoginListener getCurLoginListener() {
		return mCurLoginListener;
	}
	
	public void setUIIsLandScape(boolean isLandScape) {
		mIsUILandScape = isLandScape;
	}
	
	public boolean getUIIsLandScape() {
		return mIsUILandScape;
	}
	
	public void setUIBgTransparent(boolean isTransparent) {
		mIsUIBgTransparent = isTransparent;
	}
	
	public boolean getUIBgTransparent() {
		return mIsUIBgTransparent;
	}
	
	public void setLogicCallBack(LoginLogicCallBack callback) {
		mLogicCallBack = callback;
	}
	
	/**
	 * Replaces the current listener before calling the agent, so any earlier login still in flight
	 * gets cancelled and its result is ignored by onLoginReturn. isForceUseSdk is only ever raised
	 * here, never cleared.
	 */
	public void doLogin(final LoginListener listener, final Login login , boolean isForceUseSdk) {
		mLoginStartTime = System.currentTimeMillis();
		LoginLogic.setCurLoginListener(listener);
		
		if (mAppStoreServiceVer < MIN_SUPPORT_ENCRYPT_APP_STORE_VER) {
			LogUtil.d(TAG, "detect appstore not support encrypt! appver = " + mAppStoreServiceVer);
			LogUtil.d(TAG, "login method = " + login.getLoginMethodType());
			
			if (login.getLoginMethodType() != Login.LOGIN_METHOD_TYPE.LOGINTYPE_APPSTORE_SERVICE) {
				LogUtil.d(TAG, "force use sdk!");
				isForceUseSdk = true;
			}
		}
		
		// The wrapper routes the agent's result through onLoginReturn, which applies the stale
		// check, the welcome UI, the optional guide and the stat before the caller's listener sees
		// it.
		LoginListener listenerWrap = new LoginListener() {
			@Override
			public void onLoginResult(JSONObject jsonObj) {
				onLoginReturn(login.getUsername(), jsonObj, listener);
			}
		};
		mAccountAgent.doLogin(listenerWrap, login, isForceUseSdk);
	}
	
	public void showLoginOkWellComeUI(String userName, String sdkVer) {
		wellcomeToGame(userName, Resources.getString(Resources.string.user360), sdkVer);
	}
	

	/**
	 * 判断是否要同步游戏大厅帐号信息
	 */
    public void syncGameBoxUserInfo() {		
		LogUtil.d(TAG, "syncGameBoxUserInfo Entry!");

		// In this class isSyncUserInfo returns false, so the method stops here unless a subclass
		// overrides it.
		if (!isSyncUserInfo()) {
			LogUtil.d(TAG, "Gamebox version too small!");
			return;
		}
		
		String curGameBoxUser = getUserInfo(mContext);
		LogUtil.d(TAG, "gb name is : "
				+ (curGameBoxUser == null ? "null" : curGameBoxUser));

		if (!TextUtils.isEmpty(curGameBoxUser)) {
			String curGameUser = PreferenceUtils.getLastUserName(mContext);
			
			// The shared user is added to a fresh UserManager only when it differs from the last
			// local user. It reuses any stored password, falls back to "auto", and becomes the
			// last user only if none was recorded.
			if (!curGameBoxUser.equals(curGameUser)) {
				UserManager manager = new UserManager(mContext,null);
				String password = manager.getStorePwdByName(curGameBoxUser);
				if (TextUtils.isEmpty(password)) {
					password = "auto";
				}
                LogUtil.d(TAG, "add user name: " + curGameBoxUser);
				manager.addUserNameAndPassword(curGameBoxUser, password);
				if (TextUtils.isEmpty(curGameUser)) {
					PreferenceUtils.saveLastUserName(mContext, curGameBoxUser);
				}
			}
		}	
	}
    
    /**
     * 判断当前应用有没绑定appstore帐号权限
     */
    public boolean canBindAppStoreService() {
        LogUtil.d(TAG, "canBindAppStoreService Entry!");
        
        // Queried lazily and cached, so later calls and doLogin see the same value without asking
        // the system again.
        if (-2 == mAppStoreServiceVer) {
            mAppStoreServiceVer = AccountUtils.getAppStoreAccountServiceVersion(mContext);
        }
        LogUtil.d(TAG, "AppStore Service Ver: " + mAppStoreServiceVer);
        
        int nMinVer = PreferenceUtils.getInt(mContext, "appstore_service_min_ver");
        // A missing or non-positive preference falls back to 30. For example, version 45 with the
        // preference unset gives a minimum of 30, so the result is true.
        if (nMinVer <= 0) {
            nMinVer = 30;
        }
        LogUtil.d(TAG, "min AppStore ver: " + nMinVer);
        
        return mAppStoreServiceVer >= nMinVer;
    }
    
    public boolean bindAppStoreService(AppStoreServiceBindListener listener) {
        boolean isBindSuccess = false;
        
        if (canBindAppStoreService()) {
            // getBindParams is read positionally: index 0 is the package, 1 is the class, and 2 is
            // the public key that the signature check expects.
            String[] params = AccountConstants.getBindParams(AccountConstants.BIND_TARGET_ACCOUNT_CENTER);
            isBindSuccess = doBindService(params[0], 
                    params[1], 
                    params[2], listener);
        }
        
        return isBindSuccess;
    }
    
    public void unBindAppStoreService() {
        // Unbinds whether or not the connection has delivered a service, or still holds one.
        if (null != mServiceConnection) {
            // Exceptions are swallowed, so calling this when the connection was never registered,
            // or a second time, does not propagate an error.
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {}
        }
    }
    
    /**
     * 处理从360账号服务器拉下来的账号列表
     * @param userList 完整的360账号列表
     * @return 要添加进本地的用户列表
     */
    public LinkedList<String> procRemoteUsers(String[] userList) {
        // Walks the list from the end, skipping empty names and shadow accounts. Non-phone
        // accounts are added in reverse order, and only one local phone account is kept, the
        // earliest in the array, and appended last. For example, [a, p1, b, p2] with p1 and p2 as
        // phone accounts yields [b, a, p1].
        LinkedList<String> remoteUserNames = new LinkedList<String>();
        
        if (null != userList) {
            LogUtil.d(TAG, "remote users: ");
            for (String user : userList) {
                LogUtil.d(TAG, user);
            }
            LogUtil.d(TAG, "remote users end");
            
            String strQTAccount = null;
            if (null != userList && userList.length > 0) {
                for (int i = userList.length - 1; i >= 0; --i) {
                    if (!TextUtils.isEmpty(userList[i]) && !LoginUtils.isShadowAccount(mContext, userList[i])) {
                        if (Utils.isLocalPhoneAccount(mContext, userList[i])) {
                            strQTAccount = userList[i];
                        } else {
                            remoteUserNames.add(userList[i]);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(strQTAccount)) {
                remoteUserNames.add(strQTAccount);
                LogUtil.d(TAG, "add phone account " + strQTAccount);
            }
        }
        
        return remoteUserNames;
    }
    
    /**
     * 处理登陆成功的用户数据
     */
    public void onLoginSuccess(JSONObject res, String userName, String pwd, boolean isPwdChanged) {
        LogUtil.d(TAG, "onLoginSuccess Entry!");
        
        // The order matters. saveQid reads res.user.qid and saveTokenAccountAndQT stores
        // res.toString() before trimLoginResult removes "user". addQtQid then writes qt and qid
        // into res.data, which the listener receives.
        saveUserNameAndPwd(userName, pwd, mIsManualLogin, isPwdChanged);
        resetLoginData(userName);
        saveQid(res);
        saveLocalPhoneAccountInfo(userName);
        saveTokenAccountAndQT(res, userName);        
        trimLoginResult(res);
        addQtQid(res);
        LogUtil.d(TAG, "login cost = " + (System.currentTimeMillis() - mLoginStartTime));
    }
    
    public void resetLoginState() {
        LogUtil.d(TAG, "resetLoginState Entry!");
        
        // Clearing the static listener cancels the one in flight, so its later result is dropped
        // in onLoginReturn.
        setCurLoginListener(null);
        mLoginMethodType = Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
        mTokenLoginParam = null;
        mIsLoginLocalPhone = false;
        mIsManualLogin = false;
        mCurLoginAccount = null;
        mCurLoginPwd = null;
    }
    
    /**
     * Built entirely from the state set through the setters, so setCurLoginAccount,
     * setCurLoginPwd, setLoginMethodType and the optional token parameter must be set before this
     * call.
     */
    public Login genLogin(boolean isAutoLogin, boolean isMemoryPwd, String sysCaptcha, String uuid) {
        Login login = new Login();
        login.setAutologin(isAutoLogin);
        
        // The captcha pair is applied only when a system captcha is given, with uuid passed
        // through setCaptcha. Otherwise both are left unset.
        if (!TextUtils.isEmpty(sysCaptcha)) {
            login.setSystemCaptcha(sysCaptcha);
            login.setCaptcha(uuid);
        }

        login.setPassword(mCurLoginPwd);
        login.setIsMemoryPwd(isMemoryPwd);
        login.setUsername(mCurLoginAccount);
        login.setLoginMethodType(mLoginMethodType);
        if (null != mTokenLoginParam) {
            login.setToken(mTokenLoginParam.getToken());
            login.setNewPassWord(mTokenLoginParam.getNewPwd());
        }
        
        if (!TextUtils.isEmpty(mLoginQT)) {
            login.setLoginQT(mLoginQT);
        }
        
        return login;
    }
    
    private void saveUserNameAndPwd(String userName, String pwd, boolean isManualLogin, boolean isPwdChanged) {
        LogUtil.d(TAG, "saveUserNameAndPwd Entry!");
        LogUtil.d(TAG, "userName = " + userName);
        LogUtil.d(TAG, "isManualLogin = " + isManualLogin);
        LogUtil.d(TAG, "isPwdChanged = " + isPwdChanged);
        LogUtil.d(TAG, "logintype = " + mLoginMethodType);
      
        // Requires initUserManager to have run, because mUserManager is dereferenced without a
        // check. Both branches store "auto" as the password for this user name.
        UserManager.UserInfo userinfo = mUserManager.getUserInfo(userName);

        if ((mLoginMethodType == Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD) || (userinfo != null && userinfo.isPwdMd5())) {
        	String convertedPwd = "auto";
            LogUtil.d(TAG, "convertedPwd = " + convertedPwd);
            mUserManager.addUserNameAndPassword(userName, convertedPwd);
        } else {
            mUserManager.addUserNameAndPassword(userName,"auto");
        }
    }

    private void resetLoginData(String userName) {
        PreferenceUtils.saveLastUserName(mContext, userName);
        if (isSyncUserInfo()) {
            setUserInfo(mContext, userName);
        }
        // Stored through the plugin's boolean preference after every successful login, regardless
        // of login type.
        PreferenceUtils.putSDKPlugInBoolean(mContext, "gamecenter_sdk_plugin_key_excute_bind", true);
    }
    
    private void saveLocalPhoneAccountInfo(String userName) {
        // Only local phone logins are recorded. The account is saved as the QT login account only
        // when the cookie store currently holds a non-empty value.
        if (mIsLoginLocalPhone) {
            if (null != mTokenLoginParam) {
                LogUtil.d(TAG, "Token param have data");
            }
            
            String strQT = CookieUtils.getCookie();
            if (!TextUtils.isEmpty(strQT)) {
                LogUtil.d(TAG, "save qt");
                Utils.saveQTLoginAccount(mContext, userName);
            }
        }
    }
    
    private boolean doBindService(String pPkgName, String pClsName, final String pLegalPublicKey, final AppStoreServiceBindListener listener) {
        mBindServiceStartTime = System.currentTimeMillis();
        
        boolean isBindSuccess = false;
        
        // Each call replaces mServiceConnection, so unBindAppStoreService always acts on the
        // connection from the most recent bind attempt.
        mServiceConnection = new ServiceConnection() {
            // Only the first onServiceConnected tells the listener; a reconnect after
            // onServiceDisconnected only restores the service.
            boolean mInited = false;
            
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Both fields are cleared so that the AccountAgent stops using the dead binder
                // until onServiceConnected supplies a new one.
                mAccountService = null;
                
                mAccountAgent.setAccountService(null);
                
                listener.onASServiceDisconnected(name);
                
                LogUtil.d(TAG, "onServiceDisconnected");
            }
            
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (!mInited) {
                    LogUtil.d(TAG, "Bind cost=" + (System.currentTimeMillis() - mBindServiceStartTime));
                    mAccountService = IAccountService.Stub.asInterface(service);
                    mAccountAgent.setAccountService(mAccountService);
                    LogUtil.d(TAG, "calling uid: " + Binder.getCallingUid());
                    LogUtil.d(TAG, "calling pid: " + Binder.getCallingPid());
                    
                    LogUtil.d(TAG, "onServiceConnected");
                    listener.onASServiceConnected(name, service);
                    mInited = true;
                } else {
                    mAccountService = IAccountService.Stub.asInterface(service);
                    mAccountAgent.setAccountService(mAccountService);
                }
            }
        };
        
        Intent serviceIntent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
        ComponentName component = new ComponentName(pPkgName, pClsName);
        serviceIntent.setComponent(component);
        
        //进行签名检查
        if (AccountUtils.foundLegalPublicKey(mContext, serviceIntent, pPkgName, pLegalPublicKey)) {
            LogUtil.d(TAG, "账号服务签名合法，通过检查");
            // A true result only means the bind request was accepted. The listener is told later,
            // through onServiceConnected.
            if (mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                isBindSuccess = true;
            } else {
                LogUtil.d(TAG, "绑定账号服务失败");
            }
        } else {
            LogUtil.d(TAG, "账号服务签名不合法，放弃绑定");
        }
        
        return isBindSuccess;
    }
    
	private void wellcomeToGame(String username, String userType, String sdkVer) {
		// A null user name shows nothing. showLoginOkWellComeUI passes a null SDK version through
		// to WellcomeToGame.
		if (username != null) {
			WellcomeToGame
					.getInstance(mContext, sdkVer)
					.wellcomeTo(username, userType);
		}
	}
	
	//保存token，account，qt以供重登陆
    private void saveTokenAccountAndQT(JSONObject joData, String account) {
        LogUtil.d(TAG, "saveTokenAccountAndQT Entry! account: " + account);
        
        UserTokenQTDBHelper dbHelper =  UserTokenQTDBHelper.getInstance(mContext);
        if (null != dbHelper) {
            String token = null;
            String info = null;
            // The QT comes from the cookie store at this moment, so it reflects whatever the login
            // just set.
            String qt = CookieUtils.getCookie();

            try {
                token = joData.getJSONObject("data").getString("access_token");
                info = joData.toString();
            } catch (Exception e) {
                LogUtil.e(TAG, "saveTokenAccountAndQT Exception!", e);
            }
            // A row is written and the access token is published only when all four values are
            // non-empty. A missing "data" object or "access_token" leaves token null, so nothing
            // is saved.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(info) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(qt)) {
                dbHelper.addUserInfo(account, token, qt, info);
                CookieUtils.setAccessToken(token);
            }
        }
    }
    
    private void trimLoginResult(JSONObject joData) {
        LogUtil.d(TAG, "trimLoginResult");
        if (null != joData) {
            try {
                // Removing "user" keeps that object out of what the listener receives. It is safe
                // only because saveQid and saveTokenAccountAndQT have already read it.
                if (joData.has("user")) {
                    joData.remove("user");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void addQtQid(JSONObject joData) {
        LogUtil.d(TAG, "addQT Entry!");
        
        if (null != joData) {
            try {
                // If the result has no "data" object, the exception is printed and the result is
                // left without qt and qid.
                JSONObject joresdata = joData.getJSONObject("data");
                joresdata.put("qt", CookieUtils.getCookie());
                joresdata.put("qid", CookieUtils.getQid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void saveQid(JSONObject res) {
    	try {
    		// Needs "user" still present, so this must run before trimLoginResult. A missing field
    		// only logs, and no qid is saved.
    		String qid = res.getJSONObject("user").getString("qid");
    		CookieUtils.saveQid(mContext, qid);
    	} catch (Exception e) {
    		LogUtil.e(TAG, "saveQid Exception!", e);
    	}
    }
    
    private void onLoginReturn(String username, JSONObject joRes, LoginListener listener) {		
		LogUtil.d(TAG, "onLoginReturn res = ", joRes);
		// A listener that is no longer the current one means the login was reset or superseded,
		// so the result is dropped without the welcome UI or the stat.
		if(mCurLoginListener != listener) {
			LogUtil.d(TAG, "login invilidate");
			return;
		}
		checkShowWellcome(username, joRes);
		// Saved for every returned result, including errors, which differs from onLoginSuccess,
		// where it is saved only on success.
		PreferenceUtils.saveLastUserName(mContext, username);
		
		boolean hideGuide = mIntent.getBooleanExtra("hide_guide", false);
		
		int guideFlg = mIntent.getIntExtra("guide_flg", 0);
		
		// A missing errno counts as -1, that is, as failure. The guide runs only when hide_guide
		// is false, errno is 0 and guide_flg is non-zero, for example hide_guide=false, errno=0,
		// guide_flg=2.
		int error = joRes.optInt("errno", -1);
		if (!hideGuide && error == 0 && guideFlg != 0) {
			if (mLogicCallBack != null) {
				// The login UI is hidden before the guide opens, and the caller's listener gets
				// the result only once the guide reports onModifyFine.
				mLogicCallBack.hideAllLoginUI();
			}
			ModifyInfoGuideTask task = new ModifyInfoGuideTask(mContext, getUIIsLandScape(), getUIBgTransparent(),guideFlg);
			task.doModifyGuid(username, new ModifyInfoGuideTask.ModifyInfoListener() {
				@Override
				public void onModifyFine(JSONObject joModifyRes) {
					listener.onLoginResult(joRes);
				}
			});
		} else {
			listener.onLoginResult(joRes);
		}
		// The cost is recorded as soon as the guide starts, not when it completes. It is measured
		// from mLoginStartTime set in doLogin.
		StatUtils.saveLoginTimeCost4Stat(mContext, System.currentTimeMillis() - mLoginStartTime);
	}
    
	private void checkShowWellcome(String username, JSONObject loginres) {
		if (loginres != null) {
			try {
				// optInt does not throw for a missing key, so a result without errno is treated as
				// -1 and shows no welcome.
				int errno = loginres.optInt("errno",-1);
				if (errno != 0) {
					LogUtil.d(TAG, "login error return!");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			boolean hideUI = mIntent.getBooleanExtra("hide_wellcom", false);
			boolean autoHide = mIntent.getBooleanExtra("autologin_noui", false);
			// The welcome shows for a manual login, or for an automatic one started with
			// autologin_noui, unless hide_wellcom is set. For example, an automatic login without
			// autologin_noui shows nothing.
			if ((mIsManualLogin || autoHide) && !hideUI) {
				LogUtil.d(TAG, "show Wellcome UI!");
				showLoginOkWellComeUI(username, null);
			}
		}
	}
    
    /**
     * Implemented by the caller of bindAppStoreService. onASServiceConnected fires once per bind,
     * and disconnects are reported every time.
     */
    public static interface AppStoreServiceBindListener {
        public void onASServiceDisconnected(ComponentName name);
        public void onASServiceConnected(ComponentName name, IBinder service);
    }
    
    /**
     * A holder for a token login whose fields are fixed at construction. genLogin copies the token
     * and the new password into the Login, while the account is not used by LoginLogic itself.
     */
    public static class LoginByTokenParam {
        private String mAccount = null;
        private String mToken = null;
        private String mNewPassword = null;
        
        public LoginByTokenParam(String strAccount, String strToken, String strNewPwd) {
            mAccount = strAccount;
            mToken = strToken;
            mNewPassword = strNewPwd;
        }
        
        public String getAccount() {
            return mAccount;
        }
        
        public String getToken() {
            return mToken;
        }
        
        public String getNewPwd() {
            return mNewPassword;
        }
    }
    
    /**
     * Called by onLoginReturn just before the modify-info guide is shown, so the host can close
     * its login screens.
     */
    public static interface LoginLogicCallBack {
    	public void hideAllLoginUI();
    }
}
