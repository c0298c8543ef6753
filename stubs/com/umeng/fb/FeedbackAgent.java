/*
 * Stand-in for the Umeng feedback SDK (a service that cannot be had here): it logs that a sync or
 * the feedback screen was asked for.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
		Log.d("FeedbackAgent", "feedback sync asked");
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "feedback screen asked");
	}
}
