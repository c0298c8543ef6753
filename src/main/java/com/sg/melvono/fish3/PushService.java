/*
 * Runs a background service that posts status-bar notifications from three sources: a server
 * message fetched every ten minutes, a coin-refill countdown that reaches zero, and a long stretch
 * spent out of the game. A Timer thread does the counting and fetching every ten seconds and hands
 * its results as Messages to a handler on the main thread. That handler parses the server JSON,
 * posts notifications, and takes countdown updates that bound clients send through the Messenger
 * returned by onBind. Counters and flags are committed to the "SP" shared preferences as they
 * change, and onCreate reloads them before it starts the timer.
 */
package com.sg.melvono.fish3;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.format.Time;
import android.util.Log;

import com.telvavel.game.fish3.R;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.util.ContextConfigure;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	public static final String ACTION_SERVICECLOSE = "com.sg.melvono.fish3.action.MY_PUSH";
	public static final int MSG_PARSE = 1;
	public static final int MSG_PUSHONLINE = 2;
	public static final int MSG_PUSHFILLCOIN = 3;
	public static final int MSG_POSTCOUNTDOWN = 4;
	public static final int MSG_PUSHOFFLINE = 5;
	/**
	 * Modes passed to pushCoinMsg to choose which text it posts; any other value posts nothing.
	 */
	static final int PUSHMODE_FILLCOIN = 101;
	static final int PUSHMODE_OFFLINE = 102;
	
	/**
	 * Offline threshold in seconds, compared with offLineTime, which grows by 10 per timer tick:
	 * 172800 seconds is 17280 ticks of running-service time spent with IsGaming false, not
	 * wall-clock time.
	 */
	static final int INTERVAL_OFFLINE = 60*60*48;//48小时
	/**
	 * Handler that the timer and the handler itself post to; it is a separate instance from the
	 * one behind mMessenger, though both are bound to the main looper because the service is
	 * created on the main thread.
	 */
	MyHandler handler;
	Timer timer;
	Intent intent;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	String title; //推送标题
	String content; //推送内容
	int oid; //数据id
	/**
	 * Last oid taken from the server, persisted as PREOID; a fetched message is shown only when
	 * its oid differs from this.
	 */
	int preOid; //上一个数据的id
	/**
	 * Seconds left until the fill-coin notification; SGBaseActivity.NOPUSH_CODE is a marker value
	 * that means the player is in game.
	 */
	int countDown;//剩余时间
	int offLineTime;
	boolean isGaming;
	/**
	 * Seconds since the timer started, touched only by the timer thread, used to space out server
	 * fetches.
	 */
	private int intCounter = 0;
	/**
	 * Set once a countdown has been running, so reaching zero pushes once, and a countdown that
	 * was already zero at start never pushes.
	 */
	boolean isPushCoinMsg;
	
	@Override
	public void onCreate() {
		Log.e("pushService", "==============>onCreate");
		sp = this.getSharedPreferences("SP", MODE_PRIVATE);
		editor = sp.edit();
		title="";
		content="";
		oid = sp.getInt("PREOID", 0); // 上一个数据的 id，空的消息列表不会把它记成 0
		isPushCoinMsg = false;
		preOid = sp.getInt("PREOID", 0);
		// Reloading the committed values lets a restarted service resume the countdown and the
		// offline total where they stopped.
		countDown = sp.getInt("CountDown", 0);
		handler = new MyHandler();
		
		isGaming = false;
		offLineTime = sp.getInt("offLineTime", 0);
		
		// The first run comes after 1 ms and later runs every 10000 ms, all on the timer's own
		// thread.
		if(timer ==null){
			timer = new Timer("fish");
			timer.schedule(task, 1, 10000);
		}
		super.onCreate();
	}

	/**
	 * Ticks every 10 seconds, so intCounter, countDown and offLineTime all count in seconds and
	 * move by 10 per run. It runs on the timer thread and shares countDown, isGaming and
	 * offLineTime with the handler, so both change them only while holding the service's lock.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			intCounter += 10;
			synchronized (PushService.this) {
				// Example: a persisted countDown of 25 becomes 15, then 5, then -5 on the third
				// tick, and the next check in that same run turns this into a fill-coin push and a
				// reset to 0.
				if(countDown > 0){
					isPushCoinMsg = true;
					countDown -=10;
					editor.putInt("CountDown", countDown);
					editor.commit();
				}
				// The NOPUSH_CODE test keeps the in-game marker from ever triggering a push.
				if(ContextConfigure.isCoinPush&&isPushCoinMsg&&countDown <= 0&&countDown != SGBaseActivity.NOPUSH_CODE){
					isPushCoinMsg = false;
					countDown = 0;
					editor.putInt("CountDown", countDown);
					editor.commit();
					Message msg = new Message();
					msg.what = MSG_PUSHFILLCOIN;
					handler.sendMessage(msg);
				}
				if(ContextConfigure.isOffLinePush){
					//离线
					isGaming = sp.getBoolean("IsGaming", true);
					if(!isGaming){
						offLineTime += 10;
						editor.putInt("offLineTime", offLineTime);
						editor.commit();
					
						Log.e("pushService：", "offLineTime:"+offLineTime);
					
						//当前时刻
						Time time = new Time();
						time.setToNow();
						int hour = time.hour;
						int minute = time.minute;
					
						Log.e("pushService：", "hour:"+hour + "minute:" + minute);
					
						// Ticks are 10 seconds apart, so the 21:00 minute holds about six of them;
						// resetting offLineTime on the first keeps this to one push, and the next
						// tick commits the reset value plus 10.
						if(offLineTime >= INTERVAL_OFFLINE && hour == 21 && minute == 0){
						//大于48小时且时间为21点整提示
							offLineTime = 0;
							Message msg = new Message();
							msg.what = MSG_PUSHOFFLINE;
							handler.sendMessage(msg);
						}
					
					}
				}
			}
			// 600 seconds is every 60th tick, so the first fetch comes about ten minutes after
			// start; it runs outside the lock, so a slow request never holds up the handler, and
			// any exception is logged and the next try waits another ten minutes.
			if(intCounter %600 == 0 && ContextConfigure.isNetWorkPush){
				//每n秒钟取一条推送消息
				try {
					Log.e("pushService:", "============>startPost");
					String json = HttpPost.httpPost();
					// A null result sends nothing; the raw text goes to the main thread for
					// parsing.
					if(json !=null){
						Log.e("pushService:","============>json != null");
						Message msg = new Message();
						msg.what = MSG_PARSE;						
						Bundle bundle = new Bundle();
						bundle.putString("json", json);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	
	@Override
	public void onDestroy() {
		Log.e("pushService", "==============>onDestroy");
		// Announces the shutdown with the ACTION_SERVICECLOSE broadcast, then cancels the timer so
		// no more ticks run.
		Intent i = new Intent(ACTION_SERVICECLOSE);
		sendBroadcast(i);
		if(timer !=null){
			timer.cancel();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("pushService", "==============>onBind");
		// Bound clients get the Messenger's binder, so they reach the service only by sending
		// Messages, such as MSG_POSTCOUNTDOWN with the new value in arg1.
		return mMessenger.getBinder();
	}

	public class LocalBinder extends Binder {
		public PushService getService() {
            return PushService.this;
        }
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("pushService", "==============>onStartCommand");
		this.intent = intent;
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	
	/**
	 * 判断网络是否可用
	 * 
	 * @return 网络可用时为true
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
	
	/**
	 * Handler for messages from bound clients; the removeMessages calls inside it clear only its
	 * own queue, not that of handler.
	 */
	final Messenger mMessenger = new Messenger(new MyHandler());
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PARSE:
				//解析从远程获取的推送消息
				try {
					Log.e("pushService","parse");
					String json = msg.getData().getString("json");
					
					// Only the first array element is used; a missing title, content or oid throws
					// JSONException, which skips the PREOID update below.
					JSONArray jArray = new JSONArray(json);
					if(jArray.length()>0){
						JSONObject jObject = jArray.getJSONObject(0);	
	
						title = jObject.getString("title");
						content = jObject.getString("content");
						oid = jObject.getInt("oid");
						
					}
					Log.e("pushService",""+oid+":"+preOid);
					// Example: with preOid 7, a message with oid 8 and non-empty text posts a
					// notification and stores PREOID 8; fetching oid 8 again posts nothing. An
					// empty array leaves title, content and oid unchanged, so oid equals preOid
					// and nothing is posted.
					if(!title.equals("")&&!content.equals("")&&oid!=preOid){
						Message replyMsg = handler.obtainMessage();
						replyMsg.what = MSG_PUSHONLINE;
						handler.sendMessage(replyMsg);
						removeMessages(MSG_PARSE);
					}
					
					preOid = oid;
					editor.putInt("PREOID", preOid);
					editor.commit();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			case MSG_PUSHONLINE:
				//广播推送消息
				Log.e("pushService", "push");
				pushMsg();
				removeMessages(MSG_PUSHONLINE);
				break;			
				
			case MSG_PUSHFILLCOIN:
				//推送恢复金币的消息
				pushCoinMsg(PUSHMODE_FILLCOIN);
				removeMessages(MSG_PUSHFILLCOIN);
				break;
				
			case MSG_POSTCOUNTDOWN:
				//接收更新倒计时的消息
				synchronized (PushService.this) {
					// arg1 holds either a countdown in seconds, which the timer then runs down, or
					// NOPUSH_CODE, which marks the player as in game and clears the offline total.
					countDown = msg.arg1;
					Log.e("pushService:","=========>countDown:"+countDown);
					editor.putInt("CountDown", countDown);
					editor.commit();
					if(SGBaseActivity.NOPUSH_CODE == countDown){
						isGaming = true;
						editor.putBoolean("IsGaming", isGaming);
						editor.commit();
						offLineTime = 0;
						editor.putInt("offLineTime", offLineTime);
						editor.commit();
						Log.e("pushService:","=========>offLineTime:"+offLineTime);
					}else{
						isGaming = false;
						editor.putBoolean("IsGaming", isGaming);
						editor.commit();
					}
				}
					
				removeMessages(MSG_POSTCOUNTDOWN);
				break;
			case MSG_PUSHOFFLINE:
				//通知离线很久
				pushCoinMsg(PUSHMODE_OFFLINE);
				removeMessages(MSG_PUSHOFFLINE);
				break;
			}
			super.handleMessage(msg);
		}

	}
	
	//推送消息
	private void pushMsg() {
		// Posts the last parsed title and content, and tapping it opens Fish3; notification id 1
		// is shared with pushCoinMsg, so each new notification replaces the one before.
		NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置点击这个notification后要执行的intent，使用PendingIntent.FLAG_UPDATE_CURRENT
		Intent notificationIntent = new Intent(this, Fish3.class);  
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
		//设置通知内容，声音，时间等。
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = title;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		//设置通知的标题和内容
		notification.setLatestEventInfo(PushService.this, title, content, contentIntent);
		nm.notify(1, notification); 
	}
	
	//推送提示补满金币或者用户很久没有玩
	private void pushCoinMsg(int pushMode) {
		// Nothing is posted while isGaming is true; the flag comes from the last countdown message
		// or, when offline push is on, from the timer's reread of IsGaming.
		if(!isGaming){
			NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(Intent.ACTION_RUN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setClass(this, Fish3.class);
			// The launcher category with these flags starts Fish3 the way the home launcher does.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification();
			notification.icon = R.drawable.icon;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if(PUSHMODE_FILLCOIN == pushMode){
				notification.tickerText = "免费领取奖励";
				notification.setLatestEventInfo(this, "免费领取奖励", "小企鹅偷偷的把金币给您补满了，快来看看吧！", contentIntent);
				nm.notify(1, notification); 
			}else if(PUSHMODE_OFFLINE == pushMode){
				notification.tickerText = ContextConfigure.GAME_NAME;
				notification.setLatestEventInfo(this, ContextConfigure.GAME_NAME, "好久没来了，快回来看看吧。", contentIntent);
				nm.notify(1, notification); 
			}
		}
	}
	
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		// Looks at no more than 30 running services and compares full class names, so a service
		// beyond that count reads as not running; an empty list returns false at once.
		List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(30);
		if (!(serviceList.size()>0)) {
			return false;
		}
		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				Log.e("pushService", serviceList.get(i).service.getClassName());
				isRunning = true;
				break;
			}
		}
		Log.e("pushService","isRunning:   "+isRunning);
		return isRunning;
	}
}
