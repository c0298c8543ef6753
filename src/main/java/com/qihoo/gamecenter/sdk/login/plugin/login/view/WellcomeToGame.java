/*
 * Shows a short-lived "welcome" banner after login, with the user type and name plus a
 * login-success icon and text, in a system-alert window near the top of the screen. A lazily
 * created singleton owns the WindowManager, layout params and the banner view. wellcomeTo removes
 * any banner already shown, builds a fresh one, adds it to the window and posts a Runnable that
 * removes it 3 seconds later. removeFloatingView is the single teardown path, used both on
 * replacement and on timeout.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

public class WellcomeToGame {
	private static final String TAG = "WellcomeToGame";
	/**
	 * Created once by getInstance; every later call returns this same instance.
	 */
	private static WellcomeToGame SELF = null;

	private View mFloatingView = null;
	private Context mContext = null;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private LoadResource loadResource;
	private String mSdkVersion;

	private TextView mTextViewUserName;
	private static final int USERNAME_MAX_LENGTH = 15;

	/**
	 * The window is not focusable and not touch-modal, so key input stays with the app and touches
	 * outside the banner reach windows behind it; it is centred horizontally and placed 20dp below
	 * the top.
	 */
	private WellcomeToGame(Context context, String sdkVersion) {
		mContext = context;
		mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_SYSTEM_ALERT, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSPARENT);
		mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mParams.y = Utils.dip2px(mContext, 20);
		loadResource = LoadResource.getInstance(mContext);
		mSdkVersion = sdkVersion;
	}

	/**
	 * Double-checked creation: only the first call's context and sdkVersion are kept, and
	 * arguments passed on later calls are ignored.
	 */
	public static WellcomeToGame getInstance(Context context, String sdkVersion) {
		if (SELF == null) {
			synchronized (WellcomeToGame.class) {
				if (SELF == null) {
					SELF = new WellcomeToGame(context, sdkVersion);
				}
			}
		}
		return SELF;
	}

	/**
	 * Does nothing for a null or empty username. Otherwise any current banner and its pending
	 * timeout are removed first, so mFloatingView is always null here and a new view is built on
	 * each call.
	 */
	public void wellcomeTo(String username, String userType) {
		if(!TextUtils.isEmpty(username)){
			removeFloatingView();
			if (mFloatingView == null) {
				mFloatingView = getFloatingView();
			}
			// Names over 15 characters are cut, e.g. a 20-character name shows its first 15
			// characters followed by "...". The name is HTML-escaped before it goes into the
			// markup.
			String htmlText = "<font color='#666666'>" + userType + "</font>&nbsp;"
					+"<font color='#ff7f16'>"+TextUtils.htmlEncode(username.length() > USERNAME_MAX_LENGTH? (username.substring(0, USERNAME_MAX_LENGTH)+"...") : username)+"</font>";
			mTextViewUserName.setText(Html.fromHtml(htmlText));
			mTextViewUserName.setGravity(Gravity.CENTER_VERTICAL);
			// The timeout is posted only after the view is added, so each banner disappears 3000
			// ms after it is shown unless it is replaced sooner.
			mWindowManager.addView(mFloatingView, mParams);
			mHandler.postDelayed(mChecker, 3000);
		}
	}

	@SuppressWarnings({  "deprecation" })
	private View getFloatingView() {
		
		LinearLayout group = new LinearLayout(mContext);
		group.setOrientation(LinearLayout.HORIZONTAL);
		group.setGravity(Gravity.CENTER);
		group.setBackgroundDrawable(loadResource.getResourceDrawable(Resources.drawable.wait_bg, mSdkVersion));
		
		LinearLayout layoutLogin = new LinearLayout(mContext);
		layoutLogin.setOrientation(LinearLayout.VERTICAL);
		layoutLogin.setGravity(Gravity.CENTER_HORIZONTAL);
		int width = Utils.dip2px(mContext, 300);
		layoutLogin.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		group.addView(layoutLogin);
		
		//消费弹窗上的点击事件
		layoutLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "floatingView clicked!!!");
			}
		});

		mTextViewUserName = new TextView(mContext);
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTitle.topMargin = Utils.dip2px(mContext, 13);
		lpTitle.bottomMargin = Utils.dip2px(mContext, 13);
		mTextViewUserName.setLayoutParams(lpTitle);
		mTextViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mTextViewUserName.setGravity(Gravity.CENTER);
		mTextViewUserName.setSingleLine(true);
		layoutLogin.addView(mTextViewUserName);
		
		// 登录成功图标
		LinearLayout row = new LinearLayout(mContext);
		
		LinearLayout.LayoutParams lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpBottom.bottomMargin = Utils.dip2px(mContext, 13);
		
		row.setLayoutParams(lpBottom);
		row.setGravity(Gravity.CENTER);
		
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 25), Utils.dip2px(mContext, 25));
		lpView.rightMargin = Utils.dip2px(mContext, 8);
		imageView.setLayoutParams(lpView);
		LoadResource.getInstance(mContext).loadViewBackgroundDrawable(imageView,Resources.drawable.load_success,mSdkVersion);
		row.addView(imageView);
		
		
		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setTextColor(0xFF4C4C4C);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setText(Resources.getString(Resources.string.login_success));
		row.addView(tv);
		layoutLogin.addView(row);
		return group;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
	 * mChecker runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mChecker = new Runnable() {
		@Override
		public void run() {
			// Removes the banner only if it is still on screen at the moment the timeout fires.
			if (mFloatingView.isShown())
				removeFloatingView();
		}
	};

	/**
	 * The null check makes repeated calls harmless. Cancelling mChecker stops a stale timeout from
	 * touching a later banner, and clearing the field forces the next wellcomeTo to build a new
	 * view.
	 */
	synchronized private void removeFloatingView() {
		if (mFloatingView != null) {
			mWindowManager.removeView(mFloatingView);
			mHandler.removeCallbacks(mChecker);
			mFloatingView = null;
		}
	}

}
