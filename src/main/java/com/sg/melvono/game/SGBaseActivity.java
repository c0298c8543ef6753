/*
 * Hosts the native game library and gives it a Java-side bridge of static and instance helpers,
 * plus lifecycle hooks for analytics, push and update checks. onCreate must run first: it stores
 * the instance in the static activity field that the static helpers and the shared handler
 * dereference, and it fills ContextConfigure with the client version, channel and signature key.
 * Toast and clipboard requests leave their payload in a static field and post a numbered message
 * to the shared handler, which reads that field back. An optional background task fetches a
 * version record and, when it is newer than the running build, shows the update dialog on the UI
 * thread.
 */
package com.sg.melvono.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.sdk360.SdkUserBaseActivity;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.DBUtil;
import com.sg.melvono.util.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SGBaseActivity extends SdkUserBaseActivity{
    public final static int NOPUSH_CODE=-11;
	/**
	 * Set in onCreate and null before it; static helpers, mHandler and both update runnables use
	 * it as the live screen, so calling them earlier fails.
	 */
	public static Activity activity = null;
	/**
	 * Payloads for the handler: the caller writes the field, then posts a message whose handler
	 * reads it back, so a second call before the message runs replaces the first value.
	 */
	private static String messageToDisplay = "";
	private static String shareMessageInfo = "";
	private static String shareImgPath = "";
	private static String copyContent = "";
	/**
	 * Created in the static initializer, so it is bound to the looper of the thread that first
	 * loads this class.
	 */
	private static Handler mHandler;
	Thread updateAppThread;
	String updateDesc;

	/**
	 * Runs on updateAppThread, off the UI thread, because Connection.getString does network I/O.
	 */
	Runnable updateAppTask = new Runnable() {

		public void run() {
			try {
				String httpUrl = "https://www.game-studio.example/appVersion.aspx?appid="+ContextConfigure.GAMEID;
				String responseString = Connection.getString(httpUrl);
				if (responseString != null && responseString.length() > 0) {
					// The response is split on '#': field 0 is the version, 1 the Chinese
					// description, 2 the description for other locales, 3 the download URL.
					// Example: "1.2#a#b#u" with client "1.1" makes compareVersion return 1, so an
					// update is offered.
					String[] params = responseString.split("#");
					// 这是软件的版本号
					 if (params[0] != null && compareVersion(params[0], ContextConfigure.CLIENT_VERSION) > 0) {
						String country = getResources().getConfiguration().locale
								.getCountry();
						// Devices whose locale country is CN get field 1; all others get field 2;
						// a missing field leaves updateDesc unchanged.
						if (country.equals("CN")) {
							if (params.length > 1) {
								updateDesc = params[1];
							}
						} else {
							if (params.length > 2) {
								updateDesc = params[2];
							}
						}
						// A fourth field replaces the stored download URL; without it, whatever
						// URL ContextConfigure already holds is used.
						if (params.length > 3) {
							ContextConfigure.UpdateGame_Url = params[3];
						}
						if (ContextConfigure.UpdateGame_Url != null
								&& !ContextConfigure.UpdateGame_Url.equals("")) {
							// The dialog is only shown when some URL is known, and it is posted to
							// the UI thread because this task runs on a worker thread.
							activity.runOnUiThread(getVersionAction);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	Runnable getVersionAction = new Runnable() {

		public void run() {

			MessageDialog.showDialog(getString(R.string.updateversion),
					getString(R.string.update_version) + updateDesc, MessageDialog.TYPE_UPDATE);
		}
	};

	static {
		// Loads the native "game" library once when the class is initialized, before any instance
		// exists.
		System.loadLibrary("game");
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 shows the stored text as a toast; 4 copies copyContent; 1, 2 and 3
				// fall through with no action.
				if (msg.what == 0) { // 显示信息
					((SGBaseActivity) activity)
							.showRealMessage(messageToDisplay);
				} else if (msg.what == 1 || msg.what == 2) {
				} else if (msg.what == 3) {
				} else if (msg.what == 4) { // 复制
					ClipboardManager cmb = (ClipboardManager) ContextConfigure
							.getActivity().getSystemService(
									Context.CLIPBOARD_SERVICE);
					// Leading and trailing whitespace is trimmed before copying.
					cmb.setText(copyContent.trim());
					((SGBaseActivity) activity).showRealMessage("已复制到剪切板");
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first so that every later step and any static helper called from here can reach
		// this instance.
		activity = this;
        if (ContextConfigure.ISSMSPAY) {
            initPayStyle();
        }
		Platform_android.mContext = this;
	    	
		if(ContextConfigure.ISUMENGPUSHOPEN){
		    PushAgent mPushAgent = PushAgent.getInstance(this);
		    mPushAgent.enable();

	        mPushAgent.onAppStart();
	        String device_token = UmengRegistrar.getRegistrationId(this);
	        if(device_token != null){
		           Log.d("Device Token=======>",device_token);
	        }
		}

		if(ContextConfigure.isCanNetLogic){
			MobclickAgent.setDebugMode(true); 
			MobclickAgent.updateOnlineConfig(this);
		}
		// 创建订单表
		DBUtil db = new DBUtil();
		// The order table is created only when missing, so orders already stored survive a
		// restart.
		if (!db.tabbleIsExist(DBUtil.TABLE_NAME_ORDER_NEW)) {
			db.initNewOrderDB();
		}
		// 取版本号
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
			String version = info.versionName; // 版本名
			String pakageNameStr = info.packageName; // 包名
			Log.e("JgetVersion", "version :" + version);
			Log.e("pakageName", "pakageName :" + pakageNameStr);
			// Later steps compare versions against this value; on lookup failure it becomes "",
			// which compareVersion treats as 0.
			ContextConfigure.CLIENT_VERSION = version;
			ContextConfigure.pakageName = pakageNameStr;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ContextConfigure.CLIENT_VERSION = "";
		}
		// 取渠道编号
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			// With no metadata bundle, CHANNEL keeps its previous value; a missing UMENG_CHANNEL
			// key sets it to a single space.
			if (appInfo != null && appInfo.metaData != null) {
				Object cl = appInfo.metaData.get("UMENG_CHANNEL");
				if (cl == null) {
					ContextConfigure.CHANNEL = " ";
				} else {
					String channel = cl.toString();
					Log.e("UMENG_CHANNEL", "UMENG_CHANNEL :" + channel);
					ContextConfigure.CHANNEL = channel;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ContextConfigure.CHANNEL = " ";
		}
		// 验签
		ContextConfigure.publicKeyMD5 = Connection.getPublicKey(Connection
				.getSign(activity));

		try {			
			// 检测更新
			// 在线参数中的最新版本号，高于当前版本时才更新
			String switchernew = SGBaseActivity.getUmengMobclickAgent("newupdate");
			Log.e("switcher", "switcher"+switchernew);
			boolean isup = false;
			// An update is wanted only when the online "newupdate" value is strictly newer, e.g.
			// client "1.9" and value "1.10" give -1, so isup is true.
			if (switchernew != null && !switchernew.equals("")&& compareVersion(ContextConfigure.CLIENT_VERSION, switchernew) < 0) {
				isup = true;
			}
			if ((ContextConfigure.ISAUTOUPDATE)&&isup) {
				// 更新方式
				String updateway = SGBaseActivity.getUmengMobclickAgent("updateway");
				// The force flag is looked up per version, e.g. key "forceupdate1.9" for client
				// 1.9.
				String forceup=SGBaseActivity.getUmengMobclickAgent("forceupdate"+ContextConfigure.CLIENT_VERSION);
				
				// A force flag of "open" overrides updateway: it skips the first two branches and
				// always reaches the forced-update branch.
				if (updateway.equals("90123")&&!forceup.equals("open")) {
					try {
						updateAppThread = new Thread(updateAppTask);
						updateAppThread.start();
					} catch (Exception e) {
					}
				} else if(updateway.equals("umeng") && !forceup.equals("open")){
					UmengUpdateAgent.setDeltaUpdate(true);
					UmengUpdateAgent.update(this);
				} else if(updateway.equals("forceupdate")||forceup.equals("open")){
					UmengUpdateAgent.setDeltaUpdate(true);
					UmengUpdateAgent.update(this);
					// The listener is registered before forceUpdate so that a dialog status of 6
					// finishes the activity; other statuses are ignored.
					UmengUpdateAgent
					.setDialogListener(new UmengDialogButtonListener() {
						public void onClick(int status) {
							switch (status) {
							case 6:
								activity.finish();
								break;
							default:
								break;
							}
						}
					});
					UmengUpdateAgent.forceUpdate(this);
				}
			}	
			if(ContextConfigure.isCanNetLogic){
				FeedbackAgent agent = new FeedbackAgent(this);
				agent.sync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 初始化支付方式
     */
    private void initPayStyle() {
        // Only runs when ISSMSPAY is set; sets at most one carrier flag from the IMSI prefix, and
        // only if that carrier's pay switch is on.
        TelephonyManager telManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        // A null IMSI leaves every carrier flag untouched; flags are only ever set to true here,
        // never cleared.
        if(imsi != null){
            if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")){
                if(ContextConfigure.ISYIDONGPAY){
                    //移动卡
                    ContextConfigure.isYidong = true;
                }
            } else if(imsi.startsWith("46001") || imsi.startsWith("46006")){
                if(ContextConfigure.ISLIANTONGPAY){
                    //联通卡
                    ContextConfigure.isLianTong = true;
                }
            } else if(imsi.startsWith("46003")){
                if(ContextConfigure.ISDIANXINPAY){
                    
                    ContextConfigure.isDianXin = true;
                }
            }
        }
    }
	
	
	public static Activity getActivity() {
		return activity;
	}

	// 按点分段比较版本号，"1.10" 高于 "1.9"；每段取开头的数字，没有数字的段和缺的段记作 0
	private static int compareVersion(String a, String b) {
		// Compares dot by dot numerically and returns -1, 0 or 1 from Long.compare; "1.2" and
		// "1.2.0" are equal because the missing third part counts as 0.
		String[] pa = a.trim().split("\\."), pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int d = Long.compare(versionPart(pa, i), versionPart(pb, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		// Keeps only the leading digits of a part: "3beta" gives 3, "beta" or an absent part gives
		// 0.
		String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}

	public void startPay(String buyTag_) {
		Log.d("支付::::","java支付接口被调用,标识号:" + buyTag_);
		// buyTag_ must be a decimal integer string, otherwise Integer.valueOf throws
		// NumberFormatException.
		ContextConfigure.buyTag = Integer.valueOf(buyTag_);
	}

	public static void aliPay() {
	}
	
    private void showRealMessage(final String str) {
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                try {
                	Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Posting to the UI thread lets the handler or any other thread call this.
        activity.runOnUiThread(showToast);
    }

	public static void showMessage(String message) {
		messageToDisplay = message;
		// A zero delay still queues the message, so the toast appears after the current work on
		// the handler's thread.
		mHandler.sendEmptyMessageDelayed(0, 0);
	}

	public void copyText(String str) {
		copyContent = str;
		mHandler.sendEmptyMessageDelayed(4, 0);
	}

	public static String getMacAddress() {
		return Connection.getMacAddress(activity);
	}

	public static boolean isNetwork() {
		// With network logic disabled this reports no network without querying the device.
		if (!ContextConfigure.isCanNetLogic) {
			return false;
		}
		return Connection.isNetworkAvailable(activity);
	}

	public static String getIMEI() {
		return Connection.getImei();
	}

	// 机器的型号
	public static String getPhoneModel() {
		String phoneModel = Build.MODEL;
		if (phoneModel == null) {
			phoneModel = "";
		}
		return phoneModel;
	}

	public static String getUmengMobclickAgent(String key) {
		String value = "";
		if(ContextConfigure.isCanNetLogic){
		    value = MobclickAgent.getConfigParams(activity, key);
		    Log.e("getUmengMobclickAgent", key + " = " + value);
		}
		return value;
	}

	// 取版本号
	public static String getVersion() {
	    // The "huaweiyz" channel gets an empty string; others get e.g. "V1.2<channel>".
	    if(ContextConfigure.CHANNEL.equals("huaweiyz")){
	        return "";
	    } else {
	        return "V" + ContextConfigure.CLIENT_VERSION + "<" + ContextConfigure.CHANNEL + ">";
	    }
	}
	//只取版本号
	public static String getVersionNumber(){
	    return ContextConfigure.CLIENT_VERSION;
	}
	public static String getChannel() {
		return ContextConfigure.CHANNEL;
	}

	// 得到验签
	public static String getApkSign() {
		// Null, meaning no signature key was stored, is returned as "".
		String retSign = ContextConfigure.publicKeyMD5;
		if (retSign == null) {
			retSign = "";
		} 
		Log.e("getApkSign:", retSign);
		return retSign;
	}

	public static void showImmob() {
	}

	public static void getImmobCoin() {
		mHandler.sendEmptyMessageDelayed(1, 0);
	}

	public static void openTencentWeibo() {
		Uri uri = Uri.parse("http://t.qq.com/examplestudio");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

	public static void openSinaWeibo() {
		Uri uri = Uri.parse("http://weibo.com/examplestudio");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

	public static void openUrl(String url) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		getActivity().startActivity(i);
	}

	public static void phone(String phoneNumber) {

		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		String fullString = "tel:" + phoneNumber;
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri
				.parse(fullString));
		try {
			activity.startActivity(phoneIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void postSysaddTime(String seconds) {
	}

	public static void openUmengFeedback() {
		Log.e("feedback", "feedback");
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();
	}

	public static void openUmengShare(String msg, String imgPath) {
		shareMessageInfo = msg;
		shareImgPath = imgPath;
		mHandler.sendEmptyMessageDelayed(3, 0);
	}

	public void openMore() {
	}

	public void exitGame() {
		Log.d("已经超过时间", "out of time!!!");
		activity.finish();
		// Finishing alone would leave the process and its native state alive, so the process is
		// killed right after.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public String getVersionFlag() {
		return "-1";
	}

	public void loadWorldRank(String rankString) {
	}
	
	public String getPayString() {
		return "";
	}
	/**
	 * 在java层处理震动
	 */
	public void startVibrator(){
		Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Vibrates once for 500 milliseconds.
		vibrator.vibrate(500);
	}
	
	public void showPause() {
	}
	public void showAd(String s) {
	    Log.e("===SGBaseActivity===","===showAd==="+s);
	}
	
	   public void HideAd(String s) {
	       Log.e("===SGBaseActivity===","===hideAds==="+s);
	    }
	
	//华为SDK登录
    public void loginHuaweiSdk(){
        
    }
    //华为SDK是否登录成功
    public boolean isHuaweiSdkLogined(){
        return false;
    }
    public boolean isMusicEnabled() {
        return true;
    }
	public void postIsGaming(String isGaming){
	    
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (updateAppThread != null) {
				// interrupt only signals the thread; clearing updateAppTask drops this instance's
				// reference to the runnable.
				updateAppThread.interrupt();
				updateAppTask = null;
			}
			
		} catch (Exception e) {
			Log.e(getClass().getName(), "delThread app err",
					e);
		}
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    if(ContextConfigure.isCanNetLogic){
	        // Session statistics are reported in onPause/onResume pairs, and only when network
	        // logic is enabled.
	        MobclickAgent.onPause(this);
	    }
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    if(ContextConfigure.isCanNetLogic){
	        MobclickAgent.onResume(this);
	    }
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
