/*
 * Fetches the accounts held by an account service and reports them to the caller as JSON. run
 * builds a LoginLogic and an AccountSvcConnector and starts the connection. Once it is made,
 * onAccountSvcConnectRes starts a worker thread that asks the service for accounts and hands the
 * split names, or null, to onGotUserList. That method merges them through LoginLogic into a
 * UserManager, then posts back through mHandler to build the reply, call the dispatcher callback
 * and disconnect. run must come first, since every callback uses the context, intent, LoginLogic
 * and connector it stores.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.custom;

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

public class GetUserListTask implements ExecutorLayer,IAccountSvcConListener,UserListListener {

	private static final String TAG = "Plugin.GetUserListTask";
	/**
	 * The count limit passed to the service's getUserList call.
	 */
	private static final int MAX_USER_NUM = 10;
	
	private Context mContext;
	private Intent mIntent;
	private IDispatcherCallback mCallback;
	
	private LoginLogic mLoginLogic;
	private AccountSvcConnector mConnector;
	/**
	 * Created when the task is constructed, so the reply built in onGotUserList is posted to the
	 * looper of the constructing thread instead of running on the fetch thread.
	 */
	private Handler mHandler = new Handler();
	UserManager mUserManager;
	AccountAgent mAccountAgent;
	
	@Override
	public void run(Context context, int protocolVer, Intent sdkConfig, IDispatcherCallback callback) {
		LogUtil.d(TAG, "run Entry!");
		
		mContext = context;
		mIntent = sdkConfig;
		// A missing config becomes an empty Intent, so the connector and the app key lookup are
		// given a non-null object.
		if(mIntent==null) mIntent = new Intent();
		mCallback = callback;
		
		// create loginLogic and serviceConnector
		mLoginLogic = LoginLogic.initMiniCfgLoginLogic(mContext, mIntent);
		mConnector = new AccountSvcConnector(mContext,mIntent,mLoginLogic);
		
		// do connect to service
		mConnector.doConnect(this);
		
	}

	/**
	 * Called from the fetch thread with the split names, or with null when the service, the call
	 * or the JSON failed. The UserManager is built on that thread and only the reply is posted.
	 */
	@Override
	public void onGotUserList(String[] users) {
		
		// proc remote users
		LinkedList<String> remoteUserNames = mLoginLogic.procRemoteUsers(users);
		
		// init UserManager
		mUserManager = mLoginLogic.initUserManager(remoteUserNames);
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// get user list
		        String[] users = mUserManager.getListArray();
		        
		        // json array for user list
		        try {
		        	JSONObject joRes = new JSONObject();
					// errno is 0 in every reply, whether or not the fetch succeeded, so a failed
					// fetch shows up only through the users array.
					joRes.put("errno", 0);
			        JSONArray jaUsers = new JSONArray();
			        if( users!=null && users.length>0 ) {
			        	for(String user : users) {
			        		jaUsers.put(user);
			        	}
			        }
			        joRes.put("users", jaUsers);
					if(mCallback!=null){
						mCallback.onFinished(joRes.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		        
		        // Runs after the callback and outside the try, so the connection is dropped even
		        // when building the reply throws.
		        mConnector.doDisConnect();
				
			}
			
		});
        
        
	}

	@Override
	public void onAccountSvcConnectRes(IAccountService service) {
		// The fetch starts even when service is null; the worker thread reads the connector's
		// interface itself and reports null when there is none.
		LogUtil.d(TAG, "service interface "+(service==null?"null!":"getted!"));
		// get remote users
		fetchRemoteUserList(this);

	}

	@Override
	public void onAccountSvcDisConnected() {
		LogUtil.d(TAG, "onAccountSvcDisConnected Entry!");
	}
	
	private void fetchRemoteUserList(final UserListListener listener) {
		LogUtil.d(TAG, "fetchRemoteUserList Entry!");
		
		// thread
		new Thread() {
			@Override
			public void run() {
				// service interface
				IAccountService iService = mConnector.getServiceInterface();
				if(iService!=null) {
					// params
					String pkgName = mContext.getPackageName();
					String appKey = ExtraUtils.getAppKey(mContext, mIntent);
					// Output array filled by the service; only result[1], the JSON text, is parsed
					// below.
					String[] result = new String[2];
			        try {
						int errno = iService.getUserList(pkgName,appKey,MAX_USER_NUM,result);
				        LogUtil.d(TAG,"AccountService.getUserList errno="+errno);
				        if( errno==0 ) {
				        	LogUtil.d(TAG,"result[0]="+(result[0]!=null?result[0]:"null") );
				        	LogUtil.d(TAG,"result[1]="+(result[1]!=null?result[1]:"null") );
					        
					        // accounts are ';'-separated in the "account" field
					        String jsonString = result[1];
					        try {
					        	JSONObject jresult=new JSONObject(jsonString);
					        	jsonString=jresult.getString("account");
					            LogUtil.d(TAG,"统一登录器的用户(最近在前):"+jsonString);
					        	// For example, an account field of "a;b" gives the two names "a"
					        	// and "b".
					        	String[] userList = jsonString.split(";");
					        	listener.onGotUserList(userList);
					        	// Returns so that the null report at the end of run is skipped
					        	// after a list has been delivered.
					        	return;
					        } catch (JSONException e) {
					        	e.printStackTrace();
					        	LogUtil.d(TAG,"统一登录器的用户(最近在前): 空" );
				        	}
				        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached on a null interface, a non-zero errno, a thrown call or unparsable JSON,
				// so the listener still gets a call on each of these failure paths.
				listener.onGotUserList(null);
			}
		}.start();
	}

}
