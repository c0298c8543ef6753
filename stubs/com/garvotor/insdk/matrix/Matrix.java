/*
 * Stand-in for the game-centre billing SDK (billing service not available here). A pay
 * (function_code 42) opens the SDK's pay screen and answers through the callback: unpaid unless a
 * test's own call set paid. An SP pay record (function_code 43) is kept in payRecords.
 */
package com.garvotor.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Matrix {
	/** Only a test's own call sets this. */
	public static boolean paid;
	/** The amounts of the SP pay records added so far. */
	public static final List<String> payRecords = new CopyOnWriteArrayList<String>();

	public static void init(Activity activity, boolean landscape, IDispatcherCallback callback) {
		callback.onFinished("{\"error_code\":0}");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		Log.d("Matrix", "invokeActivity function_code " + functionCode);
		context.startActivity(intent);
		if (functionCode == 42 && paid) {
			callback.onFinished("{\"error_code\":0,\"error_msg\":\"paid\"}");
		} else {
			callback.onFinished("{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
		}
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		String amount = intent.getStringExtra("amount");
		Log.d("Matrix", "execute function_code " + functionCode + ", amount " + amount);
		boolean recorded = functionCode == 43 && amount != null;
		if (recorded) {
			payRecords.add(amount);
		}
		callback.onFinished("{\"code\":" + (recorded ? 0 : 1) + "}");
	}

	public static void destroy(Context context) {
	}
}
