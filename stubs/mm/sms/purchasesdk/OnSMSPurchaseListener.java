/*
 * Stand-in for the SMS billing SDK's listener (billing service not available here): what the SDK
 * reports after init and after an order.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	@SuppressWarnings("rawtypes")
	void onBillingFinish(int code, HashMap result);
}
