/*
 * Calls DispatcherImpl.execute directly with function codes 10 and 11 and reads the single JSON
 * each one reports: code 10 answers with an autologin flag, and code 11 answers with an
 * access_token. login creates a fresh account and logs it in through LoginAPI.loginByPwd, which
 * saves its qt. The tests compare runs with and without a saved login, with a qt the server
 * rejects, and after logout.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.LoginTestSupport.Results;
import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.UserCentre;

/** DispatcherImpl.execute's auto login codes 10 and 11, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		LoginTestSupport.startUserCentre();
		context = RuntimeEnvironment.getApplication();
	}

	private JSONObject execute(int functionCode) throws Exception {
		Results results = new Results();
		// Only the function code varies between calls; the second argument 1 and the app_key extra
		// stay the same.
		new DispatcherImpl().execute(context, 1, functionCode, new Intent().putExtra("app_key", "k"), results);
		return new JSONObject(results.next());
	}

	private String login() throws Exception {
		String name = LoginTestSupport.unique("autouser");
		UserCentre.addAccount(name, "pw");
		Results results = new Results();
		LoginAPI.loginByPwd(context, name, "pw", results);
		assertEquals(0, new JSONObject(results.next()).getInt("errno"));
		return name;
	}

	@Test
	public void savedLoginLogsInAgainSilentlyWithItsQt() throws Exception {
		String name = login();
		String qt = UserTokenQTDBHelper.getInstance(context).getQtByAccount(name);
		// Clearing the cookie leaves only the saved qt, so code 11 has to log in from the database
		// entry.
		CookieUtils.clearCookie();

		assertEquals("true", execute(10).getString("autologin"));
		JSONObject res = execute(11);
		assertEquals(0, res.getInt("errno"));
		JSONObject data = res.getJSONObject("data");
		assertFalse(data.getString("access_token").isEmpty());
		// The silent login reports back the qt it used, which is the one that was saved.
		assertEquals(qt, data.getString("qt"));
	}

	@Test
	public void withoutSavedLoginNoAutoLoginAndTheFailureAnswer() throws Exception {
		assertEquals("false", execute(10).getString("autologin"));
		JSONObject res = execute(11);
		assertEquals(0, res.getInt("errno"));
		// Without a saved login, code 11 still reports errno 0; the failure shows only as an empty
		// access_token.
		assertEquals("", res.getJSONObject("data").getString("access_token"));
	}

	@Test
	public void rejectedQtFailsTheSilentLoginAndDropsTheCookie() throws Exception {
		String name = login();
		// Overwrites the account's saved entry with a qt the server does not accept.
		UserTokenQTDBHelper.getInstance(context).addUserInfo(name, "token", "Q=1; T=stale", "{}");

		JSONObject res = execute(11);
		assertEquals("", res.getJSONObject("data").getString("access_token"));
		// The rejected qt also leaves no cookie behind.
		assertNull(CookieUtils.getCookie());
	}

	@Test
	public void logoutEndsAutoLogin() throws Exception {
		login();
		Results results = new Results();
		LoginAPI.logout(context, results);
		assertEquals(0, new JSONObject(results.next()).getInt("errno"));
		assertNull(CookieUtils.getCookie());
		assertEquals("false", execute(10).getString("autologin"));
	}

	@Test
	public void unknownCodeCallsNothingBack() throws Exception {
		Results results = new Results();
		new DispatcherImpl().execute(context, 1, 99, new Intent().putExtra("app_key", "k"), results);
		// An unknown code delivers no callback within 300 ms.
		assertNull(results.poll(300));
	}
}
