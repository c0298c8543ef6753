package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.api.LoginCallback;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer;

/** Runs the plugin against the stand-in user centre and collects what its callbacks report. */
public final class LoginTestSupport {
	/**
	 * The seed comes from the clock, so names differ from those of earlier runs. % 100000000 keeps
	 * the starting suffix to at most 8 digits, so "139" plus the suffix is at most 11 characters.
	 */
	private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);
	/**
	 * LinkedBlockingQueue rejects null, so a null result is queued as this marker.
	 */
	private static final String NULL = "<null>";

	private LoginTestSupport() {
	}

	/** Points the plugin at the stand-in user centre; the process's login state starts empty. */
	public static void startUserCentre() throws Exception {
		StandInServer.start();
		Config.USER_CENTER_BASE_URL = "http://passport.example/api.php?";
		// The cookie and the DB singleton are reset so that no test finds an earlier test's login.
		CookieUtils.clearCookie();
		// the helper keeps the context of the test that first used it
		Field db = UserTokenQTDBHelper.class.getDeclaredField("sInstance");
		db.setAccessible(true);
		// The old helper is closed before it is dropped, so the next getInstance opens a new one
		// with the current context.
		if (db.get(null) != null) {
			((UserTokenQTDBHelper) db.get(null)).close();
		}
		db.set(null, null);
	}

	/** A name or phone number no earlier test used. */
	public static String unique(String prefix) {
		return prefix + SEQ.incrementAndGet();
	}

	public static class Results implements LoginCallback, IDispatcherCallback {
		private final LinkedBlockingQueue<String> mResults = new LinkedBlockingQueue<String>();

		@Override
		public void onLoginResult(String result) {
			mResults.add(result == null ? NULL : result);
		}

		@Override
		public void onFinished(String data) {
			onLoginResult(data);
		}

		/** The next result, running the main looper while waiting. */
		public String next() throws InterruptedException {
			// A missing result fails the test, while the NULL marker comes back as null.
			String result = poll(20000);
			assertNotNull("no result", result);
			return NULL.equals(result) ? null : result;
		}

		/** The next result within the time, or null. */
		public String poll(long millis) throws InterruptedException {
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end) {
				// Idling between 10 ms waits lets callbacks posted to the main looper run and
				// queue their result.
				shadowOf(Looper.getMainLooper()).idle();
				String result = mResults.poll(10, TimeUnit.MILLISECONDS);
				if (result != null) {
					return result;
				}
			}
			// Returns the NULL marker unchanged; only next maps it to null.
			return null;
		}
	}
}
