/*
 * Routes integer function codes either to a UI layer (dispatch) or to a background task (execute).
 * dispatch keeps static state (the last function code, a weakly held Activity and its orientation)
 * shared by every instance, and uses it to finish a repeated request instead of opening a second
 * copy of the same screen. execute wraps the caller's callback so the elapsed time is logged
 * before the result is forwarded. In both methods an unknown code only logs a warning, so nothing
 * runs and no callback fires.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.modules.BindPhoneNumberLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ExecutorLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.LoginLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ModifyNickLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ModuleLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.PromptDlgLayer;
import com.qihoo.gamecenter.sdk.login.plugin.modules.RealNameRegister;
import com.qihoo.gamecenter.sdk.login.plugin.modules.Register;
import com.qihoo.gamecenter.sdk.login.plugin.modules.ShowUserProfile;
import com.qihoo.gamecenter.sdk.login.plugin.modules.WebViewLayer;
import com.qihoo.gamecenter.sdk.login.plugin.task.AutoLoginSilentTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LogoutTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.checkautologin.CheckAutoLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.lang.ref.WeakReference;

public class DispatcherImpl {

    private static final String TAG = "Dispatcher";
    /**
     * Held weakly so a closed Activity can still be garbage collected; it starts empty, so the
     * first dispatch never counts as a repeat.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<Activity>(null);
    private static int sCurrentFuncCode = 0;
    /**
     * Starting value only; the first dispatch overwrites it with the container's real orientation.
     */
    private static int sCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;

    public void dispatch(ActivityControlInterface container, int protocolVer, int functionCode, Intent intent) {
        LogUtil.d(TAG, "startOutSDK() called, functionCode is " + functionCode);
        LogUtil.d(TAG, "startOutSDK() called, param is " + intent.getExtras().toString());

        // 单例：
        // 当外部请求相同界面，且界面实例未销毁，且方向未改变的时候，直接销毁当前界面
        synchronized (sCurrentActivity) {
            Activity activity = sCurrentActivity.get();
            // The container must itself be an Activity, or this cast throws ClassCastException.
            Activity act = (Activity)container;
            int currentOrientation = act.getResources().getConfiguration().orientation;
            // Example: code 1 arrives while the Activity from the last code-1 request is alive and
            // the orientation is the same, so the new container finishes and no layer runs. After
            // a rotation the orientations differ, so the screen is built again.
            if (sCurrentFuncCode == functionCode && activity != null && !activity.isFinishing()
                    && sCurrentOrientation == currentOrientation) {
                act.finish();
                return;
            } else {
                // Remember this request so the next identical one can be detected.
                sCurrentFuncCode = functionCode;
                sCurrentActivity = new WeakReference<Activity>(act);
                sCurrentOrientation = currentOrientation;
            }
        }

        ModuleLayer layer = null;
        // Codes 1 and 4 share LoginLayer; any code with no case leaves layer null.
        switch (functionCode) {
            case 3:
                layer = new RealNameRegister();
                break;

            case 1:
            case 4:
                layer = new LoginLayer();
                break;

            case 9:
                layer = new WebViewLayer();
                break;

            case 6:
                layer = new PromptDlgLayer();
                break;

            case 2:
                layer = new Register();
                break;

            case 8:
                layer = new ShowUserProfile();
                break;

            case 7:
                layer = new BindPhoneNumberLayer();
                break;

            case 12:
                layer = new ModifyNickLayer();
                break;

            default:
                LogUtil.w(TAG, "Unrecognized" + "function code: " + functionCode);
                break;
        }

        // layer is null only for unrecognized codes, and then the container stays open with
        // nothing shown.
        if (layer != null) {
            layer.run(container, protocolVer, intent);
        }
    }

    /**
     * Background counterpart of dispatch; it runs a task without a UI container and reports
     * through outerCallback.
     */
    public void execute(Context context, int protocolVer, final int functionCode, Intent intent, final IDispatcherCallback outerCallback) {
        LogUtil.d(TAG, "execute() called, functionCode is " + functionCode);
        LogUtil.d(TAG, "execute() called, param is " + intent.getExtras().toString());

        ExecutorLayer executor = null;
        // Captured before the task starts, so the logged cost covers the whole run until the
        // callback.
        long startTime = System.currentTimeMillis();
        // Wrapper that logs the function code and elapsed milliseconds, then forwards data
        // unchanged to outerCallback if it is not null.
        IDispatcherCallback dispatchCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                LogUtil.d(TAG, "fc = " + functionCode + " cost = " + (System.currentTimeMillis() - startTime));
                if (outerCallback != null) {
                    outerCallback.onFinished(data);
                }
            }
        };

        // Code 1 runs the same LoginTask that LoginAPI.runLogin uses; code 5 matches
        // LoginAPI.logout.
        switch (functionCode) {
            case 1:
                executor = new LoginTask();
                break;
            case 5:
                executor = new LogoutTask(context);
                break;
            case 10:
                executor = new CheckAutoLoginTask(context);
                break;
            case 11:
                executor = new AutoLoginSilentTask(context);
                break;
            default:
                LogUtil.w(TAG, "Unrecognized" + "execute function code: " + functionCode);
                break;
        }

        // For an unknown code the executor stays null, so neither callback is ever called.
        if (executor != null) {
            executor.run(context, protocolVer, intent, dispatchCallback);
        }
    }

}
