package com.sg.melvono.fish3;

import android.os.Bundle;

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
	private IAPListener iapListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ContextConfigure.isYidong) {
			iapListener = new IAPListener(this, new IAPHandler(getMainLooper()));
			purchase = SMSPurchase.getInstance();
			purchase.init(this, iapListener);
		}
	}

	@Override
	public void startPay(String buyTag_) {
		super.startPay(buyTag_);
		if (purchase != null) {
			purchase.order(this, ContextConfigure.GOODS_NAME[ContextConfigure.buyTag], iapListener);
		} else {
			to360SdkPay();
		}
	}
}
