package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;

/**
 * Receives a task's answer on the main thread.
 */
public interface TaskTermination {
	/**
	 * context is the task's own context, because BaseAsyncTask passes mContext.
	 */
	public void callBack(String content, Context context);
}
