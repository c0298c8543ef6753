package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.http.youh.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ExtraUtils;

/**
 * A user centre request run in the background; its answer, wrapped as
 * {"error_code":..,"content":{..}}, goes to the TaskTermination given to execute.
 */
public abstract class BaseAsyncTask extends AsyncTask<String, Void, String> {
	protected Context mContext;
	protected Intent mIntent;
	protected HttpServerAgentImpl httpContentDelegate;
	private TaskTermination mTermination;

	public BaseAsyncTask(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
		// The agent is chosen by the caller's insdk_version extra.
		httpContentDelegate = HttpServerAgentImpl.getInstance(context, ExtraUtils.getInSdkVer(intent));
	}

	public void execute(TaskTermination termination) {
		mTermination = termination;
		// With no arguments, doInBackground gets an empty array. AsyncTask allows one execution
		// per task.
		execute();
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread. The task must have been started through
		// execute(TaskTermination), or mTermination is null here.
		mTermination.callBack(result, mContext);
	}
}
