/*
 * Stand-in for the Umeng push SDK (a service that cannot be had here): it logs what was asked.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		Log.d("PushAgent", "push enabled");
	}

	public void onAppStart() {
		Log.d("PushAgent", "app start reported");
	}
}
