/*
 * Checks that an order from Fish3 becomes a row in order_new and a coin commit only when the
 * billing call reports it paid. The SMS path is checked with a subscriber ID set; the game-centre
 * path, where Matrix opens ContainerActivity, is checked without one. The static paid flags on
 * SMSPurchase and Matrix choose the outcome. orders() reads the table back as one string so that
 * whole rows can be compared at once.
 */
package com.sg.melvono.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.insdk.matrix.Matrix;
import com.sg.melvono.fish3.Fish3;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.FirstTimeLoad;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameStudio;

/** The purchases through Fish3: SMS billing and the game-centre pay. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * All of these are static fields, so a value set by one test would carry into the next unless
	 * it is reset here.
	 */
	@Before
	public void unpaid() {
		SMSPurchase.paid = false;
		Matrix.paid = false;
		Matrix.payRecords.clear();
		GameStudio.coinCommits.clear();
		MobclickAgent.onlineParams.clear();
		ContextConfigure.isYidong = false;
		ContextConfigure.ISALIPAY = true;
	}

	@Test
	public void smsOrderPaysOnlyWhenPaidAndOffersTheGameCentreOtherwise() throws Exception {
		// The subscriber ID is set before launch, which is when Fish3 reads it; the game-centre
		// test sets none.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSubscriberId("460001234567890");
		Fish3 fish3 = Fish3Start.launch();
		// Two paid orders of 6.0 and 10.0 later give a today cost of 16, not 66, so this 50 from
		// an earlier day is not counted.
		FirstTimeLoad.saveTodayCost(50); // left from an earlier day

		ContextConfigure.ISALIPAY = false;
		// With ISALIPAY off, a failed SMS order ends quietly and offers no dialog.
		fish3.startPay("3");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ContextConfigure.ISALIPAY = true;
		fish3.startPay("3");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付失败，是否选择其他支付?", shadowOf(dialog).getMessage().toString());
		// Accepting the failure dialog opens the game-centre pay screen, function_code 42, whose
		// result is only known after the main looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, shadowOf(fish3).getNextStartedActivity().getIntExtra("function_code", 0));
		assertEquals("", orders(fish3));

		SMSPurchase.paid = true;
		fish3.startPay("1");
		fish3.startPay("2");
		// Each row is goods num, price, name, pay flat and state. Goods "1" is 66000 coins for 6.0
		// and goods "2" is 120000 coins for 10.0.
		assertEquals("66000 6.0 66000金币 22 2|120000 10.0 120000金币 22 2|", orders(fish3));
		assertEquals(16, FirstTimeLoad.getTodayCost());
		assertEquals(2, GameStudio.coinCommits.size());
		assertEquals("120000金币", GameStudio.coinCommits.get(1).get("goodsname"));
	}

	@Test
	public void gameCentreOrderPaysOnlyWhenPaid() throws Exception {
		Fish3 fish3 = Fish3Start.launch();
		fish3.startPay("2");
		// The pay Intent is started from posted work, so the looper must run before it can be
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(fish3).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(42, pay.getIntExtra("function_code", 0));
		// 1000 is the 10.0 price of goods "2" times 100.
		assertEquals("1000", pay.getStringExtra("amount"));
		assertEquals("120000金币", pay.getStringExtra("product_name"));
		assertEquals("2", pay.getStringExtra("product_id"));
		assertEquals("003", pay.getStringExtra("goodinputid"));
		// app_ext_2 carries the client version, which SGBaseActivityTest checks as "1.0".
		assertEquals("1.0", pay.getStringExtra("app_ext_2"));
		assertEquals("", orders(fish3));
		// Matrix records only function_code 43, and an unpaid pay leads to none.
		assertEquals(0, Matrix.payRecords.size());

		Matrix.paid = true;
		fish3.startPay("2");
		shadowOf(Looper.getMainLooper()).idle();
		// A paid pay adds one record with the same amount as the pay Intent.
		assertEquals(Arrays.asList("1000"), Matrix.payRecords);
		// the order is written and committed on a thread of its own
		for (int i = 0; i < 100 && !orders(fish3).endsWith(" 2|"); i++) {
			// This waits for up to 100 × 100 ms, that is 10 s, for a row whose state is 2.
			Thread.sleep(100);
		}
		assertEquals("120000 10.0 120000金币 " + ContextConfigure.SDK360_Payflat + " 2|", orders(fish3));
		assertEquals(1, GameStudio.coinCommits.size());
	}

	/** The order table's rows: goods num, price, name, pay flat and state. */
	private static String orders(Fish3 fish3) {
		// This opens the same fish3.db that the app writes. The database is closed after each
		// call, so polling opens no extra handles.
		SQLiteDatabase db = fish3.openOrCreateDatabase("fish3.db", Context.MODE_PRIVATE, null);
		// Ordering by _id gives the rows in the order they were inserted.
		Cursor c = db.rawQuery("select goodsnum, price, goodsname, payflat, state from order_new order by _id", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getInt(0)).append(' ').append(c.getFloat(1)).append(' ').append(c.getString(2))
					.append(' ').append(c.getInt(3)).append(' ').append(c.getInt(4)).append('|');
		}
		c.close();
		db.close();
		return rows.toString();
	}
}
