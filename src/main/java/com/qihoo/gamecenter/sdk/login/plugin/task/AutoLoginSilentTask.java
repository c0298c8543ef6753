/*
 * Logs in silently in the background by connecting to the account service, fetching its remote
 * user list and merging it with local users, then choosing a login method. run stores the intent
 * and callback, builds AccountAgent and LoginLogic, and starts the service connection. The
 * connection callback starts a worker thread that reads the remote list. onGotUserList builds the
 * UserManager and posts doAutoLogin to mHandler. The login outcome, or a fallback login dialog, is
 * reported through notifyResult or Utils.invokeSdkActivityInterface. Shared state (mLoginLogic,
 * mUserManager, mConnector, mStartTime) is written in that order, so each step depends on the one
 * before it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 后台静默自动登陆的任务类。
 *
 * 基本流程：
 * 1、连接帐号服务，后台拉取远端用户列表。
 * 2、远端列表和本地列表合并后放入UserManager。
 * 3、判断能否通过帐号服务或本地缓存的密码/qt自动登陆，能则登陆，否则返回失败结果。
 */
public class AutoLoginSilentTask implements ExecutorLayer, IAccountSvcConListener, UserListListener {
    private static final String TAG = "Plugin.AutoLoginSilentTask";
    private Context mContext ;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the task. Every post from the worker thread (doAutoLogin, result delivery) runs on
     * that thread.
     */
    Handler mHandler = new Handler();
    private long mStartTime = 0; //任务开始时间，用于统计总耗时。
    
    private static final int MAX_USER_NUM = 10; //最多取10个用户。
    private IDispatcherCallback mCallback;
    private Intent mIntent;

    /**
     * Set at the end of run. It may still be null when the offline early exit reaches notifyResult
     * or onSilentAutoLoginFailed, which is why both check it before disconnecting.
     */
    private AccountSvcConnector mConnector;

    /**
     * mLoginLogic and mAccountAgent are created in run. mUserManager is only set in onGotUserList,
     * so any code that reads it must run after the user list arrives.
     */
    LoginLogic mLoginLogic;
    AccountAgent mAccountAgent;
    UserManager mUserManager;
    /**
     * Stores the Context that every later step uses for package name, preferences, network checks
     * and database access.
     */
    public AutoLoginSilentTask(Context ctx) {
        mContext = ctx;
    }
    
    /**
     * Entry point. It resets login and cookie state, may fail right away when offline mode is
     * allowed and there is no network, and otherwise starts the service connection. Everything
     * after that is driven by callbacks.
     */
    @Override
    public void run(Context context, int version, Intent intent, IDispatcherCallback callback) {
        LogUtil.initLogSwitch(); //初始化日志引擎开关。
        LogUtil.d(TAG, "run Entry!");
        // Written into the intent before it is stored and handed to AccountAgent and LoginLogic,
        // so both see the "token" response type.
        intent.putExtra("response_type", "token");
        mStartTime = System.currentTimeMillis();
        mIntent = intent;
        mCallback = callback;
        
        mAccountAgent = new AccountAgent(mContext, mIntent);
        mLoginLogic = new LoginLogic(mContext, mIntent, mAccountAgent);
        mLoginLogic.setUIIsLandScape(mIntent.getBooleanExtra("screen_orientation", true)); //是否需要横屏。
        mLoginLogic.setUIBgTransparent(mIntent.getBooleanExtra("login_bg_transparent", true)); //是否需要背景透明。
        // Clears any login method, account, password or qt left over before the checks in
        // canAutoLogin set them again.
        mLoginLogic.resetLoginState();
        
        CookieUtils.clearCookie();
        CookieUtils.supportOffLine(intent.getBooleanExtra("support_offline", false));
        // When offline mode is allowed, the task starts out marked offline. Only a successful
        // login in onLoginFinished clears the flag, so every failure path returns the offline
        // variant of the failure response.
        if(CookieUtils.supportOffLine()) {
            CookieUtils.setOffline(true); //(假设登录成功设为false)
            if(!Utils.isNetAvailable(mContext)) { //(支持离线模式且无网络直接返回)
                LogUtil.d(TAG, "net work is not OK!");
                // This exit happens before mConnector and mUserManager exist. The failure path
                // only needs mIntent and mCallback.
                onSilentAutoLoginFailed(null);
                return;
            }
        }
        // Example: not_in_game=true gives setGameApp(false). A missing extra defaults to false, so
        // the caller is treated as a game.
        CookieUtils.setGameApp(intent.getBooleanExtra("not_in_game", false) ? false : true); //调用方通知不是游戏调用，否则cp默认都是游戏
        
        mConnector =
            new AccountSvcConnector(mContext, mIntent, mLoginLogic);
        // This task is registered as the listener, so onAccountSvcConnectRes continues the flow.
        mConnector.doConnect(this);
    }

    /**
     * The remote list is fetched even when the interface is null. The worker thread then finds no
     * service and reports a null list, so the flow still reaches doAutoLogin.
     */
    @Override
    public void onAccountSvcConnectRes(IAccountService accountService) {
        LogUtil.d(TAG, "service interface " + (accountService == null ? "null!" : "getted!"));
        fetchRemoteUserList(this);
    }

    @Override
    public void onAccountSvcDisConnected() {
        LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
        //do nothing
    }
    
    /*
     * 后台拉取远端用户列表。
     */
    private void fetchRemoteUserList(final UserListListener listener) {
        LogUtil.d(TAG, "fetchRemoteUserList Entry!");
        // getUserList runs on a new thread, off the handler's thread. onGotUserList is therefore
        // called on this worker thread too.
        new Thread() {
            @Override
            public void run() {
                IAccountService accountService = mConnector.getServiceInterface();
                if(accountService != null) {
                    String pkgName = mContext.getPackageName();
                    String appKey = ExtraUtils.getAppKey(mContext, mIntent);
                    // Output array filled by getUserList. Only result[1] is parsed; it holds a
                    // JSON object whose "account" field is a semicolon-separated list of names.
                    String [] result = new String [2];
                    try {
                        int errno = accountService.getUserList(pkgName, appKey, MAX_USER_NUM, result);
                        LogUtil.d(TAG, "AccountService.getUserList errno=" + errno);
                        // A nonzero errno, a JSON error or any other exception falls through to
                        // the null-list call below.
                        if(errno == 0) {
                            LogUtil.d(TAG, "result[0]=" + (result[0] != null ? result[0] : "null"));
                            LogUtil.d(TAG, "result[1]=" + (result[1] != null ? result[1] : "null"));
                            String data = result[1];
                            try {
                                JSONObject jo = new JSONObject(data);
                                String userStr = jo.getString("account");
                                LogUtil.d(TAG, "统一登录器的用户(最近在前):" + userStr);
                                // Example: "alice;bob" becomes ["alice","bob"], with the most
                                // recent user first. An empty "account" string gives an array
                                // holding one empty string.
                                String [] list = userStr.split(";");
                                listener.onGotUserList(list);
                                // Returns so that the null-list fallback below runs only on the
                                // failure paths.
                                return;
                            } catch(JSONException e) {
                                e.printStackTrace();
                                LogUtil.d(TAG, "统一登录器的用户(最近在前): 空");
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // A null list still leads to the merge and the auto-login check, which then rely
                // on local users alone.
                listener.onGotUserList(null);
            }
        }.start();
    }
    
    /*
     * 取得用户列表回调。
     */
    @Override
    public void onGotUserList(String [] list) {
        // Runs on the worker thread: the remote names are processed and merged into a UserManager
        // before doAutoLogin is posted to mHandler, so the login decision always sees the merged
        // list.
        LinkedList<String> remoteList = mLoginLogic.procRemoteUsers(list);
        mUserManager = mLoginLogic.initUserManager(remoteList);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doAutoLogin();
            }
        });
    }
    
    /**
     * Delivers the result on the handler's thread, then disconnects the service and logs the total
     * time since run. If mCallback is null, nothing is posted and the connection stays open.
     */
    private void notifyResult(final String strContent) {
        if(mCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFinished(strContent);

                    if(mConnector!=null){
                        mConnector.doDisConnect();
                    }	
                    LogUtil.d(TAG, "total cost = " + (System.currentTimeMillis() - mStartTime));	
                }
            });
        }
    }
    
    /*
     * 检测用户是否已经登出。
     * 靠判断上次登陆帐号存储是否被清理来检测。
     */
    
    private boolean isAccountLogout() {
        // Treated as logged out when local users exist but the stored last user name is empty.
        // Example: two local users and an empty last name gives true, so canAutoLogin refuses.
        // With no local users it gives false.
        return mUserManager.getLocalUserInfo() != null &&
                mUserManager.getLocalUserInfo().size() > 0 &&
                TextUtils.isEmpty(PreferenceUtils.getLastUserName(mContext));
    }
    
    private void doAutoLogin() {
        // canAutoLogin also sets the method, account, password or qt that doLogin then uses.
        if(canAutoLogin()) {
            doLogin();
        } else {
            onSilentAutoLoginFailed(null);
        }
    }
    
    private void doLogin() {
        LoginListener listener = new LoginListener() {
            @Override
            public void onLoginResult(JSONObject jo) {
                onLoginFinished(jo);
            }
        };
        Login loginObj = mLoginLogic.genLogin(true, true, null, null); 

        // The listener routes the result to onLoginFinished.
        mLoginLogic.doLogin(listener, loginObj, false);
    }
    
    /*
     * 是否能自动登陆的判断总入口。
     */
    private boolean canAutoLogin() {
        // Any login is possible only if the account is not logged out.
        boolean canLogin = false;
        if(!isAccountLogout()) {
            if(mAccountAgent.isAccountServiceOn()) { //当360应用客户端登陆时才需要走后台获取qt步骤。
                UserManager.UserInfo last = mUserManager.getCurrUserInfo();
                // Service login is chosen only when the current user also appears in the remote
                // list and its password mode allows automatic or MD5 login.
                if(last!=null && mUserManager.isUserRemoteExist(last.getUserName()) && last.isPwdAutoOrPwdMd5()) {
                    LogUtil.d(TAG, "should auto login detect can login by service!");
                    mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_APPSTORE_SERVICE);
                    mLoginLogic.setCurLoginAccount(last.getUserName());
                }
            }
            // Always runs, even after the service method was chosen. It keeps an already chosen
            // method but still stores the password or qt and the account. The final decision is
            // simply whether any method other than UNKNOWN was set.
            canAutoLoginBySdkSelf();
            //只要确定了登录方式即可自动登录
            canLogin = mLoginLogic.getLoginMethodType() != Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN;
        }
        return canLogin;
    }
    
    private void onLoginFinished(JSONObject data) {
        LogUtil.d(TAG, "onLoginFinished Entry!");
        
        LogUtil.d(TAG, "return data = " + (data != null ? data.toString() : "null"));
        
        // Only errno 0 counts as success. A null result or one without errno (read as -1) fails.
        if(checkLoginResultOK(data)) {
            CookieUtils.setOffline(false);//(假设登录成功设为false)
            onSilentAutoLoginSuccess(data);
        } else {
            onSilentAutoLoginFailed(data);
        }
        // Resets after either outcome so that no login state carries over.
        mLoginLogic.resetLoginState();
    }
    
    /**
     * On success it also hands the data to LoginLogic.onLoginSuccess with the current account and
     * the "auto" mode before returning true.
     */
    private boolean checkLoginResultOK(JSONObject data) {
        LogUtil.d(TAG, "return data = " + (data != null ? data.toString() : "null"));
        boolean retOK = false;
        if(data != null) {
            try {
                int errno = data.optInt("errno", -1);
                data.optString("errmsg", null);
                if(errno == 0) {
                    String username = mLoginLogic.getCurLoginAccount();
                    mLoginLogic.onLoginSuccess(data, username, "auto", false);
                    retOK = true;
                }
            } catch(Exception e) {
                LogUtil.e(TAG, "doOnWeiboLoginFine Exception!", e);
            }
        }
        return retOK;
    }
    
    /**
     * Both failure responses carry errno 0 and an empty access_token. The offline one adds mode
     * "offline".
     */
    private static final String LOGIN_FAILED_RES = "{\"data\":{\"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":0}";
    private static final String LOGIN_FAILED_OFFLINE_RES = "{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":0}";
    private void notifyLoginFailed(JSONObject jo) {
        // Chooses the response from the offline flag, which is still true only when offline mode
        // was allowed and no login succeeded.
        notifyResult(CookieUtils.isOffline() ? LOGIN_FAILED_OFFLINE_RES : LOGIN_FAILED_RES);
        LogUtil.d(TAG, "total cost = " + (System.currentTimeMillis() - mStartTime));
    }
    
    /*
     * 尝试本地自主检测是否可以自动登陆。
     * 共两种方式，先判断缓存的密码，再判断本地缓存的qt。
     */
    private boolean canAutoLoginBySdkSelf() {
        LogUtil.d(TAG, "canAutoLoginBySdkSelf Entry!");
        // Checks the stored password first and falls back to a qt cached for the same name. A user
        // with no name is skipped.
        UserManager.UserInfo currUserInfo = mUserManager.getCurrUserInfo();
        boolean bCanAutoLogin = false;
        if(currUserInfo != null) {
            String name =  currUserInfo.getUserName();
            if(!TextUtils.isEmpty(name)) {
                String pwd = currUserInfo.getPassword();
                // A stored password counts only when it is non-empty and exactly 32 characters
                // long. Any other password sends the check to the qt lookup.
                if(!TextUtils.isEmpty(pwd) && pwd.length() == 32) { //有输入密码
                    LogUtil.d(TAG, "detect can auto login by username and pwd!");
                    bCanAutoLogin = true;
                    if(mLoginLogic.getLoginMethodType() == Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN)
                        mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
                    mLoginLogic.setCurLoginPwd(pwd);
                } else {
                    String qt = UserTokenQTDBHelper.getInstance(mContext).getQtByAccount(name);
                    if(!TextUtils.isEmpty(qt)) {
                        bCanAutoLogin = true;
                        mLoginLogic.setLoginQT(qt);
                        if(mLoginLogic.getLoginMethodType() == Login.LOGIN_METHOD_TYPE.LOGINTYPE_UNKNOWN)
                            mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT);
                        LogUtil.d(TAG, "detect can auto login by cached qt!");
                    }
                }
                // The account is recorded only when a password or qt was found.
                if(bCanAutoLogin) {
                    mLoginLogic.setCurLoginAccount(name);
                }
            }
        }
        return bCanAutoLogin;
    }
    
    private void onSilentAutoLoginFailed(JSONObject jo) {
        LogUtil.d(TAG, "onSilentAutoLoginFailed Entry! jo = ", jo);
        // When the extra is true, the failure is not sent back. A normal login dialog is opened
        // instead, using a clone of the intent so the task's own intent is left unchanged.
        boolean isShowLoginDlg = mIntent.getBooleanExtra("show_dlg_on_failed_autologin", false); //自动登录失败是否弹出登录框
        if(isShowLoginDlg) {
            // function_code is reset to 1 and try_auto_login to false so the dialog does not
            // attempt automatic login again. The same mCallback receives the dialog's result.
            Intent dlgIntent = (Intent)mIntent.clone();
            dlgIntent.putExtra("function_code", 1); //这里重置为正常登录模式
            dlgIntent.putExtra("try_auto_login", false); //即使自动登录失败,接下来弹出登录对话框让用户输入用户名密码重试.这里要把此项设为false.
            
            Utils.invokeSdkActivityInterface(mContext, dlgIntent, mCallback);
            // The login dialog reports to the callback; this task's service is no longer needed.
            if(mConnector!=null){
                mConnector.doDisConnect();
            }
        } else {
            // Without the dialog, the caller gets the fixed failure response through notifyResult.
            notifyLoginFailed(jo);
        }
    }
    
    private void onSilentAutoLoginSuccess(JSONObject jo) {
        LogUtil.d(TAG, "onSilentAutoLoginSuccess Entry! jo = ", jo);
        // Passes the server's JSON through unchanged as the result.
        notifyResult(jo.toString());
    }
}
