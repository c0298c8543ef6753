package com.sg.melvono.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sg.melvono.fish3.Fish3;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.DBUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameStudio;
import standin.StandInServer;

/**
 * The start run of the README: launches Fish3 under Robolectric (create, start, resume) with the
 * stand-in server offering a newer version, and prints what the start did. Its name keeps it out
 * of the default test run; the tests launch Fish3 through launch().
 */
@RunWith(RobolectricTestRunner.class)
public class Fish3Start {
	/** The signing certificate (EC, CN=Fish3) that the installed package carries. */
	static final String CERT = "MIIBOTCB4KADAgECAgkA1DgD2QWYbKswCgYIKoZIzj0EAwIwEDEOMAwGA1UEAxMFRmlzaDMwIBcNMjYxMjEzMDEyNDEyWhgPMjA4MTA5MTUwMTI0MTJaMBAxDjAMBgNVBAMTBUZpc2gzMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE4WG0Kb+8psJZPr7wWgVkGHfRTFRfy8VB5u8bnbN3gB7wMw6nSITtxxqIAIgJn1stm7Kl/sIQ+rK5ZD2TcNds9aMhMB8wHQYDVR0OBBYEFO3YLWfA55V4wCy1hEGfAyRM0WpiMAoGCCqGSM49BAMCA0gAMEUCIBN9MNOJRp/yrrrRXHlmCcLYhcA5rRZB/YDdr4BLB510AiEAgDdWcoywJAPaYEabPRPWeQ0/hpjXhakYUJ8wZLHd4LA=";
	/** MD5 of that certificate's public key (by openssl). */
	static final String KEY_MD5 = "f7f37950519807f05adf641ba7f21db3";

	/**
	 * Starts the stand-in server, installs the package's signing certificate, starts Fish3 and
	 * waits for its update check.
	 */
	public static Fish3 launch() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The package's signatures are replaced before the activity is built. The start reads the
		// key here, and publicKeyMD5 must then equal KEY_MD5.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(Base64.getDecoder().decode(CERT)) };
		// Every test that needs a running Fish3 launches it here, so each gets this same order of
		// steps.
		Fish3 fish3 = Robolectric.buildActivity(Fish3.class).create().start().resume().get();
		// The update check runs on its own thread. It is joined so its result is in before the
		// main looper is drained. It is null when no check was started.
		Thread updateCheck = ((SGBaseActivity) fish3).updateAppThread;
		if (updateCheck != null) {
			updateCheck.join();
		}
		// This runs whatever the joined thread posted to the main thread, such as the update
		// dialog, before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return fish3;
	}

	@Test
	public void start() throws Exception {
		// Log output goes to the console, so the run shows what the start logged.
		ShadowLog.stream = System.out;
		// The server offers 1.1, which is newer than the installed 1.0, so the start should offer
		// an update.
		GameStudio.setVersion(ContextConfigure.GAMEID, "1.1", "修正了一些问题", "Some fixes",
				"https://www.game-studio.example/fish3-1.1.apk");
		MobclickAgent.onlineParams.put("newupdate", "1.1");
		MobclickAgent.onlineParams.put("updateway", "90123");
		Application app = RuntimeEnvironment.getApplication();
		// This is set before launch, so whatever the start reads from the telephony service sees
		// it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		Fish3 fish3 = launch();
		System.out.println("Fish3 started: landscape "
				+ (fish3.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				+ ", version " + ContextConfigure.CLIENT_VERSION + ", package " + ContextConfigure.pakageName
				+ ", channel " + ContextConfigure.CHANNEL + ", signing key MD5 " + ContextConfigure.publicKeyMD5);
		System.out.println("China Mobile SIM: " + ContextConfigure.isYidong + ", order table "
				+ DBUtil.TABLE_NAME_ORDER_NEW + " present: " + new DBUtil().tabbleIsExist(DBUtil.TABLE_NAME_ORDER_NEW));
		System.out.println("engine getVersion(): " + SGBaseActivity.getVersion());
		// Null means the start showed no update dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(dialog == null ? "no update dialog" : "update dialog: "
				+ shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
				+ " -> " + ContextConfigure.UpdateGame_Url);
	}
}
