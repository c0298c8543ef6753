/*
 * Finds a way to reach the account service by trying a fixed chain of actions in order. Each
 * action first checks whether it applies, then handles the case, and the first handler that
 * returns true stops the chain. The game-box step only syncs user info and returns false, so the
 * chain goes on. The app-store step binds asynchronously, marks the intent with a "bind_target"
 * extra, and reports the service through the listener once it connects. The last step always
 * applies and reports a null service, and doDisConnect unbinds and clears the marker.
 */
package com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AccountSvcConnector {
    private static final String TAG = "AccountSvcConnector";
    private Context mContext;
    private Intent mIntent;
    private LoginLogic mLoginLogic;
    private IAccountSvcConListener mListener;

    public AccountSvcConnector(Context context, Intent intent, LoginLogic logic) {
        mContext = context;
        mIntent = intent;
        mLoginLogic = logic;
    }

    /**
     * The listener must be stored before the chain runs because the bind callbacks read mListener
     * later. For example, if the app-store bind is accepted, GiveUpBind never runs; if it is
     * refused, that handler returns false and GiveUpBind reports null.
     */
    public void doConnect(IAccountSvcConListener listener) {
        LogUtil.d(TAG, "doConnect Entry!");
        mListener = listener;
        List<Action> actionList = new LinkedList<>();
        actionList.add(new BindGameBoxService());
        actionList.add(new BindAppStoreService());
        actionList.add(new GiveUpBind());
        Iterator<Action> iter = actionList.iterator();
        while (iter.hasNext()) {
            boolean isExec = iter.next().doAction();
            if(isExec) {
                break;
            }
        }
    }

    public void doDisConnect() {
        LogUtil.d(TAG, "doDisConnect Entry!");
        doUnBind();
    }

    /**
     * Reads through LoginLogic's account agent, so it reflects whatever the bind produced; callers
     * check the result for null.
     */
    public IAccountService getServiceInterface() {
        return mLoginLogic.getAccountAgent().getAccountService();
    }

    private void doUnBind() {
        LogUtil.d(TAG, "doUnBind Entry");
        mLoginLogic.unBindAppStoreService();
        // Clearing the marker keeps the intent from still claiming an app-store bind after
        // unbinding.
        mIntent.removeExtra("bind_target");
    }

    private abstract class Action {

        /**
         * An action that does not apply returns false, so doConnect moves on to the next one.
         */
        public boolean doAction() {
            boolean isExec = false;
            if (shouldHandleByMe()) {
                isExec = handle();
            }
            return isExec;
        }

        public abstract boolean shouldHandleByMe();

        public abstract boolean handle();
    }

    private class BindGameBoxService extends Action {
        private static final String TAG = "Plugin.CheckAutoLoginTask." + "BindGameBoxService";

        @Override
        public boolean shouldHandleByMe() {
            return mLoginLogic.isSyncUserInfo();
        }

        @Override
        public boolean handle() {
            mLoginLogic.syncGameBoxUserInfo();
            // Returning false lets the app-store bind or the fallback still run after the sync.
            return false;
        }
    }

    private class BindAppStoreService extends Action {
        private static final String TAG = "Plugin.CheckAutoLoginTask." + "BindAppStoreService";
        @Override
        public boolean shouldHandleByMe() {
            return mLoginLogic.canBindAppStoreService();
        }

        @Override
        public boolean handle() {
            boolean isExec = true;
            // Both callbacks arrive after handle has returned, so the result reaches the listener
            // asynchronously.
            boolean bindRes = mLoginLogic.bindAppStoreService(new LoginLogic.AppStoreServiceBindListener() {
                @Override
                public void onASServiceDisconnected(ComponentName cn) {
                    mIntent.removeExtra("bind_target");
                    LogUtil.d(TAG, "onServiceDisconnected");
                    if (mListener != null) {
                        mListener.onAccountSvcDisConnected();
                    }
                }

                @Override
                public void onASServiceConnected(ComponentName name, IBinder service) {
                    if (mListener != null) {
                        mListener.onAccountSvcConnectRes(mLoginLogic.getAccountAgent().getAccountService());
                    }
                }

            });
            // When the bind is accepted, returning true ends the chain and the outcome comes from
            // onASServiceConnected. When it is refused, returning false lets GiveUpBind report
            // null.
            if(bindRes) {
                mIntent.putExtra("bind_target", 1);
                LogUtil.d(TAG, "绑定手机助手账号服务成功，等待手机助手账号服务回调");
            } else {
                isExec = false;
            }
            return isExec;
        }
    }

    private class GiveUpBind extends Action {
        @Override
        public boolean shouldHandleByMe() {
            // Always applies, so a chain in which every earlier step returned false still ends
            // with a listener call.
            return true;
        }

        @Override
        public boolean handle() {
            LogUtil.d(TAG, "无法绑定任何服务，只能使用SDK登录注册。");
            if (mListener != null) {
                mListener.onAccountSvcConnectRes(null);
            }
            return true;
        }
    }

}
