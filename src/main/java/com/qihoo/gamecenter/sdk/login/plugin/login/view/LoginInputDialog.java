package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.accountcenter.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountAgent;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.Login;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginStatSender;
import com.qihoo.gamecenter.sdk.login.plugin.login.UserManager;
import com.qihoo.gamecenter.sdk.login.plugin.modules.LoginLayer;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.GarvoTorMd5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面：帐号、密码输入框和登录按钮。登录经登录模块的 LoginLogic 进行；成功后发送登录统计，
 * 结果经容器的 execCallback 交给调用方，并关闭容器；失败时在界面上显示服务器的提示。
 */
public class LoginInputDialog extends LinearLayout implements LoginDlgInterface {
	private static final String TAG = "Plugin.LoginInputDialog";
	/**
	 * Most accounts asked of the account service; UserManager keeps the same number locally.
	 */
	private static final int MAX_REMOTE_USER_NUM = 10;
	private static final int PANEL_COLOR = 0xFFFFFFFF;
	private static final int TITLE_COLOR = 0xFF333333;
	private static final int ERROR_COLOR = 0xFFCC0000;

	private Activity mActivity;
	private Intent mIntent;
	private AccountAgent mAccountAgent;
	private LoginUi mLoginUi;
	private LoginLogic mLoginLogic;
	private ManualLoginProgress mManualLoginProgress;

	private EditText mAccountEdit;
	private EditText mPasswordEdit;
	private TextView mErrorText;

	/**
	 * True from pressing login until the answer comes; back is ignored meanwhile.
	 */
	private boolean mIsLoggingIn = false;

	/**
	 * winFlags (the container's original window flags) and sdkVer (the images' version) are not
	 * needed: the form draws no images and leaves the window's flags to the login layer.
	 */
	public LoginInputDialog(Activity activity, int winFlags, String sdkVer, Intent intent, AccountAgent accountAgent,
			LoginUi loginUi) {
		super(activity);
		mActivity = activity;
		mIntent = intent;
		mAccountAgent = accountAgent;
		mLoginUi = loginUi;
		// The layer's logic carries its callback, which hides the screens while the modify-info
		// guide runs.
		mLoginLogic = ((LoginLayer) loginUi).getLoginLogic();

		initPanel(this, Resources.getString(Resources.string.user360));
		mAccountEdit = addEdit(LoginId.LOGIN_ACCOUNT_ID, Resources.string.pay_login_user_name_hint_tip,
				InputType.TYPE_CLASS_TEXT);
		mPasswordEdit = addEdit(LoginId.LOGIN_PASSWORD_ID, Resources.string.pay_login_user_pwd_hint_tip,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		mErrorText = new TextView(activity);
		mErrorText.setId(LoginId.LOGIN_ERROR_ID.ordinal());
		mErrorText.setTextColor(ERROR_COLOR);
		mErrorText.setVisibility(GONE);
		addView(mErrorText);

		addButton(this, Resources.getString(Resources.string.pay_login_txt), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, and the password is kept exactly as typed.
				doLogin(mAccountEdit.getText().toString().trim(), mPasswordEdit.getText().toString(),
						LoginStatSender.LoginPageType.NORMAL_LOGIN, true);
			}
		}).setId(LoginId.LOGIN_BUTTON_ID.ordinal());
		addButton(this, Resources.getString(Resources.string.pay_login_forget_pwd), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 3 is the find-password dialog.
				mLoginUi.changeTo(3, null);
			}
		});
		addButton(this, Resources.getString(Resources.string.pay_qr_register_txt), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginUi.changeTo(12, null);
			}
		});
	}

	/**
	 * The form opens nothing over the screen, so it needs neither the screen's root layout nor word
	 * of its scrolling.
	 */
	public void setMainLayoutParent(ResizeRelativeLayout parent) {
	}

	public void onScrolled() {
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
		mManualLoginProgress = progress;
	}

	/**
	 * With the account service bound: takes its accounts into the local list, then shows the form.
	 */
	public void loadRemoteNames() {
		LinkedList<String> remoteNames = null;
		IAccountService service = mAccountAgent.getAccountService();
		if (service != null) {
			// The service fills this array; index 1 holds its JSON answer.
			String[] result = new String[2];
			try {
				// 0 means success. Any other return, or an exception, leaves remoteNames null and
				// only local accounts are used.
				if (service.getUserList(mActivity.getPackageName(), ExtraUtils.getAppKey(mActivity, mIntent),
						MAX_REMOTE_USER_NUM, result) == 0) {
					// The accounts come ';'-separated in the "account" field, most recent first.
					String accounts = new JSONObject(result[1]).getString("account");
					remoteNames = mLoginLogic.procRemoteUsers(accounts.split(";"));
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "loadRemoteNames", e);
			}
		}
		// Runs even when the service is missing or failed, so the manager always exists before the
		// form shows.
		mLoginLogic.initUserManager(remoteNames);
		postInit(null);
	}

	/**
	 * Shows the form with the last account filled in. With "try_auto_login" and a saved login of
	 * that account, logs in with it first, showing the auto login progress (state 4); posted, as
	 * the layer sets its state after this returns.
	 */
	public void postInit(Map<String, String> data) {
		if (mLoginLogic.getCurUserManager() == null) {
			// postInit may come without loadRemoteNames; the manager is then built from local
			// accounts only.
			mLoginLogic.initUserManager(null);
		}
		mAccountEdit.setText(PreferenceUtils.getLastUserName(mActivity));
		// Auto login needs both the extra and a usable saved login of the last account; otherwise
		// the form, state 2, shows.
		if (mIntent.getBooleanExtra("try_auto_login", false) && prepareAutoLogin()) {
			post(new Runnable() {
				@Override
				public void run() {
					mLoginUi.changeTo(4, null);
					// An auto login is not manual, so no welcome follows a success.
					Login.setLoginType(LoginStatSender.LoginPageType.AUTO_LOGIN);
					mLoginLogic.setIsManualLogin(false);
					// Uses the account and method that prepareAutoLogin set, not the form's
					// fields.
					doLogin();
				}
			});
			return;
		}
		mLoginUi.changeTo(2, data);
	}

	/**
	 * Takes the last account's stored password, else its saved QT, as the silent auto login does;
	 * false when it has neither.
	 */
	private boolean prepareAutoLogin() {
		UserManager.UserInfo last = mLoginLogic.getCurUserManager().getCurrUserInfo();
		if (last == null) {
			return false;
		}
		// An MD5 is used as it is; "auto" or "none" falls back to the saved QT.
		if (last.isPwdMd5()) {
			mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
			mLoginLogic.setCurLoginPwd(last.getPassword());
		} else {
			String qt = UserTokenQTDBHelper.getInstance(mActivity).getQtByAccount(last.getUserName());
			if (TextUtils.isEmpty(qt)) {
				return false;
			}
			mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_QT);
			mLoginLogic.setLoginQT(qt);
		}
		mLoginLogic.setCurLoginAccount(last.getUserName());
		return true;
	}

	public void show(Map<String, String> data) {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}

	public String getUserName() {
		return mAccountEdit.getText().toString().trim();
	}

	public boolean isManualLoginShowProgress() {
		return mIsLoggingIn;
	}

	/**
	 * Logs in with the account and the plain password. loginType is the login page's type for the
	 * stats (LoginStatSender.LoginPageType); isManual shows the welcome after a success.
	 */
	public void doLogin(String userName, String password, String loginType, boolean isManual) {
		// An empty account or password shows an error without contacting the server.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			showError(Resources.getString(Resources.string.pay_username_or_password_null));
			return;
		}
		LogUtil.d(TAG, "doLogin ", userName, " type = ", loginType);
		// Callers may log in with an account that was not typed, so the field is updated to match.
		mAccountEdit.setText(userName);
		mErrorText.setVisibility(GONE);
		// Set before the request, so back is ignored until onLoginReturn.
		setLoggingIn(true);

		Login.setLoginType(loginType);
		mLoginLogic.setCurLoginAccount(userName);
		// Only the lowercase MD5 of the password is handed on.
		mLoginLogic.setCurLoginPwd(GarvoTorMd5Util.md5LowerCase(password));
		mLoginLogic.setLoginMethodType(Login.LOGIN_METHOD_TYPE.LOGINTYPE_NAME_PWD);
		mLoginLogic.setIsManualLogin(isManual);
		doLogin();
	}

	private void doLogin() {
		mLoginLogic.doLogin(new LoginListener() {
			@Override
			public void onLoginResult(JSONObject jsonObj) {
				onLoginReturn(jsonObj);
			}
		}, mLoginLogic.genLogin(true, true, null, null), false);
	}

	/**
	 * A success is saved and handed to the caller, and the container closes; a failure shows the
	 * server's message on the form.
	 */
	private void onLoginReturn(JSONObject res) {
		LogUtil.d(TAG, "login res = ", res);
		setLoggingIn(false);
		// A missing errno counts as a failure.
		if (res.optInt("errno", -1) != 0) {
			String msg = res.optString("errmsg");
			showError(TextUtils.isEmpty(msg) ? Resources.getString(Resources.string.pay_login_fail) : msg);
			// Returns to the form, also when the auto login progress was showing.
			mLoginUi.changeTo(2, null);
			return;
		}
		// The login is saved first; the callback and finish follow, and finish ends the activity.
		mLoginLogic.onLoginSuccess(res, mLoginLogic.getCurLoginAccount(), null, false);
		new LoginStatSender(mActivity, mIntent).sendStat(Login.getLoginType());
		((ActivityInitInterface) mActivity).execCallback(res.toString());
		// Closing comes last, so the callback runs while the activity is still alive.
		mActivity.finish();
	}

	private void setLoggingIn(boolean isLoggingIn) {
		mIsLoggingIn = isLoggingIn;
		// Without a progress panel, only the flag changes.
		if (mManualLoginProgress != null) {
			if (isLoggingIn) {
				mManualLoginProgress.show();
			} else {
				mManualLoginProgress.hide();
			}
		}
	}

	private void showError(String msg) {
		mErrorText.setText(msg);
		mErrorText.setVisibility(VISIBLE);
	}

	private EditText addEdit(LoginId id, Resources.string hint, int inputType) {
		EditText edit = new EditText(mActivity);
		edit.setId(id.ordinal());
		edit.setHint(Resources.getString(hint));
		edit.setInputType(inputType);
		edit.setSingleLine(true);
		addView(edit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return edit;
	}

	/**
	 * Makes a plain panel of the login screens: a white column with the title on top. The plugin's
	 * stand-in screens are built the same way.
	 */
	public static TextView initPanel(LinearLayout panel, String title) {
		Context context = panel.getContext();
		int padding = Utils.dip2px(context, 16);
		panel.setOrientation(VERTICAL);
		panel.setBackgroundColor(PANEL_COLOR);
		panel.setPadding(padding, padding, padding, padding);
		// At least 280 dp wide, so a short title still gives a full-width panel.
		panel.setMinimumWidth(Utils.dip2px(context, 280));

		TextView text = new TextView(context);
		text.setText(title);
		text.setTextColor(TITLE_COLOR);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		panel.addView(text);
		return text;
	}

	public static Button addButton(LinearLayout panel, String text, View.OnClickListener listener) {
		Button button = new Button(panel.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		panel.addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}
}
