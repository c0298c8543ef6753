/*
 * Stand-in for the game-centre billing SDK (billing service not available here). It answers
 * through the callback: a pay (function_code 42) is unpaid unless a test's own call set paid.
 */
package com.garvotor.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	/** Only a test's own call sets this. */
	public static boolean paid;

	public static void init(Activity activity, boolean landscape, IDispatcherCallback callback) {
		callback.onFinished("{\"error_code\":0}");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		Log.d("Matrix", "invokeActivity function_code " + functionCode);
		if (functionCode == 42 && paid) {
			callback.onFinished("{\"error_code\":0,\"error_msg\":\"paid\"}");
		} else {
			callback.onFinished("{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
		}
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		Log.d("Matrix", "execute function_code " + intent.getIntExtra("function_code", 0));
		callback.onFinished("{\"code\":0}");
	}

	public static void destroy(Context context) {
	}
}
