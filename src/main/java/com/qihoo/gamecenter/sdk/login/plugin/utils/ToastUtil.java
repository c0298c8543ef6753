package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;

import java.lang.ref.WeakReference;

/**
 * Feedback utils.
 */
public class ToastUtil {
	/*
	Toast: this class can be used to produce small notifications which pop up on the screen after an appropriate posting from the current Application.
	 */

	private static WeakReference<Toast> sToast;
	private static final String TAG = "ToastUtil";

	private ToastUtil() { }

	/**
	 * Toast's duration by default.
	 * Gravity is bottom center.
	 * It is up to the 6th phone screen height.
	 * @param context Context.
	 * @param msg Message.
	 */
	public static void show2Bottom(Context context, String msg) {
		show2Bottom(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Duration can be assigned independently.
	 */
	public static void show2Bottom(Context context, String msg, int duration) {
		show(context, null, msg, duration, Gravity.BOTTOM);
	}

	/**
	 * Gravity can be assigned independently.
	 */
	public static void show(Context context, String msg, int gravity) {
		show(context,null,msg, Toast.LENGTH_SHORT, gravity);
	}
	/**
	 * Used as general interface.
	 */
	public static void show(Context context, String sdkVersion, String msg, int duration, int gravity) {
		// A null or empty msg shows nothing.
		LogUtil.d(TAG, "Going to toast: " + msg);
		if (!TextUtils.isEmpty(msg)) {
			Toast toast = null;
			// The cached toast is reused while it is still referenced and has a view. Otherwise a
			// styled TextView toast is built and cached.
			if (sToast == null || (toast = sToast.get()) == null || toast.getView() == null) {
				int paddingX = Utils.dip2px(context, 14f);
				int paddingY = Utils.dip2px(context, 12f);
				LoadResource resLoader = LoadResource.getInstance(context);
				TextView text = new TextView(context);
				text.setTextColor(Color.parseColor("#FF4B351F"));
				// sdkVersion is null when called through the shorter overloads.
				text.setBackgroundDrawable(resLoader.getResourceDrawable("toast_bg.9.png", sdkVersion));
				text.setPadding(paddingX, paddingY, paddingX, paddingY);
				toast = new Toast(context);
				toast.setView(text);
				sToast = new WeakReference<Toast>(toast);
			}
			// The y offset is 80dp for TOP and one sixth of the screen height for BOTTOM, e.g.
			// 1920 px gives 320 px. Any other gravity gets 0.
			toast.setGravity(gravity, 0, gravity == Gravity.TOP ?
					Utils.dip2px(context, 80f) :
					gravity == Gravity.BOTTOM ?
					context.getResources().getDisplayMetrics().heightPixels / 6 : 0);
			// The cast relies on the view being the TextView set when the toast was built.
			if (toast.getView() != null){
				((TextView) (toast.getView())).setText(msg);
			}
			toast.setDuration(duration);
			toast.show();
		}
	}

	/**
	 * Cancel Toast
	 */
	public static void cancel() {
		if (sToast != null) {
			Toast toast = sToast.get();
			if (toast != null) {
				toast.cancel();
			}
		}
	}
}
