/*
 * Hosts a plugin screen: onCreate reads the callback id and dispatches the intent's function code.
 * If a control has been set through setActivityControl by then, it gets onCreate and each later
 * resume, pause, destroy, back key and activity result. execCallback hands a result to the
 * callback registered under the intent's callback_id, at most once, since the manager forgets the
 * callback as it returns it.
 */
package com.qihoo.gamecenter.sdk.login.buildin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;

/**
 * The activity that hosts the plugin's screens: it dispatches its "function_code" extra and hands
 * its life cycle to the control that the screen sets.
 */
public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {

	private BaseActivityControl mControl;
	/**
	 * Stays -1 when the intent has no callback_id; the manager's ids start at 1, so -1 finds no
	 * callback.
	 */
	private long mCallbackId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mCallbackId = intent.getLongExtra("callback_id", -1);
		// A control set after this dispatch returns misses onCreateControl but still gets the
		// later events.
		new DispatcherImpl().dispatch(this, 1, intent.getIntExtra("function_code", 0), intent);
		if (mControl != null) {
			mControl.onCreateControl(savedInstanceState);
		}
	}

	public void setActivityControl(BaseActivityControl control) {
		mControl = control;
	}

	@Override
	public void execCallback(String result) {
		// Removing instead of reading means a second result for the same id finds null and is
		// dropped.
		IDispatcherCallback callback = ActivityCallbackManager.removeCallback(mCallbackId);
		if (callback != null) {
			callback.onFinished(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mControl != null) {
			mControl.onResumeControl();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mControl != null) {
			mControl.onPauseControl();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mControl != null) {
			mControl.onDestroyControl();
		}
	}

	@Override
	public void onBackPressed() {
		if (mControl != null) {
			mControl.onBackPressedControl();
		} else {
			// Without a control, back keeps the activity's default; BaseActivityControl's default
			// finishes the activity too.
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mControl != null) {
			mControl.onActivityResultControl(requestCode, resultCode, data);
		}
	}
}
