/*
 * Runs the registration screen inside a container activity. run sets the screen orientation and
 * installs a RegisterControl. Its onCreateControl builds the RegisterMainLayout and then tries to
 * bind an external account service chosen by the "bind_target" extra. If there is no bind target,
 * the signature check fails or bindService refuses, the form is shown at once without a service.
 * Otherwise the form is shown in onServiceConnected after the layout receives the service, and
 * onDestroyControl unbinds.
 */
package com.qihoo.gamecenter.sdk.login.plugin.modules;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountConstants;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class Register implements ModuleLayer {
	private static final String TAG = "Register";

	private RegisterMainLayout mRegisterMainLayout;

	private Activity mContainer;
	private Intent mIntent;

	private ServiceConnection mServiceConnection;
	private IAccountService mAccountService;

	/**
	 * Set just before binding so onServiceConnected can log how long the connection took.
	 */
	private long mBindServiceStartTime;

	@Override
	public void run(ActivityControlInterface container, int protocolVer, final Intent intent) {
		mContainer = (Activity) container;
		mIntent = intent;
		
		// The orientation defaults to landscape when the extra is missing.
		boolean isLandscape = mIntent.getExtras().getBoolean("screen_orientation", true);
		Utils.setOrientation(isLandscape, mContainer);

		// If the cast or install throws, the trace is printed and no control is installed, so the
		// screen is never built.
		try {
			((ContainerActivity) mContainer).setActivityControl(new RegisterControl((ActivityControlInterface) mContainer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing "bind_target" becomes -1. The params are read as package name, class name and
	 * expected public key; null params mean the form is shown without any service.
	 */
	private void tryToConnectAccountService() {
		int bindTarget = mIntent.getIntExtra("bind_target", -1);
		String[] params = AccountConstants.getBindParams(bindTarget);
		if (params != null) {
			// try to connect service
			if (!doBind(params[0], params[1], params[2])) {
				setContentView();
			}
		} else {
			setContentView();
		}
	}

	// 绑定账号服务
	private boolean doBind(String pkgName, String clsName, String legalPublicKey) {
		mBindServiceStartTime = System.currentTimeMillis();
		boolean isBindSuccess = false;
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// The form stays on screen after a disconnect; only the layout's service reference
				// is cleared.
				mAccountService = null;
				mRegisterMainLayout.setAccountService(null);

				LogUtil.d(TAG, "onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				LogUtil.d(TAG, "Bind cost=" + (System.currentTimeMillis() - mBindServiceStartTime));
				mAccountService = IAccountService.Stub.asInterface(service);
				mRegisterMainLayout.setAccountService(mAccountService);
				LogUtil.d(TAG, "calling uid: " + Binder.getCallingUid());
				LogUtil.d(TAG, "calling pid: " + Binder.getCallingPid());
				LogUtil.d(TAG, "onServiceConnected");

				// Content is first set here on the success path, after the layout has the service;
				// a reconnect finds the form on screen already.
				if (mRegisterMainLayout.getParent() == null) {
					setContentView();
				}

			}
		};

		Intent serviceIntent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
		ComponentName component = new ComponentName(pkgName, clsName);
		serviceIntent.setComponent(component);
		//验证账号中心签名是否合法
		if(AccountUtils.foundLegalPublicKey(mContainer, serviceIntent, pkgName, legalPublicKey)){
			LogUtil.d(TAG,"账号服务签名合法，通过检查");
			if (mContainer.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
				isBindSuccess = true;
			} else {
				LogUtil.d(TAG, "绑定账号服务失败");
			}
		}else{
			LogUtil.d(TAG, "账号服务签名不合法，放弃绑定");
		}

		return isBindSuccess;
	}

	private void doUnBind() {
		// Unbinds whether or not the service has connected; no bind was made when the signature
		// check failed.
		if (mServiceConnection != null) {
			try {
				mContainer.unbindService(mServiceConnection);
			} catch (Exception e) {}
		}
	}

	/**
	 * Adapts the activity lifecycle to this module. onCreateControl must call initUI before
	 * tryToConnectAccountService, because the bind callbacks and setContentView both use
	 * mRegisterMainLayout.
	 */
	private class RegisterControl extends BaseActivityControl {

		public RegisterControl(ActivityControlInterface container) {
			super(container);
		}

		@Override
		public void onCreateControl(Bundle savedInstanceState) {
			super.onCreateControl(savedInstanceState);
			initUI();
			tryToConnectAccountService();
		}

		@Override
		public void onBackPressedControl() {
			// The layout handles back first, for example to step back inside the form; default
			// back handling runs only when it returns false.
			if (!mRegisterMainLayout.onBackPressed()) {
				super.onBackPressedControl();
			}
		}

		@Override
		public void onPauseControl() {
			super.onPauseControl();
		}

		@Override
		public void onDestroyControl() {
			super.onDestroyControl();
			doUnBind();
		}
	}

	private void initUI() {
		mRegisterMainLayout = new RegisterMainLayout(mContainer, mIntent);
	}

	/**
	 * Wraps the form in a ScrollView, 320dp wide and centred. It must not run twice while the form
	 * is attached, because a view that already has a parent can't be added again; that is why
	 * onServiceConnected checks getParent.
	 */
	private void setContentView() {

		ScrollView scrollView = new ScrollView(mContainer);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(params);
		scrollView.addView(mRegisterMainLayout);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utils.dip2px(mContainer, 320), FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mContainer.setContentView(scrollView, lp);

	}
}
