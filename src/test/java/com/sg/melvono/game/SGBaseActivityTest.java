/*
 * Checks, through Fish3, what SGBaseActivity does at start. Launch creates the order table and
 * fills ContextConfigure with version, package, channel and signing-key MD5. An update dialog
 * appears only for a newer server version with the switch on. The static engine calls act on the
 * activity that is current. The switches in ContextConfigure and the online parameters are static,
 * so @Before resets them. Each engine call is then followed by a check of the Intent, toast,
 * clipboard or process state it leaves.
 */
package com.sg.melvono.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;

import com.sg.melvono.fish3.Fish3;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.DBUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.GameStudio;

/** The start and the engine calls, through Fish3. */
@RunWith(RobolectricTestRunner.class)
public class SGBaseActivityTest {

	@Before
	public void switchesOn() {
		// These switches are static, and tests turn them off, so each test starts with both on.
		ContextConfigure.isCanNetLogic = true;
		ContextConfigure.ISAUTOUPDATE = true;
		MobclickAgent.onlineParams.clear();
	}

	@Test
	public void startCreatesOrderTableAndReadsManifestAndSignature() throws Exception {
		Fish3 fish3 = Fish3Start.launch();
		Cursor tables = fish3.openOrCreateDatabase("fish3.db", Context.MODE_PRIVATE, null).rawQuery(
				"select name from sqlite_master where type='table' and name=?",
				new String[] { DBUtil.TABLE_NAME_ORDER_NEW });
		assertTrue(tables.moveToFirst());
		tables.close();
		assertEquals("1.0", ContextConfigure.CLIENT_VERSION);
		assertEquals("com.telvavel.game.fish3", ContextConfigure.pakageName);
		assertEquals("partnermm", ContextConfigure.CHANNEL);
		// KEY_MD5 is the MD5 of the public key of the certificate that launch() installs as the
		// package signature.
		assertEquals(Fish3Start.KEY_MD5, ContextConfigure.publicKeyMD5);
	}

	@Test
	public void updateDialogOnlyWhenServerVersionIsNewerAndSwitchIsOn() throws Exception {
		// The online parameters stay the same for all three launches, so only the switch and the
		// server version change between them.
		MobclickAgent.onlineParams.put("newupdate", "9.0");
		MobclickAgent.onlineParams.put("updateway", "90123");
		String url = "http://www.game-studio.example/fish3-2.0.apk";
		GameStudio.setVersion(30, "2.0", "新版本", "New fish", url);
		// With the switch off, no dialog appears even though server version 2.0 is above the
		// installed 1.0.
		ContextConfigure.ISAUTOUPDATE = false;
		Fish3Start.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ContextConfigure.ISAUTOUPDATE = true;
		// Server version 0.9 is below the installed 1.0, so there is no dialog even with the
		// switch on.
		GameStudio.setVersion(30, "0.9", "旧版本", "Old fish", url);
		Fish3Start.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		GameStudio.setVersion(30, "2.0", "新版本", "New fish", url);
		Fish3 fish3 = Fish3Start.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is a fixed prefix followed by the fourth setVersion argument, not the third.
		assertEquals("发现新版本：New fish", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the server's download URL with ACTION_VIEW.
		Intent download = shadowOf(fish3).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(url, download.getDataString());
	}

	@Test
	public void versionsAreComparedNumberByNumber() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// "1.9.1" sorts after "1.10" as text, because "9" comes after "1". Compared number by
		// number, 10 > 9, so 1.10 is newer and the dialog must appear.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.1";
		MobclickAgent.onlineParams.put("newupdate", "1.10");
		MobclickAgent.onlineParams.put("updateway", "90123");
		GameStudio.setVersion(30, "1.10", "新版本", "New fish", "https://www.game-studio.example/fish3-1.10.apk");
		Fish3Start.launch();
		assertEquals("发现新版本：New fish", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void engineCallsGoToTheRecreatedActivity() throws Exception {
		// recreate() destroys the first Fish3 and creates a new one. The static openUrl must start
		// its Intent from controller.get(), the new instance.
		ActivityController<Fish3> controller = Robolectric.buildActivity(Fish3.class).setup();
		controller.recreate();
		SGBaseActivity.openUrl("http://www.game-studio.example/news");
		assertStarted(controller.get(), Intent.ACTION_VIEW, "http://www.game-studio.example/news");
	}

	@Test
	public void engineCalls() throws Exception {
		Fish3 fish3 = Fish3Start.launch();
		SGBaseActivity.showMessage("金币不足");
		// The toast is posted to the main thread, so the looper must run before the toast exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		// The surrounding spaces are trimmed: "  GIFT-2024 " is copied as "GIFT-2024".
		fish3.copyText("  GIFT-2024 ");
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) fish3.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-2024", clipboard.getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

		SGBaseActivity.openUrl("http://www.game-studio.example/news");
		assertStarted(fish3, Intent.ACTION_VIEW, "http://www.game-studio.example/news");
		SGBaseActivity.openSinaWeibo();
		assertStarted(fish3, Intent.ACTION_VIEW, "http://weibo.com/examplestudio");
		SGBaseActivity.openTencentWeibo();
		assertStarted(fish3, Intent.ACTION_VIEW, "http://t.qq.com/examplestudio");
		SGBaseActivity.phone("4008001234");
		assertStarted(fish3, Intent.ACTION_DIAL, "tel:4008001234");

		// The result is "V", then the client version, then the channel in angle brackets; for
		// channel huaweiyz the result is empty.
		assertEquals("V1.0<partnermm>", SGBaseActivity.getVersion());
		ContextConfigure.CHANNEL = "huaweiyz";
		assertEquals("", SGBaseActivity.getVersion());
		// isNetwork() follows isCanNetLogic: it is true while the switch is on and false once it
		// is turned off.
		assertTrue(SGBaseActivity.isNetwork());
		ContextConfigure.isCanNetLogic = false;
		assertFalse(SGBaseActivity.isNetwork());

		// startVibrator() vibrates for 500 ms.
		fish3.startVibrator();
		assertEquals(500, shadowOf((Vibrator) fish3.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// exitGame() both finishes the activity and kills its own process; ShadowProcess records
		// the kill instead of carrying it out.
		fish3.exitGame();
		assertTrue(fish3.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void assertStarted(Fish3 fish3, String action, String data) {
		// Started Intents are removed in the order they were started, so the asserts must follow
		// the order of the calls.
		Intent started = shadowOf(fish3).getNextStartedActivity();
		assertEquals(action, started.getAction());
		assertEquals(data, started.getDataString());
	}
}
