/*
 * Drives the login form that LoginAPI.login and switchAccount open in ContainerActivity. LoginAPI
 * starts the activity by intent; nextStarted picks that intent up from Robolectric so the test can
 * build the activity, fill in its LoginId views and click the button. The tests check four things:
 * the server's error text on the form, and the callback's JSON after a success or back. They also
 * check that a saved login skips the form, and that the nick guide runs before the caller gets the
 * result.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.LoginTestSupport.Results;
import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginId;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.UserCentre;

/**
 * The login form in the container, as LoginAPI opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Before
	public void setUp() throws Exception {
		// Each test begins with no saved login, so LoginAPI.login shows the form unless the test
		// logs in first.
		LoginTestSupport.startUserCentre();
	}

	/** The next activity the program starts, running the main looper while waiting. */
	private static Intent nextStarted() throws InterruptedException {
		Intent intent = null;
		// Polls for up to 20 s in 10 ms steps, idling the main looper each time so that code
		// posted there can start the activity.
		for (long end = System.currentTimeMillis() + 20000; intent == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull("no activity started", intent);
		return intent;
	}

	private static ContainerActivity nextContainer() throws InterruptedException {
		// The started intent carries the function code and extras, so building ContainerActivity
		// from it gives the screen the program asked for.
		return Robolectric.buildActivity(ContainerActivity.class, nextStarted()).setup().get();
	}

	/**
	 * The form's view ids are the LoginId ordinals, so each view is found through the enum.
	 */
	private static void submit(ContainerActivity form, String account, String password) {
		((TextView) form.findViewById(LoginId.LOGIN_ACCOUNT_ID.ordinal())).setText(account);
		((TextView) form.findViewById(LoginId.LOGIN_PASSWORD_ID.ordinal())).setText(password);
		form.findViewById(LoginId.LOGIN_BUTTON_ID.ordinal()).performClick();
	}

	@Test
	public void loginFormGivesTheCallbackTheLoginAndShowsTheServersErrorAndBackGivesNull() throws Exception {
		String name = LoginTestSupport.unique("formuser");
		String qid = UserCentre.addAccount(name, "secret1");
		LoginParam param = new LoginParam();
		// With GUIDE_FLG_NONE, the successful submit below hands the result straight to the
		// callback.
		param.guideFlg = LoginParam.GUIDE_FLG_NONE;
		param.isHideWellcom = true;
		Results results = new Results();
		LoginAPI.login(RuntimeEnvironment.getApplication(), param, results);
		ContainerActivity form = nextContainer();

		submit(form, name, "secret2");
		View error = form.findViewById(LoginId.LOGIN_ERROR_ID.ordinal());
		// The server's reply arrives asynchronously, so the loop idles the main looper for up to
		// 20 s until the error view is shown.
		for (long end = System.currentTimeMillis() + 20000; !error.isShown() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("wrong account or password", ((TextView) error).getText().toString());
		// A refused login keeps the form open for another try.
		assertFalse(form.isFinishing());

		submit(form, name, "secret1");
		JSONObject res = new JSONObject(results.next());
		assertEquals(0, res.getInt("errno"));
		assertEquals(qid, res.getJSONObject("data").getString("qid"));
		assertTrue(form.isFinishing());

		// switchAccount reuses results. The form opens again with the last account filled in, and
		// back delivers null, which Results stores as its "<null>" marker and next turns back into
		// null.
		LoginAPI.switchAccount(RuntimeEnvironment.getApplication(), param, results);
		ContainerActivity again = nextContainer();
		assertEquals(name, ((TextView) again.findViewById(LoginId.LOGIN_ACCOUNT_ID.ordinal())).getText().toString());
		again.onBackPressed();
		assertNull(results.next());
		assertTrue(again.isFinishing());
	}

	@Test
	public void loginWithASavedLoginReturnsItWithoutTheFormAndSendsTheAutoLoginStat() throws Exception {
		String name = LoginTestSupport.unique("again");
		String qid = UserCentre.addAccount(name, "secret1");
		Results results = new Results();
		LoginAPI.loginByPwd(RuntimeEnvironment.getApplication(), name, "secret1", results);
		// Drains the first login's answer, so that the next call below reads the auto login's
		// answer.
		results.next();
		LoginParam param = new LoginParam();
		param.guideFlg = LoginParam.GUIDE_FLG_NONE;
		LoginAPI.login(RuntimeEnvironment.getApplication(), param, results);
		// With a login saved, the container finishes by itself and hands the saved qid to the
		// callback without any submit.
		ContainerActivity screen = nextContainer();

		assertEquals(qid, new JSONObject(results.next()).getJSONObject("data").getString("qid"));
		assertTrue(screen.isFinishing());
		String stats = "";
		// The auto login stat reaches the server in the background, so the loop checks the
		// server's record for pagetype=1 up to 100 times, 50 ms apart.
		for (int i = 0; i < 100 && !stats.contains("&pagetype=1&"); i++) {
			Thread.sleep(50);
			stats = UserCentre.loginStats().toString();
		}
		assertTrue(stats, stats.contains("&pagetype=1&"));
	}

	@Test
	public void manualLoginWelcomesAndTheNickGuideRunsBeforeTheCallerGetsTheLogin() throws Exception {
		String name = LoginTestSupport.unique("nick");
		UserCentre.addAccount(name, "secret1");
		LoginParam param = new LoginParam();
		param.guideFlg = LoginParam.GUIDE_FLG_MODIFY_NICK;
		Results results = new Results();
		LoginAPI.login(RuntimeEnvironment.getApplication(), param, results);
		ContainerActivity form = nextContainer();
		submit(form, name, "secret1");

		// After a manual login with GUIDE_FLG_MODIFY_NICK, the program starts a second container
		// with function code 12.
		Intent nick = nextStarted();
		assertEquals(12, nick.getIntExtra("function_code", 0));
		String welcome = "";
		// The welcome is looked for across every window's views, not only in the form's content.
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			welcome += DispatchScreensTest.texts(view);
		}
		assertTrue(welcome, welcome.contains(name) && welcome.contains("登录成功!"));
		// The caller gets nothing while the nick screen is open.
		assertNull(results.poll(200));

		ContainerActivity nickScreen = Robolectric.buildActivity(ContainerActivity.class, nick).setup().get();
		assertTrue(DispatchScreensTest.texts(nickScreen).startsWith("修改昵称\n"));
		// Leaving the nick screen with back releases the login result with errno 0, and the form
		// has finished by then.
		nickScreen.onBackPressed();
		assertEquals(0, new JSONObject(results.next()).getInt("errno"));
		assertTrue(form.isFinishing());
	}
}
