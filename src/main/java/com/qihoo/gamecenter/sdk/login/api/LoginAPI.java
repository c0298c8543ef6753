/*
 * Static entry points for the login library: each public call except setCurrentUserInterface first
 * runs init, then builds a task object, runs it with protocol version 1, and passes the task's
 * result string to the caller's LoginCallback when one is given. init does its setup only on the
 * first call. That setup copies a sandbox flag from the CurrentUserProxy singleton into Config and
 * turns on logging, so the flag is read once and not again. login and switchAccount share runLogin
 * and differ only in the boolean used when a LoginParam becomes an Intent.
 */
package com.qihoo.gamecenter.sdk.login.api;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginUtils;
import com.qihoo.gamecenter.sdk.login.plugin.task.LoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.LogoutTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.GetUserListTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.LoginByAccountAndPwdTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.LoginBySmsCodeTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.OneKeyLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.custom.SendSmsCode2PhoneTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CurrentUserProxy;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

public class LoginAPI {
    private final static String TAG = "LoginAPI";

    /**
     * Set to true before the setup work in init, so every later call returns at once and the setup
     * never repeats.
     */
    private static boolean inited = false;

    /**
     * One-time setup shared by every public entry point; it reads the sandbox flag from the
     * CurrentUserProxy singleton at the moment of the first call.
     */
    private static void init(){
        if(inited){
            return;
        }
        // Marking the flag first means init does nothing on any later call, even if a later step
        // throws.
        inited = true;
        Config.DBG_TRUST_ALL_CER = CurrentUserProxy.getInstance().getDbgSandBox();
        LogUtil.initLogSwitch();
        LogUtil.d(TAG, "init fine! trustall = ", Config.DBG_TRUST_ALL_CER);
    }

    public static void registerByName(String username, String password, LoginCallback cb){
        init();
    }

    /**
     * 使用用户名和密码登录
     * @param username 用户名或用户ID
     * @param password 密码
     * @param cb 回调
     */
    public static void loginByPwd(Context context, String username, String password, final LoginCallback cb){
        // The account-and-password task gets protocol version 1 and a null Intent; its result
        // string reaches cb unchanged.
        init();
        LoginByAccountAndPwdTask task = new LoginByAccountAndPwdTask(username, password);
        task.run(context, 1, null, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                // cb may be null, in which case the result is dropped and the task still runs.
                if(cb != null){
                    cb.onLoginResult(data);
                }
            }
        });
    }

    /**
     * 使用手机号登录
     * @param phoneNumber 手机号
     * @param smsCode 短信验证码
     * @param cb 回调
     */
    public static void loginBySmsCode(Context context, String phoneNumber, String smsCode, final LoginCallback cb){
        init();
        // The phone number and code go straight to the task; this method does no format check of
        // its own.
        LoginBySmsCodeTask task = new LoginBySmsCodeTask(phoneNumber,smsCode);
        task.run(context, 1, null, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(cb != null){
                    cb.onLoginResult(data);
                }
            }
        });
    }

    /**
     * 发送手机短信验证码
     */
    public static void sendSmsCode2Phone(Context context, String phoneNumber, boolean isRegister, final LoginCallback cb){
        init();
        // isRegister is passed to the task unchanged; the sent-code result comes back through the
        // same onLoginResult callback as a login result.
        SendSmsCode2PhoneTask task = new SendSmsCode2PhoneTask(phoneNumber, isRegister);
        task.run(context, 1, null, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(cb != null){
                    cb.onLoginResult(data);
                }
            }
        });
    }

    /**
     * 获取用户列表
     * @param cb 回调
     */
    public static void getUserList(Context context, final LoginCallback cb){
        init();
        // Takes no arguments besides the context; the list comes back as the result string.
        GetUserListTask task = new GetUserListTask();
        task.run(context, 1, null, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(cb != null){
                    cb.onLoginResult(data);
                }
            }
        });
    }

    /**
     * 应用方设置获取当前用户信息的接口
     * @param cu 当前接口
     */
    public static void setCurrentUserInterface(ICurrentUser cu){
        // Does not call init, so setting the user interface does not trigger the one-time setup or
        // read the sandbox flag.
        CurrentUserProxy.getInstance().setCurrentUser(cu);
    }

    /**
     * 快速登录接口
     * @param context 上下文环境
     * @param cb 回调
     */
    public static void onekeyLogin(Context context, final LoginCallback cb){
        init();
        OneKeyLoginTask task = new OneKeyLoginTask();
        // Unlike the other custom tasks, this one is given an empty Intent instead of null.
        task.run(context, 1, new Intent() , new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(cb != null){
                    cb.onLoginResult(data);
                }
            }
        });
    }

    /**
     * Shared by login and switchAccount; the Intent built from LoginParam decides how LoginTask
     * behaves.
     */
    private static void runLogin(Context context, Intent intent, final LoginCallback callback){
        init();
        LoginTask task = new LoginTask();
        task.run(context, 1, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(callback != null){
                    callback.onLoginResult(data);
                }
            }
        });
    }

    /**
     * 执行登录操作
     *
     * @param context 上下文
     * @param param 登陆参数
     * @param callback 回调
     */
    public static void login(Context context, LoginParam param, LoginCallback callback){
        init();
        // A null param is replaced by defaults, so guideFlg becomes GUIDE_FLG_BIND_PHONE and every
        // boolean option is false.
        if(param == null) param = new LoginParam();
        // false marks a normal login; switchAccount passes true for the same conversion.
        Intent intent = LoginUtils.getIntentFromParam(param, false);
        runLogin(context, intent, callback);
    }

    /**
     * 切换用户
     *
     * @param context 上下文环境
     * @param callback 回调函数
     */
    public static void switchAccount(Context context, LoginParam param, LoginCallback callback){
        init();
        if(param == null) param = new LoginParam();
        // true marks an account switch, the only difference from login.
        Intent intent = LoginUtils.getIntentFromParam(param, true);
        runLogin(context, intent, callback);
    }

    /**
     * 执行登出操作
     * @param context 上下文
     * @param callback 回调
     */
    public static void logout(Context context, final LoginCallback callback){
        init();
        // LogoutTask receives the context both in its constructor and again in run.
        LogoutTask task = new LogoutTask(context);
        task.run(context, 1, null, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(callback != null){
                    callback.onLoginResult(data);
                }
            }
        });
    }

}
