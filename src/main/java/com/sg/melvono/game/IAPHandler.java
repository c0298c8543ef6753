/*
 * Logs the String in msg.obj of messages whose what is INIT_FINISH, on the looper it was built
 * with; other messages are ignored.
 */
package com.sg.melvono.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 接收短信支付的消息（初始化结果），记到日志。
 */
public class IAPHandler extends Handler {
	private static final int INIT_FINISH = 10000;

	public IAPHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			Log.d("IAPHandler", (String) msg.obj);
		}
	}
}
