/*
 * Runs an in-game purchase through the Matrix SDK. to360SdkPay posts a message to a Handler
 * created in onCreate, and that Handler runs doSdkPay on the main thread. doSdkPay launches an
 * Intent whose extras describe the item chosen by ContextConfigure.buyTag, and mPayCallback parses
 * the JSON result. On error_code 0 the callback reports the purchase to native code, adds an SP
 * pay record and stores the order on a background thread. Matrix is initialised in onCreate and
 * destroyed in onDestroy.
 */
package com.sg.melvono.sdk360;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.insdk.matrix.Matrix;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkUserBaseActivity extends Cocos2dxActivity {

	/**
	 * Can be called from any thread, because it only posts a message and the Handler runs the pay
	 * flow. The handler field is null until onCreate has run.
	 */
	public static void to360SdkPay() {
		
		Message msg = new Message();
		msg.what = TO360SDKPAY;
		handler.sendMessage(msg);
	}



	private final static String TAG = "SdkUserBaseActivity";


	
	
//支付回调地址，必填项！！！
	protected String payCallBackUri = "http://pay.example/pay/360PayCallback";

	/**
	 * Static so the static to360SdkPay can reach it. Each onCreate replaces it with a handler tied
	 * to the new activity instance.
	 */
	private static Handler handler;


	private static final int TO360SDKPAY = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises Matrix ahead of the invokeActivity, execute and destroy calls later in this
		// class. The startup result is only logged.
		Matrix.init(this, true, new IDispatcherCallback() {
			
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "matrix startup callback,result is " + data);
				
			}
		});
		

		// The no-arg Handler binds to the Looper of the thread running onCreate, the main thread,
		// so doSdkPay is dispatched there. Exceptions from the pay call are printed and dropped.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TO360SDKPAY:
					try {
						doSdkPay(true, true, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				 	break;
				}
			}
		};
		
	}
	

	
	/**
	 * @Description: 支付。
	 * @param screenOritation 设置横屏还是竖屏，true 表示横屏，false 表示竖屏。
	 * @param isNeedGetMobile
	 *            传给 getPayIntent 的第二个参数。
	 * @param loginBgTransparent
	 *            登录背景是否透明。
	 */
	protected void doSdkPay(boolean screenOritation, boolean isNeedGetMobile,
			boolean loginBgTransparent) {
		// Function code 42 is used for this pay call, while getAddSPPayRecordIntent uses 43. The
		// result comes back to mPayCallback.
		Intent positionIntent = getPayIntent(screenOritation, isNeedGetMobile);
		positionIntent.putExtra("function_code", 42);
		positionIntent.putExtra("login_bg_transparent",
				loginBgTransparent);
		Matrix.invokeActivity(this, positionIntent, mPayCallback);
	}

	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			// Starts true and is cleared only for the codes 0, -1, 1, 101 and 102. Any other code,
			// such as 5, or a JSONException such as a missing error_code, leaves it true and shows
			// the format-error toast.
			boolean jsonResultEmpty = true;
			try {
				JSONObject jsonRes = new JSONObject(data);
				int errCode = jsonRes.getInt("error_code");
				switch (errCode) {
				case 0:
					Log.e("pay-success", "success");
					Log.d("", "当前索引值为"+ ContextConfigure.buyTag);
					// Reports success to native code as a JSON string. For example, buyTag 3 gives
					// {"payID":"3","payType":"360pay"}.
					JSONObject js =new JSONObject();
					try {
						js.put("payID", ContextConfigure.buyTag+"");
						js.put("payType","360pay");
						Platform_android.callCinterfaceFunc("payCallBack",js.toString());
						 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					doAddSPPayRecord();
					
				    // The order insertion and coin commit run on a new thread, so the callback
				    // returns without waiting. Any exception on that thread is only printed.
				    Runnable showpay = new Runnable(){
						@Override
						public void run() {
							try {
								Connection.insertNewOrderInfo(Connection
										.getOutTradeNo(),ContextConfigure.GOODS_NUM[ContextConfigure.buyTag], 
										ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag], 
										ContextConfigure.GOODS_NAME[ContextConfigure.buyTag],
									ContextConfigure.SDK360_Payflat, 1);		
								Connection.commitCoinInformation(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					new Thread(showpay).start();
					// fall through
				case -1:
				case 1:
					// Reached from case 0 through fall-through, as well as from -1 and 1.
					// getString throws if error_msg is absent, which skips clearing the flag and
					// shows the toast even after a successful payment.
					String errmsg = jsonRes.getString("error_msg");
					Log.d(TAG, "errorMsg, errorMsg is " + errmsg);
					jsonResultEmpty = false;
					break;
				case 101:
					jsonResultEmpty = false;
					break;
				case 102:
					jsonResultEmpty = false;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonResultEmpty) {
				Toast.makeText(SdkUserBaseActivity.getContext(), "数据格式异常！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	
	

	protected Intent getPayIntent(boolean screenOritation, boolean isNeedGetMobile) {

		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", screenOritation);

		// Every item field is indexed by buyTag, which must be a valid index into these
		// ContextConfigure arrays. The amount comes from GOODS_360_PRICES, whereas the success
		// path stores GOODS_PRICES.
		bundle.putString("amount",
				ContextConfigure.GOODS_360_PRICES[ContextConfigure.buyTag]);
		bundle.putString("rate", "1");
		bundle.putString("product_name",
				ContextConfigure.GOODS_NAME[ContextConfigure.buyTag]);
		bundle.putString("product_id", ContextConfigure.buyTag + "");
		bundle.putString("app_name", ContextConfigure.GAME_NAME);

		bundle.putString("app_ext_1", ContextConfigure.GAMEID + "");
		bundle.putString("app_ext_2", ContextConfigure.CLIENT_VERSION);
		bundle.putString("app_user_name", ContextConfigure.GAME_NAME);
		bundle.putString("app_user_id", ContextConfigure.GAMEID + "");
		
		String inputid = ContextConfigure.UNICOM_GOOD_INPUTID[ContextConfigure.buyTag];
		bundle.putString("goodinputid",inputid);
		bundle.putString("orderno", Connection
				.getOutTradeNo()); // 生成订单号
		bundle.putString("userdefinedid", "unicom");

		/* 三网的支付方式选择 */
		bundle.putInt("chinaMobileMode", 0);
		bundle.putInt("chinaTeleMode", 0);

		Intent positionIntent = new Intent(SdkUserBaseActivity.this,
				ContainerActivity.class);

		positionIntent.putExtras(bundle);
		return positionIntent;
	}

	// 向 SDK 添加一条 SP 支付记录
	protected void doAddSPPayRecord() {
		Intent addNumberIntent = getAddSPPayRecordIntent(ContextConfigure.GOODS_360_PRICES[ContextConfigure.buyTag]);
		Matrix.execute(SdkUserBaseActivity.this, addNumberIntent,
				new IDispatcherCallback() {
					@Override
					public void onFinished(String data) {
						try {
							JSONObject objRes = new JSONObject(data);
							objRes.optInt("code", 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds the Intent for doAddSPPayRecord, with function code 43 and the given price string as
	 * amount.
	 */
	private Intent getAddSPPayRecordIntent(String strCnt) {
		Bundle initBundle = new Bundle();
		initBundle.putInt("function_code", 43);
		initBundle.putString("amount", strCnt);
		Intent i = new Intent(this, ContainerActivity.class);
		i.putExtras(initBundle);
		return i;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces landscape on every resume, matching the screen_orientation value true that the
		// pay flow passes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases Matrix after the activity's own teardown, pairing with Matrix.init in onCreate.
		Matrix.destroy(this);
	}
}
