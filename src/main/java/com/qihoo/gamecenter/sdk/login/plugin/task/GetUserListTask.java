/*
 * Returns the merged account list to the caller as JSON. run builds a minimal LoginLogic and
 * connects to the account service. The connection callback starts a worker thread that reads up to
 * ten remote users. onGotUserList merges them with local users into a UserManager, then posts a
 * reply of the form {"errno":0,"users":[...]} to mHandler and disconnects.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserListListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.AccountSvcConnector;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.IAccountSvcConListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取用户列表的任务类。
 *
 * 基本流程：
 * 1、连接帐号服务，后台拉取远端用户列表。
 * 2、远端列表和本地列表合并后放入UserManager。
 * 3、将合并后的用户列表以JSON形式返回给调用方。
 */
public class GetUserListTask implements ExecutorLayer, IAccountSvcConListener, UserListListener {
    private static final String TAG = "Plugin.GetUserListTask";
    private Context mContext ;
    /**
     * Bound to the Looper of the thread that creates the task, so the reply and the disconnect run
     * on that thread.
     */
    private Handler mHandler = new Handler();
    
    private static final int MAX_USER_NUM = 10; //最多取10个用户。
    private IDispatcherCallback mCallback;
    private Intent mIntent;

    private AccountSvcConnector mConnector;

    private LoginLogic mLoginLogic;
    AccountAgent mAccountAgent;
    UserManager mUserManager;

    /**
     * Uses the Context passed here for every later step. mConnector must be set before doConnect,
     * because the callback chain reads it on the worker thread.
     */
    @Override
    public void run(Context context, int version, Intent intent,
            IDispatcherCallback callback) {
        LogUtil.d(TAG, "run Entry!");
        mContext = context;
        mIntent = intent;
        // A null intent is replaced by an empty one, so ExtraUtils.getAppKey and LoginLogic always
        // receive an Intent.
        if(mIntent == null) mIntent = new Intent();
        mCallback = callback;
        
        mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
        mConnector =
            new AccountSvcConnector(mContext, mIntent, mLoginLogic);
        mConnector.doConnect(this);
    }

    /*
     * 取得用户列表回调。
     */
    @Override
    public void onGotUserList(String [] list) {
        // Runs on the worker thread. A null remote list still produces a UserManager built from
        // local users, so a reply is sent even when the service fails.
        LinkedList<String> remoteList = mLoginLogic.procRemoteUsers(list);
        mUserManager = mLoginLogic.initUserManager(remoteList);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String [] list = mUserManager.getListArray();
                JSONObject joRes = null;
                try {
                    joRes = new JSONObject();
                    // errno is always 0. Example: merged users ["bob","amy"] give
                    // {"errno":0,"users":["bob","amy"]}.
                    joRes.put("errno", 0);
                    JSONArray ja = new JSONArray();
                    for(String user : list) {
                        ja.put(user);
                    }
                    joRes.put("users", ja);
                    if(mCallback != null) {
                        mCallback.onFinished(joRes.toString());
                    } 
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the service is disconnected even when mCallback is
                // null or building the JSON throws.
                mConnector.doDisConnect();
            }
        });
    }

    /**
     * Continues even if the interface is null. The worker thread then reports a null list.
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
        // The service call runs off the handler's thread, and the listener callback runs on this
        // worker thread.
        new Thread() {
            @Override
            public void run() {
                IAccountService accountService = mConnector.getServiceInterface();
                if(accountService != null) {
                    String pkgName = mContext.getPackageName();
                    String appKey = ExtraUtils.getAppKey(mContext, mIntent);
                    String [] result = new String [2];
                    try {
                        // Asks for at most MAX_USER_NUM users for this package and app key.
                        // result[1] receives a JSON object whose "account" field holds the names.
                        int errno = accountService.getUserList(pkgName, appKey, MAX_USER_NUM, result);
                        LogUtil.d(TAG, "AccountService.getUserList errno=" + errno);
                        if(errno == 0) {
                            LogUtil.d(TAG, "result[0]=" + (result[0] != null ? result[0] : "null"));
                            LogUtil.d(TAG, "result[1]=" + (result[1] != null ? result[1] : "null"));
                            String data = result[1];
                            try {
                                JSONObject jo = new JSONObject(data);
                                String userStr = jo.getString("account");
                                LogUtil.d(TAG, "统一登录器的用户(最近在前):" + userStr);
                                // Example: "bob;amy" becomes ["bob","amy"], with the most recent
                                // user first.
                                String [] list = userStr.split(";");
                                listener.onGotUserList(list);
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
                // Reached when the service is missing, errno is nonzero or an exception occurs, so
                // the caller still gets a locally built list.
                listener.onGotUserList(null);
            }
        }.start();
    }
    
}
