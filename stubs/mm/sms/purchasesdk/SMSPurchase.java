/*
 * Stand-in for the SMS billing SDK (billing service not available here; no SMS is sent). Init
 * reports success; an order reports unpaid through the listener unless a test's own call set paid.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	private static final String TAG = "SMSPurchase";
	private static final int INIT_OK = 100;
	private static final int ORDER_PAID = 1001;
	private static final int ORDER_UNPAID = 1002;
	private static SMSPurchase instance;

	/** Only a test's own call sets this. */
	public static boolean paid;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void init(Context context, OnSMSPurchaseListener listener) {
		Log.d(TAG, "init for " + context.getPackageName());
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String goods, OnSMSPurchaseListener listener) {
		int code = paid ? ORDER_PAID : ORDER_UNPAID;
		Log.d(TAG, "order " + goods + ": " + getReason(code));
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("goods", goods);
		listener.onBillingFinish(code, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_PAID:
			return "订购成功";
		case ORDER_UNPAID:
			return "未付款";
		default:
			return "未知结果" + code;
		}
	}
}
