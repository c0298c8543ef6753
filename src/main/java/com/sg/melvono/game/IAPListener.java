/*
 * Receives results from the SMS purchase SDK and acts on them. Init results go to the IAPHandler
 * as message 10000 with the reason text. Billing code 1001 reports the item at index
 * ContextConfigure.buyTag to the native side through Platform_android.callCinterfaceFunc, then
 * records the day's spending and the order. Code 1201 is only logged, and any other code may offer
 * another payment method.
 */
package com.sg.melvono.game;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.FirstTimeLoad;
import com.sg.melvono.util.MessageDialog;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调的处理
 */
public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";


	private SGBaseActivity context;

	private IAPHandler iapHandler;

	
	/**
	 * The context must be an SGBaseActivity, or the cast throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (SGBaseActivity) context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果："+SMSPurchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}
	
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		iapHandler.obtainMessage(10001);
		if (code == 1001) {
			Log.d("",
					"当前索引值为" + ContextConfigure.buyTag);
			JSONObject js = new JSONObject();
			try {
				js.put("payID", new StringBuilder().append(ContextConfigure.buyTag)
						.toString());
				js.put("payType", "mmmsg");
				Platform_android.callCinterfaceFunc(
						"payCallBack",
						js.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// On a first load, the day log is saved and the day's cost is reset to 0 before the
			// price is added, so a price of 6 leaves a stored cost of 6.
			if (FirstTimeLoad.isFirstTimeLoad()) {
				FirstTimeLoad.saveTodayLog();
				FirstTimeLoad.saveTodayCost(0);
			}
			// The (int) cast drops any fraction of the price before it is added.
			FirstTimeLoad.saveTodayCost(FirstTimeLoad.getTodayCost() + (int) ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag]);
			Connection.insertNewOrderInfo(Connection.getOutTradeNo(), 
					ContextConfigure.GOODS_NUM[ContextConfigure.buyTag],
					ContextConfigure.GOODS_PRICES[ContextConfigure.buyTag],
					ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], 
					22, 
					1);
			Connection.commitCoinInformation(1);
		} else if (code == 1201) {
			Log.d("IAPListener", "billing finish, status code = " + code);
		}
		else{
			String result = "订购结果："+SMSPurchase.getReason(code);
			// The dialog is shown only when ISALIPAY is set and a network is available, and
			// runOnUiThread posts it to the activity's UI thread.
			if (ContextConfigure.ISALIPAY
					&& Connection
							.isNetworkAvailable(context)) {
				Runnable RunThread = new Runnable() {
					@Override
					public void run() {
						MessageDialog
								.showDialog(
										"",
										"支付失败，是否选择其他支付?",
										22);
					}

				};
				ContextConfigure.getActivity()
				.runOnUiThread(RunThread);
			}
		}
	}
}
