/*
 * Runs the online login screen and its account-service hookup, or hands the whole run to
 * OfflineLoginLayer when offline login is allowed and there is no network. run() configures the
 * host window from intent extras, builds AccountAgent and LoginLogic, and passes lifecycle control
 * to the inner LoginControl. LoginControl's onCreateControl builds the root layout, then walks a
 * chain of Action objects (game-box sync, app-store bind, fallback) that end in changeTo for the
 * login input state. changeTo is an integer state machine stored in mUiState: most cases lazily
 * create one dialog, show it and hide the rest. Back presses and activity results map those states
 * to further transitions. The window flags saved in mFlag let silent auto-login keep the window
 * unfocusable until an interactive dialog appears.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.Constants;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountConstants;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.AppStoreMinVerUpdater;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgInterface;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginId;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginUi;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.PhoneRegistedDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.UseOtherPhoneNumRegDialog;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 登录模块UI层。
 */
public class LoginLayer implements ModuleLayer, LoginUi, LoginLogic.LoginLogicCallBack {
	private static final String TAG = "LoginLayer";

	/**
	 * Host activity, cast from the container passed to run(). Every view constructor and window
	 * call uses it, so it must be set before LoginControl.onCreateControl runs initUi.
	 */
	private Activity mContainer;

	/**
	 * 登录逻辑入口。
	 */
	private LoginLogic mLoginLogic;

	/*
	 * 状态相关。
	 */
	private int mUiState = 0;

	/**
	 * 第三方调用Intent。
	 */
	private Intent mIntent;

	/**
	 * SDK version read from the caller's intent. It is passed to every dialog and to resource
	 * loading so drawables and strings match that version.
	 */
	private String mInSDKVer;

	/*
	 * 控件相关。
	 */
	private LinearLayout mMainLayout;
	/**
	 * Root content view. It holds mMainLayout (the centred column for form dialogs), the overlay
	 * progress views and the optional web view.
	 */
	private ResizeRelativeLayout mMainLayoutParent;

	/**
	 * Each dialog field stays null until its state is first entered; its init method then creates
	 * and attaches it once and keeps it. hideDlg therefore has to accept null.
	 */
	private LoginInputDialog mLoginInputDialog;
	private AutoLoginProgress mAutoLoginProgress;
	private FindPasswordDialog mFindPasswordDialog;
	private SetPasswordDialog mSetPasswordDialog;
	private PhoneRegistedDialog mPhoneRegistedDialog;
	/**
	 * These three fields are separate instances of one class, told apart by the type string given
	 * at construction; changeTo case 7 picks among them.
	 */
	private UseOtherPhoneNumRegDialog mUseOtherPhoneNumDialogNoSim;
	private UseOtherPhoneNumRegDialog mUseOtherPhoneNumDialogNoPhone;
	private UseOtherPhoneNumRegDialog mUseOtherPhoneRegDlg;
	private RegWaitSmsCodeDialog mRegWaitSmsCodeDialog;
	private FindPasswordInputDlg mFindPwdInputDialog;
	private ResetPwdWithSmsCode mResetPwdWithSmsCode;
	private ResetPwdWithoutSmsCode mResetPwdWithoutSmsCode;
	//一键登录
	private OneKeyLoginDlg mOneKeyLoginDlg;
	
	/**
	 * A single progress overlay shared with most dialogs. hideDlg hides it on every call, so any
	 * state change clears it.
	 */
	private ManualLoginProgress mManualLoginProgress;

	/**
	 * Set only by initParentGuardianshipViewer; back handling removes it and returns to state 2
	 * when it is non-null.
	 */
	private WebView mWebView;

	/**
	 * 账号代理。
	 */
	private AccountAgent mAccountAgent;

	/**
	 * 横竖屏状态。
	 */
	private boolean mIsLandscape;

	/**
	 * 加载资源。
	 */
	private LoadResource mLoadResource;

	/**
	 * 统计登录时长。
	 */
	private long mLoginStartTime;

	/**
	 * Container窗口原有的Flag，-1表示尚未保存。
	 */
	private int mFlag = -1;

	/**
	 * Entry point called by the host with the caller's intent. Either the offline layer takes
	 * over, or this object is configured and waits for LoginControl.onCreateControl to build the
	 * UI.
	 */
	@Override
	public void run(ActivityControlInterface container, int protocolVer,
			Intent intent) {
		LogUtil.initLogSwitch();

		LogUtil.d(TAG, "run() called");

		// Modifies the caller's intent in place, so AccountAgent and LoginLogic, which get the
		// same intent later, read this value.
		intent.putExtra("response_type", "token");
		
		CookieUtils.clearCookie();
		
		// Stores the offline-support flag in CookieUtils; the next line reads it back from there.
		CookieUtils.supportOffLine(intent.getBooleanExtra("support_offline", false));
		
		// The offline layer is used only when offline is supported and the network is down. The
		// container must be an Activity for this cast. In that branch none of this object's fields
		// are set.
		if(CookieUtils.supportOffLine() && (!Utils.isNetAvailable((Activity) container))){//支持离线版并且网络是不可用的
			OfflineLoginLayer offlineLoginLayer = new OfflineLoginLayer();//离线版登录模块
			offlineLoginLayer.run(container, protocolVer, intent);
		}else{//登录模块的在线版的登录逻辑
			// The online path clears the offline mode. A missing not_in_game extra counts as
			// false, so the session is treated as a game app by default.
			CookieUtils.setOffline(false);
			//是否为游戏登录, 默认是游戏登录
			CookieUtils.setGameApp(!intent.getBooleanExtra("not_in_game", false));
			
			// The start time is the base for the COST log lines in tryToConnectAccountService and
			// onCreateControl.
			mLoginStartTime = System.currentTimeMillis();
			mIntent = intent;
			mInSDKVer = ExtraUtils.getInSdkVer(mIntent);
			mContainer = (Activity) container;
			mLoadResource = LoadResource.getInstance(mContainer);
			AppStoreMinVerUpdater.getInstance(mContainer).checkDownloadMinVerCfg();
			
			Login.setSecretFrom(mContainer, intent.getStringExtra("login_from"));
			LogUtil.d(TAG, "保存数据");
	
			/*
			 * 设置横竖屏。
			 */
			mIsLandscape = mIntent.getBooleanExtra("screen_orientation", true);
			// screen_orientation defaults to true (landscape) when the extra is missing, and the
			// same value later picks the background drawable and is passed to LoginLogic.
			Utils.setOrientation(mIsLandscape, mContainer);
			// Window features must be requested before content is set. setContentView only happens
			// later in initMainLayout, and requesting them after that would throw.
			mContainer.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mContainer.getWindow().requestFeature(Window.FEATURE_PROGRESS);
			LogUtil.d(TAG, "设置横竖屏");
	
			/*
			 * 设置界面透明度。
			 */
			boolean isBgTransparent = mIntent.getBooleanExtra("login_bg_transparent", true);
			// An opaque background is used only when login_bg_transparent is explicitly false; a
			// null drawable leaves the window background unchanged. In the transparent case,
			// setContainerNotFocuable changes flags only during silent auto-login.
			if(isBgTransparent == false) {
				Drawable bg = mLoadResource.getResourceDrawable(Utils.getLoginBack(mIsLandscape), mInSDKVer);
				if(bg!=null){
					mContainer.getWindow().setBackgroundDrawable(bg);
				}
			} else {
				setContainerNotFocuable();
			}
			LogUtil.d(TAG, "设置透明");
	
			/*
			 * 创建账号代理。
			 */
			mAccountAgent = new AccountAgent(mContainer, mIntent);
	
			/*
			 * 创建登录逻辑入口。
			 */
			mLoginLogic = new LoginLogic(mContainer, mIntent, mAccountAgent);
			// LoginLogic is given the same orientation and transparency choices and reports back
			// to this object through the callback interface.
			mLoginLogic.setUIIsLandScape(mIsLandscape);
			mLoginLogic.setUIBgTransparent(isBgTransparent);
			mLoginLogic.setLogicCallBack(this);
			LogUtil.d(TAG, "账号代理");
	
			/*
			 * 移交activity创建，resume等控制权。
			 */
			try {
				((ContainerActivity) mContainer).setActivityControl(new LoginControl((ActivityControlInterface) mContainer));
			} catch (Exception e) {
				// If the container is not a ContainerActivity, the cast throws and is only
				// printed. LoginControl then receives no lifecycle calls, so initUi and the
				// service chain never run.
				e.printStackTrace();
			}
			LogUtil.d(TAG, "转移控制权");
	
			/*
			 * 网络可用性提示。
			 */
			if (!ExtraUtils.getAutoLoginSilent(mIntent)) {
				// The no-network toast is skipped in silent auto-login, so nothing visible appears
				// in that mode.
				Utils.netIsAvailableToastBottom(mContainer,
						Resources.getString(
								Resources.string.network_not_connected),
						mInSDKVer);
			}
			LogUtil.d(TAG, "网络检查提示");
		}
	}

	/**
	 * 尝试与账号服务连接。
	 * 
	 */
	private void tryToConnectAccountService() {
		// Chain of responsibility: actions run in list order and the first doAction returning true
		// stops the loop. BindGameBoxService always returns false; BindAppStoreService returns
		// true only if binding starts; GiveUpBind always returns true. Example: sync enabled and
		// app-store binding not possible leads to a game-box sync, a skipped bind, then
		// changeTo(2, 1).
		List<Action> list = new LinkedList<Action>();
		list.add(new BindGameBoxService());
		list.add(new BindAppStoreService());
		list.add(new GiveUpBind());

		Iterator<Action> iter = list.iterator();
		while (iter.hasNext()) {
			if (iter.next().doAction()) {
				break;
			}
		}

		// Logs the milliseconds elapsed since run() started.
		LogUtil.d(TAG, "end tryToConnectAccountService COST="
				+ (System.currentTimeMillis() - mLoginStartTime));
	}

	/**
	 * 解绑。
	 * 
	 */
	private void doUnBind() {
		// Called from onDestroyControl. Removing bind_target keeps the shared intent from still
		// naming the account-centre target after unbinding.
		mLoginLogic.unBindAppStoreService();
		mIntent.removeExtra("bind_target");
	}

	/**
	 * 界面初始化。
	 * 
	 */
	private void initUi() {
		// Order matters: initManualLoginProgress adds to mMainLayoutParent, which initMainLayout
		// creates. changeTo(0) then leaves state 0 until an Action picks a state.
		initMainLayout();
		initManualLoginProgress();

		mContainer.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		changeTo(0, null);
	}

	/**
	 * 主要容器。
	 */
	private void initMainLayout() {
		// The root fills the window and uses the LoginId ordinal as its view id. mMainLayout is
		// wrap-content and centred inside it.
		mMainLayoutParent = new ResizeRelativeLayout(mContainer);
		mMainLayoutParent.setId(LoginId.MAIN_LAYOUT_ID.ordinal());
		mMainLayoutParent.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		mMainLayout = new LinearLayout(mContainer);
		mMainLayout.setLayoutParams(params);

		mMainLayoutParent.addView(mMainLayout);
		mContainer.setContentView(mMainLayoutParent);
	}

	/**
	 * 登录界面。
	 */
	private void initLoginInputDialog() {
		// Idempotent: a second call does nothing. The dialog sits in a ScrollView so it can scroll
		// when the resize input mode shrinks the window for the keyboard.
		if (mLoginInputDialog == null) {
			mLoginInputDialog = new LoginInputDialog(mContainer, mFlag, mInSDKVer,
					mIntent, mAccountAgent, this);
			mLoginInputDialog.setMainLayoutParent(mMainLayoutParent);
			mLoginInputDialog.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mLoginInputDialog);
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only move events are reported. Returning false lets the ScrollView still
					// handle the touch and scroll.
					if(event.getAction() == MotionEvent.ACTION_MOVE){
						mLoginInputDialog.onScrolled();
					}
					return false;
				}
			});

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 手动登录过程中的进度条。
	 */
	private void initManualLoginProgress() {
		// Created hidden and added to the root rather than to mMainLayout, so it overlays whatever
		// dialog is showing.
		if (mManualLoginProgress == null) {
			mManualLoginProgress = new ManualLoginProgress(mContainer,
					mInSDKVer);
			mManualLoginProgress.hide();
			mMainLayoutParent.addView(mManualLoginProgress);
		}
	}

	/**
	 * 自动登录过程中的进度条。
	 */
	private void initAutoLoginProgress() {
		// Also added to the root, not to mMainLayout. It gets this object as its UI callback.
		if (mAutoLoginProgress == null) {
			mAutoLoginProgress = new AutoLoginProgress(mContainer, mIntent,
					mInSDKVer, this);
			mMainLayoutParent.addView(mAutoLoginProgress);
		}
	}

	/**
	 * 找回密码界面。
	 */
	private void initFindPasswordDialog() {
		// Added straight to mMainLayout without a ScrollView, and, unlike most dialogs, it is not
		// given the manual progress view.
		if (mFindPasswordDialog == null) {
			mFindPasswordDialog = new FindPasswordDialog(mContainer, mInSDKVer, mIntent, this);
			mMainLayout.addView(mFindPasswordDialog);
		}
	}

	/**
	 * 设置密码界面。
	 */
	private void initSetPasswordDialog() {
		if (mSetPasswordDialog == null) {
			mSetPasswordDialog = new SetPasswordDialog(mContainer, mInSDKVer,
					mIntent, this);
			mSetPasswordDialog.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mSetPasswordDialog);

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 手机号码已使用。
	 */
	private void initPhoneUsedDialog() {
		if (mPhoneRegistedDialog == null) {
			mPhoneRegistedDialog = new PhoneRegistedDialog(mContainer, mInSDKVer,
					mIntent, this);
			mPhoneRegistedDialog.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mPhoneRegistedDialog);

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 无SIM卡时使用其他手机号码注册的提示界面。
	 */
	private void initUserOtherPhoneNoSim() {
		// Constructed with the type "nosim"; case 7 shows it when the data carries that type.
		if (mUseOtherPhoneNumDialogNoSim == null) {
			mUseOtherPhoneNumDialogNoSim = new UseOtherPhoneNumRegDialog(mContainer,
					mInSDKVer, mIntent, this, "nosim");

			mUseOtherPhoneNumDialogNoSim.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mUseOtherPhoneNumDialogNoSim);

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 无手机号时使用其他手机号码注册的提示界面。
	 */
	private void initUseOtherPhoneNoPhone() {
		// Same class built with the type "nophonenum"; it is a separate instance from the no-SIM
		// dialog, so each keeps its own view state.
		if (mUseOtherPhoneNumDialogNoPhone == null) {
			mUseOtherPhoneNumDialogNoPhone = new UseOtherPhoneNumRegDialog(mContainer,
					mInSDKVer, mIntent, this, "nophonenum");
			mUseOtherPhoneNumDialogNoPhone.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mUseOtherPhoneNumDialogNoPhone);

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 使用其他手机号进行注册。
	 */
	private void initUseOtherPhoneDialog() {
		// The general-registration instance of the same class, which case 7 shows when no specific
		// type matches.
		if (mUseOtherPhoneRegDlg == null) {
			mUseOtherPhoneRegDlg = new UseOtherPhoneNumRegDialog(mContainer, mInSDKVer,
					mIntent, this, "360register");
			mUseOtherPhoneRegDlg.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mUseOtherPhoneRegDlg);

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 等待SMS验证码，设置密码。
	 */
	private void initRegWaitSmsCodeDialog() {
		// Added without a ScrollView, like the two reset-password dialogs below.
		if (mRegWaitSmsCodeDialog == null) {
			mRegWaitSmsCodeDialog = new RegWaitSmsCodeDialog(mContainer,
					mInSDKVer, mIntent, this);
			mRegWaitSmsCodeDialog.setManualLoginProgress(mManualLoginProgress);
			mMainLayout.addView(mRegWaitSmsCodeDialog);
		}
	}

	/**
	 * 输入找回密码的手机号码、用户名等信息。
	 */
	private void initFindPwdInputDialog() {
		if (mFindPwdInputDialog == null) {
			mFindPwdInputDialog = new FindPasswordInputDlg(mContainer, mInSDKVer,
					mIntent, this);
			mFindPwdInputDialog.setManualLoginProgress(mManualLoginProgress);

			ScrollView scrollView = new ScrollView(mContainer);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(frameParams);
			scrollView.addView(mFindPwdInputDialog);

			mMainLayout.addView(scrollView);
		}
	}

	/**
	 * 使用短信验证码重置密码。
	 */
	private void initResetPwdWithSmsCode() {
		if (mResetPwdWithSmsCode == null) {
			mResetPwdWithSmsCode = new ResetPwdWithSmsCode(mContainer,
					mInSDKVer, mIntent, this);
			mResetPwdWithSmsCode.setManualLoginProgress(mManualLoginProgress);
			mMainLayout.addView(mResetPwdWithSmsCode);
		}
	}

	/**
	 * 不使用短信验证码重置密码。
	 */
	private void initResetPwdWithoutSmsCodeDlg() {
		if (mResetPwdWithoutSmsCode == null) {
			mResetPwdWithoutSmsCode = new ResetPwdWithoutSmsCode(mContainer,
					mInSDKVer, mIntent, this);
			mResetPwdWithoutSmsCode.setManualLoginProgress(mManualLoginProgress);
			mMainLayout.addView(mResetPwdWithoutSmsCode);
		}
	}
	
	
	/**
	 * 一键登录界面。
	 */
	private void initOnkeyLoginDlg() {
		if (mOneKeyLoginDlg == null) {
			mOneKeyLoginDlg = new OneKeyLoginDlg(mContainer,
					mInSDKVer, mIntent, this);
			mOneKeyLoginDlg.setManualLoginProgress(mManualLoginProgress);
			mMainLayout.addView(mOneKeyLoginDlg);
		}
	}	

	/**
	 * Passes sub-state -1, so case 2 always takes the full show-and-hide path.
	 */
	@Override
	public void changeTo(final int newUiState, Map<String, String> data) {
		changeTo(newUiState, -1, data);
	}

	/**
	 * States: 0 hide all, 2 login input, 3 find password, 4 auto-login progress, 5 set password, 6
	 * phone already registered, 7 register with another phone, 8 wait for SMS code, 9
	 * find-password input, 10 and 11 reset password with and without SMS code, 12 one-key login.
	 * State 1 has no case, but mUiState still records it, as it does for any value.
	 */
	@Override
	public void changeTo(final int newUiState, final int subUiState, Map<String, String> data) {
		switch (newUiState) {
		case 0:
			// State 0 does not call restoreContainerFocusable, so a silent window stays
			// unfocusable.
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;

		case 2:
			initLoginInputDialog();
			/*
			 * 子状态2：已连接账号服务，加载远程账号；子状态1：无可用服务，直接本地初始化。
			 */
			if(subUiState == 2) {
				mLoginInputDialog.loadRemoteNames();
				break;
			} else if (subUiState == 1) {
				mLoginInputDialog.postInit(null);
				break;
			}

			// Window flags are restored before showing, so an interactive dialog gets focus and
			// touches again after silent auto-login.
			restoreContainerFocusable();
			hideDlg(mFindPasswordDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			// When called from restoreUiState, data carries the FOR_RESTORE marker.
			mLoginInputDialog.show(data);
			
			break;

		case 4:
			initAutoLoginProgress();
			// The input dialog is created here too because it supplies the default username for
			// the progress view.
			initLoginInputDialog();

			// With null data, the progress view gets a new map holding only the input dialog's
			// current username.
			if (data == null) {
				data = new HashMap<String, String>();
				data.put(Constants.LoginDlg.LOGIN_PROGRESS_USERNAME,
						mLoginInputDialog.getUserName());
			}

			// No restoreContainerFocusable here, so silent auto-login keeps its unfocusable window
			// while progress shows.
			mAutoLoginProgress.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);

			break;

		case 3:
			initFindPasswordDialog();
			restoreContainerFocusable();
			mFindPasswordDialog.show();
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;

		case 5:
			initSetPasswordDialog();
			restoreContainerFocusable();
			mSetPasswordDialog.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
			//手机号码已被使用
		case 6:
			initPhoneUsedDialog();
			restoreContainerFocusable();
			mPhoneRegistedDialog.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
			//正在使用其他手机号码注册
		case 7:
			// Chooses among the three instances by the data's type value. "nosim" or "nophonenum"
			// shows that instance; null data or any other type shows the general one. The unchosen
			// instances are hidden if they exist.
			boolean bShowed = false;
			restoreContainerFocusable();
			if(data != null){
				String type = data.get(Constants.LoginDlg.USE_OTHER_PHONE_REG_DLG_TYPE);
				if("nosim".equals(type)) {
					initUserOtherPhoneNoSim();
					mUseOtherPhoneNumDialogNoSim.show(data);
					bShowed = true;
					hideDlg(mUseOtherPhoneNumDialogNoPhone);
					hideDlg(mUseOtherPhoneRegDlg);
				} else if("nophonenum".equals(type)) {
					initUseOtherPhoneNoPhone();
					mUseOtherPhoneNumDialogNoPhone.show(data);
					bShowed = true;
					hideDlg(mUseOtherPhoneNumDialogNoSim);
					hideDlg(mUseOtherPhoneRegDlg);
				}
			}
			if(!bShowed){
				initUseOtherPhoneDialog();
				mUseOtherPhoneRegDlg.show(data);
				hideDlg(mUseOtherPhoneNumDialogNoSim);
				hideDlg(mUseOtherPhoneNumDialogNoPhone);
			}
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
		case 8:
			initRegWaitSmsCodeDialog();
			restoreContainerFocusable();
			mRegWaitSmsCodeDialog.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
		case 9:
			initFindPwdInputDialog();
			restoreContainerFocusable();
			mFindPwdInputDialog.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
		case 11:
			initResetPwdWithoutSmsCodeDlg();
			restoreContainerFocusable();
			mResetPwdWithoutSmsCode.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
		case 10:
			initResetPwdWithSmsCode();
			restoreContainerFocusable();
			mResetPwdWithSmsCode.show(data);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);
			hideDlg(mResetPwdWithoutSmsCode);
			hideDlg(mOneKeyLoginDlg);
			break;
		case 12:
			initOnkeyLoginDlg();
			restoreContainerFocusable();
			// Data is ignored; this dialog is always shown with null.
			mOneKeyLoginDlg.show(null);
			hideDlg(mLoginInputDialog);
			hideDlg(mAutoLoginProgress);
			hideDlg(mFindPasswordDialog);
			hideDlg(mSetPasswordDialog);
			hideDlg(mPhoneRegistedDialog);
			hideDlg(mUseOtherPhoneNumDialogNoSim);
			hideDlg(mUseOtherPhoneNumDialogNoPhone);
			hideDlg(mUseOtherPhoneRegDlg);
			hideDlg(mRegWaitSmsCodeDialog);
			hideDlg(mFindPwdInputDialog);			
			hideDlg(mResetPwdWithSmsCode);
			hideDlg(mResetPwdWithoutSmsCode);
			break;
		default:
			break;
		}

		// Recorded after the switch, including for unknown states, so getState and back handling
		// see the requested value.
		mUiState = newUiState;
	}

	@Override
	public int getState() {
		return mUiState;
	}

	/**
	 * 家长监护页面。
	 */
	private void initParentGuardianshipViewer() {
		// Builds a web view layered on the root. Long clicks are consumed (returning true) so the
		// default long-press handling never runs.
		mWebView = new WebView(mContainer);
		mWebView.getSettings().setPluginsEnabled(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Loads a fixed page with no further navigation handling set here.
		mWebView.loadUrl("http://static.example/guardianship/index.htm");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.weight = 1;
		mMainLayoutParent.addView(mWebView, params);
		// Hides all login dialogs so only the web page is visible; back then removes it and
		// returns to state 2.
		changeTo(0, null);
	}

	/**
	 * 释放家长监护页面。
	 */
	private void releaseWebView() {
		// Destroys the web view and clears the field so back handling stops treating it as
		// present.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}
	
	public LoginLogic getLoginLogic(){
		return mLoginLogic;
	}

	/**
	 * 静默自动登录时设置Container的Flag，使窗口不获取焦点和触摸。
	 */
	private void setContainerNotFocuable() {
		// Acts only during silent auto-login. The original flags are saved only when mFlag is
		// still -1, so a repeat call cannot overwrite them with already-modified flags. The added
		// flags make the window ignore focus and touches and pass outside touches through.
		if (ExtraUtils.getAutoLoginSilent(mIntent)) {
			if (mFlag == -1) {
				mFlag = mContainer.getWindow().getAttributes().flags;
			}
			mContainer.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
	}

	/**
	 * 恢复Container的Flag。
	 */
	private void restoreContainerFocusable() {
		// Needs both saved flags and silent mode; otherwise it does nothing. setAttributes is what
		// pushes the rewritten flags to the window.
		if (mFlag != -1 && ExtraUtils.getAutoLoginSilent(mIntent)) {
			mContainer.getWindow().getAttributes().flags = mFlag;
			mContainer.getWindow().setAttributes(
					mContainer.getWindow().getAttributes());
		}
	}

	/**
	 * 隐藏指定界面，同时隐藏手动登录进度条。
	 * 
	 * @param dlg view
	 */
	private void hideDlg(LoginDlgInterface dlg) {
		// Called once per dialog in changeTo, so the shared manual progress view is hidden on
		// every state change, even when every dialog is still null.
		if (dlg != null) {
			dlg.hide();
		}

		if (mManualLoginProgress != null) {
			mManualLoginProgress.hide();
		}
	}

	@Override
	public void hideAllLoginUI() {
		changeTo(0, null);
	}

	/**
	 * Holds the state captured by hideUi; if hideUi was never called, restoreUiState returns to
	 * state 0.
	 */
	private int mUiStateForRestore = 0;
	@Override
	public void hideUi() {
		// Remembers the current state before hiding everything, so restoreUiState can re-enter it.
		mUiStateForRestore = getState();
		changeTo(0, null);
	}

	@Override
	public void restoreUiState() {
		// Re-enters the saved state with the FOR_RESTORE marker so dialogs can tell a restore from
		// a fresh entry.
		Map<String, String> data = new HashMap<String, String>();
		data.put(Constants.LoginDlg.FOR_RESTORE, Constants.LoginDlg.TRUE);
		changeTo(mUiStateForRestore, data);
	}

	/**
	 * Receives the container's lifecycle events after run() installs it, and drives UI creation,
	 * service binding and navigation.
	 */
	private class LoginControl extends BaseActivityControl {

		public LoginControl(ActivityControlInterface container) {
			super(container);
		}

		/**
		 * Set true after onCreateControl so the first resume does not repeat the service attempt
		 * made during creation.
		 */
		private boolean mIsFirstResume;

		@Override
		public void onCreateControl(Bundle savedInstanceState) {
			super.onCreateControl(savedInstanceState);

			LogUtil.d(TAG, "onCreateControl COST="
					+ (System.currentTimeMillis() - mLoginStartTime));

			// Saves the window's flags if setContainerNotFocuable has not already done so. These
			// are the values restoreContainerFocusable writes back.
			if (mFlag == -1) {
				mFlag = mContainer.getWindow().getAttributes().flags;
			}

			// initUi must come first: the actions call changeTo, which adds views to the layouts
			// created there.
			initUi();
			tryToConnectAccountService();
			mIsFirstResume = true;
		}

		@Override
		public void onResumeControl() {
			super.onResumeControl();

			LogUtil.d(TAG, "onResumeControl");

			// Only when the state is still 1 and this is not the first resume does it try the
			// account services again.
			if (getState() == 1
					&& !mIsFirstResume) {
				tryToConnectAccountService();
			}

			if (mIsFirstResume) {
				mIsFirstResume = false;
			}
		}

		@Override
		public void onPauseControl() {
			LogUtil.d(TAG, "onPauseControl");
			super.onPauseControl();
		}

		@Override
		public void onDestroyControl() {
			// Unbinding happens on destroy, so the app-store service connection does not outlive
			// the activity.
			super.onDestroyControl();
			LogUtil.d(TAG, "onDestroyControl");
			doUnBind();
		}

		@Override
		public void onBackPressedControl() {
			// Form states return to the login input (state 2), state 6 defers to its dialog, and
			// state 4 ignores back. States 2 and 12 finish unless manual-login progress is
			// showing. Without an input dialog, they fall through to default, which also handles
			// state 0 and removes any web view.
			switch (getState()) {
			case 1:
				setFinish();
				break;
			case 5:
			case 8:
			case 3:
			case 9:
			case 11:
			case 10:
			case 7:
				changeTo(2, null);
				break;
			case 6:
				if(mPhoneRegistedDialog != null){
					mPhoneRegistedDialog.onBackPressed();
				}
				break;
			case 4:
				return;
			case 2:
			case 12:
				if(mLoginInputDialog != null){
					if(!mLoginInputDialog.isManualLoginShowProgress())
						setFinish();
					break;
				}
				// 登录界面未创建时按默认方式处理
			default:
				LogUtil.d(TAG, "mWebView is " + mWebView);
				if (mWebView != null) {
					mMainLayoutParent.removeView(mWebView);
					changeTo(2, null);
					mWebView = null;
				} else {
					super.onBackPressedControl();
				}

				break;
			}
		}

		/**
		 * 设置为结束状态。
		 */
		private void setFinish() {
			((ActivityInitInterface)mContainer).execCallback(null);
			// The callback is sent with null first, so the caller is notified before the activity
			// finishes.
			mContainer.finish();
		}

		@Override
		public void onActivityResultControl(int requestCode, int resultCode,
				Intent data) {
			// Both request codes restore the state saved by hideUi first, and both need
			// mLoginInputDialog to exist when data is present.
			super.onActivityResultControl(requestCode, resultCode, data);

			LogUtil.d(TAG, "requestCode=" + requestCode + " resultCode="
					+ resultCode);

			switch (requestCode) {
			case 102:
				restoreUiState();
				if(data!=null){
					// Result 102 starts real-name registration, whose result comes back as request
					// 103; result 101 logs in with the returned name, password and login type.
					if(resultCode == 102){
						startRealNameRegisterActivity(data);
					} else if(resultCode == 101){
						String userName = data.getStringExtra("login_name");
						String userPwd = data.getStringExtra("login_pwd");
						String userLoginType = data.getStringExtra("login_type");
						mLoginInputDialog.doLogin(userName,userPwd,userLoginType,true);
						mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					}
				}
				break;
			case 103:
				restoreUiState();
				if(data!=null){
					String name = data.getStringExtra("login_name");
					String pwd = data.getStringExtra("login_pwd");
					String loginType = data.getStringExtra("login_type");
					mLoginInputDialog.doLogin(name,pwd,loginType,true);
					mContainer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
				break;
			}
		}
		
		private void startRealNameRegisterActivity(Intent data){
			// Copies the result intent, adds every original caller extra (overwriting equal keys)
			// and relaunches this same activity class with function_code 3.
			Intent newIntent = (Intent)data.clone();
			newIntent.putExtras(mIntent.getExtras());
			newIntent.setClass(mContainer, mContainer.getClass());
			newIntent.putExtra("function_code", 3);
			
			mContainer.startActivityForResult(newIntent, 103);
		}
	}

	/**
	 * 无法绑定任何服务时，使用SDK登录注册。
	 */
	private class GiveUpBind extends Action {

		/**
		 * Always accepts, so the chain always ends here when no earlier action handled it.
		 */
		@Override
		public boolean shouldHandleByMe() {
			return true;
		}

		@Override
		public boolean handle() {
			LogUtil.d(TAG, "无法绑定任何服务，将使用SDK登录注册。");

			// Sub-state 1 tells the input dialog to initialise locally with no remote account
			// list.
			changeTo(2,
					1, null);

			return true;
		}

	}

	/**
	 * 使用绑定手机助手服务。
	 */
	private class BindAppStoreService extends Action {

		@Override
		public boolean shouldHandleByMe() {
			// Whether binding is possible is left to LoginLogic.
			return mLoginLogic.canBindAppStoreService();
		}

		@Override
		public boolean handle() {
			boolean result = true;

			LoginLogic.AppStoreServiceBindListener listener = new LoginLogic.AppStoreServiceBindListener()  {

				@Override
				public void onASServiceDisconnected(ComponentName name) {
					// Clears bind_target from the intent once the app-store service disconnects.
					mIntent.removeExtra("bind_target");
				}

				@Override
				public void onASServiceConnected(ComponentName name,
						IBinder service) {

					// Sub-state 2 makes the input dialog load remote account names once the
					// service is connected.
					changeTo(2,
							2, null);
				}
			};

			// If binding starts, the intent is marked with the account-centre target and all UI
			// stays hidden until the connect callback. Returning false lets GiveUpBind run
			// instead.
			if (mLoginLogic.bindAppStoreService(listener)) {

				mIntent.putExtra("bind_target",
						AccountConstants.BIND_TARGET_ACCOUNT_CENTER);

				LogUtil.d(TAG, "绑定手机助手账号服务成功，等待手机助手账号服务回调");
				changeTo(0, null);
			} else {
				result = false;
			}

			return result;
		}
	}

	/**
	 * 游戏盒子绑定。
	 */
	private class BindGameBoxService extends Action {

		private static final String TAG = "BindGameBoxService";

		@Override
		public boolean shouldHandleByMe() {
			return mLoginLogic.isSyncUserInfo();
		}

		@Override
		public boolean handle() {
			// Returns false after syncing, so the chain still goes on to the app-store and
			// fallback actions.
			mLoginLogic.syncGameBoxUserInfo();

			return false;
		}

	}

	/**
	 * 动作。
	 */
	private abstract class Action {

		/**
		 * 执行本动作。
		 * 
		 * @return true表示已由该动作处理，无需其他动作了
		 */
		public boolean doAction() {
			// handle runs only when shouldHandleByMe agrees; otherwise the action reports false
			// and the chain moves to the next one.
			if (shouldHandleByMe()) {
				return handle();
			} else {
				return false;
			}
		}

		/**
		 * 是否由本动作来处理。
		 * 
		 * @return true表示是，否则表示否
		 */
		public abstract boolean shouldHandleByMe();

		/**
		 * 完成动作。
		 * 
		 * @return true表示不再需要其他动作了
		 */
		public abstract boolean handle();

	}
}
