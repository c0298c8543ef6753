/*
 * Starts PushService with an ACTION_RUN intent on every broadcast it receives while
 * ContextConfigure.isMyPush is set; the log line is written either way.
 */
package com.sg.melvono.fish3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sg.melvono.util.ContextConfigure;

public class StartBroadcastReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		if(ContextConfigure.isMyPush){
			Intent i = new Intent(Intent.ACTION_RUN);
	        i.setClass(context, PushService.class);
	        context.startService(i);
		}
		Log.i("receiver", "start pushservice");
	}

}
