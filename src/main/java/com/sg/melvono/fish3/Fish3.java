/*
 * Runs the game's main activity and, by ContextConfigure switches, sets up SMS purchasing when
 * isYidong holds and starts and binds the push service. Payments go to the SMS purchase SDK when
 * it was set up, else to the base class's fallback payment. Engine calls about the coin refill
 * countdown and about play in progress are sent to the push service through the bound Messenger;
 * while no binding exists they are dropped.
 */
package com.sg.melvono.fish3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.sg.melvono.game.IAPHandler;
import com.sg.melvono.game.IAPListener;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.util.ContextConfigure;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * 游戏的启动界面。
 */
public class Fish3 extends SGBaseActivity {
	// 移动卡用短信支付
	private SMSPurchase purchase;
	/**
	 * Built with a handler on the main looper, so the purchase messages it passes on are handled
	 * on the UI thread.
	 */
	private IAPListener iapListener;
	// 推送服务的 Messenger，绑定后才有
	private Messenger pushMessenger;
	/**
	 * Sets and clears pushMessenger; any send before onServiceConnected or after a disconnect
	 * finds it null.
	 */
	private ServiceConnection pushConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			pushMessenger = new Messenger(service);
		}

		public void onServiceDisconnected(ComponentName name) {
			pushMessenger = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ContextConfigure.isYidong) {
			iapListener = new IAPListener(this, new IAPHandler(getMainLooper()));
			purchase = SMSPurchase.getInstance();
			purchase.init(this, iapListener);
		}
		if (ContextConfigure.isMyPush) {
			Intent push = new Intent(this, PushService.class);
			// Starting as well as binding keeps the service running after onDestroy unbinds; a
			// bound-only service stops with its last unbind.
			startService(push);
			bindService(push, pushConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		if (ContextConfigure.isMyPush) {
			// Same switch as in onCreate, so only a connection that was bound gets unbound;
			// unbinding one that never was throws.
			unbindService(pushConnection);
		}
		super.onDestroy();
	}

	@Override
	public void startPay(String buyTag_) {
		super.startPay(buyTag_);
		if (purchase != null) {
			// The goods name is picked by ContextConfigure.buyTag, not by buyTag_, which only
			// reaches the base class.
			purchase.order(this, ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], iapListener);
		} else {
			to360SdkPay();
		}
	}

	// 距金币补满的秒数
	@Override
	public void postSysaddTime(String seconds) {
		// Text that is not a whole number makes parseInt throw NumberFormatException.
		postCountDown(Integer.parseInt(seconds));
	}

	// "true"：正在游戏，不推送
	@Override
	public void postIsGaming(String isGaming) {
		if (Boolean.parseBoolean(isGaming)) {
			// Only "true", in any case, sends anything: NOPUSH_CODE in place of a second count.
			postCountDown(NOPUSH_CODE);
		}
	}

	// rankString 为 "排行榜地址#活动地址"
	@Override
	public void loadWorldRank(String rankString) {
		// For "a#b" urls[0] is "a", the ranking page, and urls[1] is "b", the event page.
		String[] urls = rankString.split("#");
		Intent intent = new Intent(this, WorldRankActivity.class);
		intent.putExtra("RANKURL", urls[0]);
		intent.putExtra("ACTIVITYURL", urls[1]);
		startActivity(intent);
	}

	private void postCountDown(int seconds) {
		if (pushMessenger != null) {
			try {
				// seconds travels in arg1, with 0 in arg2, tagged by MSG_POSTCOUNTDOWN as what.
				pushMessenger.send(Message.obtain(null, PushService.MSG_POSTCOUNTDOWN, seconds, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
