/*
 * Calls LoginAPI's password, SMS and one-key login entry points against the server started through
 * LoginTestSupport, and checks the JSON each callback receives. Results collects the callback
 * strings, and its next and poll run the main looper while they wait, so answers posted there
 * arrive. Besides errno and data, the tests check what a login saves: the last user name in
 * PreferenceUtils and the qt in UserTokenQTDBHelper, keyed by account. Names from unique keep
 * accounts from clashing across tests in one process.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;


import com.qihoo.gamecenter.sdk.login.LoginTestSupport.Results;
import com.qihoo.gamecenter.sdk.login.api.ICurrentUser;
import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.plugin.db.UserTokenQTDBHelper;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandInServer;
import standin.UserCentre;

@RunWith(RobolectricTestRunner.class)
public class LoginAPITest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a reset server URL, cleared cookies and a dropped database helper
		// singleton, so no earlier login is saved.
		LoginTestSupport.startUserCentre();
		context = RuntimeEnvironment.getApplication();
	}

	private JSONObject loginByPwd(String name, String password) throws Exception {
		Results results = new Results();
		LoginAPI.loginByPwd(context, name, password, results);
		// next fails the test when no result comes within its wait, so a missing callback shows up
		// as an assertion instead of a hang.
		return new JSONObject(results.next());
	}

	@Test
	public void loginByPwdLogsInAndSavesTheLoginOrPassesTheServersErrno() throws Exception {
		String name = LoginTestSupport.unique("pwduser");
		String qid = UserCentre.addAccount(name, "secret1");

		JSONObject wrong = loginByPwd(name, "secret2");
		assertEquals(UserCentre.ERRNO_WRONG_PASSWORD, wrong.getInt("errno"));
		// A refused login saves no qt for the account.
		assertNull(UserTokenQTDBHelper.getInstance(context).getQtByAccount(name));

		JSONObject res = loginByPwd(name, "secret1");
		assertEquals(0, res.getInt("errno"));
		JSONObject data = res.getJSONObject("data");
		assertEquals(qid, data.getString("qid"));
		// The qt has the cookie form "Q=<qid>; T=<token>", so its Q part must carry the qid the
		// server issued for this account.
		assertTrue(data.getString("qt").startsWith("Q=" + qid + "; T="));
		assertFalse(res.has("user"));
		assertEquals(name, PreferenceUtils.getLastUserName(context));
		assertEquals(data.getString("qt"), UserTokenQTDBHelper.getInstance(context).getQtByAccount(name));
	}

	@Test
	public void aLoginStartedAgainBeforeTheFirstReturnsGivesOnlyTheNewResult() throws Exception {
		String name = LoginTestSupport.unique("pwduser");
		UserCentre.addAccount(name, "secret1");
		Results first = new Results();
		Results second = new Results();
		LoginAPI.loginByPwd(context, name, "secret1", first);
		// The second call starts before the first answer is delivered; only the second callback
		// gets an answer, and the first stays silent for 300 ms.
		LoginAPI.loginByPwd(context, name, "secret1", second);
		assertEquals(0, new JSONObject(second.next()).getInt("errno"));
		assertNull(first.poll(300));
	}

	@Test
	public void getUserListGivesTheAccountsLoggedInHereMostRecentFirst() throws Exception {
		String first = LoginTestSupport.unique("listuser");
		String second = LoginTestSupport.unique("listuser");
		UserCentre.addAccount(first, "pw");
		UserCentre.addAccount(second, "pw");
		loginByPwd(first, "pw");
		loginByPwd(second, "pw");

		Results results = new Results();
		LoginAPI.getUserList(context, results);
		JSONObject res = new JSONObject(results.next());
		assertEquals(0, res.getInt("errno"));
		// The newest login comes first: second logged in after first, so the array is [second,
		// first].
		assertEquals(new JSONArray().put(second).put(first).toString(), res.getJSONArray("users").toString());
	}

	@Test
	public void sentSmsCodeRegistersAndLogsInTheRightCodeOnlyAndAWrongOneIsReported() throws Exception {
		String phone = LoginTestSupport.unique("139");
		Results sent = new Results();
		LoginAPI.sendSmsCode2Phone(context, phone, true, sent);
		JSONObject sentRes = new JSONObject(sent.next());
		assertEquals(0, sentRes.getInt("errno"));
		assertEquals(phone, sentRes.getJSONObject("data").getString("mobile"));
		// The code is read from the server's record of sent codes, not from a message on the
		// device.
		String code = UserCentre.smsCodeSentTo(phone);

		Results wrong = new Results();
		LoginAPI.loginBySmsCode(context, phone, code + "0", wrong);
		assertEquals(UserCentre.ERRNO_WRONG_SMS_CODE, new JSONObject(wrong.next()).getInt("errno"));
		String stat = UserCentre.ERRNO_WRONG_SMS_CODE + " http://passport.example/api.php";
		// The error stat is sent in the background, so the loop waits up to 100 × 50 ms, about 5
		// s, for the server to record the errno together with the API address.
		for (int i = 0; i < 100 && !UserCentre.errorStats().contains(stat); i++) {
			Thread.sleep(50);
		}
		assertTrue(UserCentre.errorStats().toString(), UserCentre.errorStats().contains(stat));

		Results right = new Results();
		LoginAPI.loginBySmsCode(context, phone, code, right);
		JSONObject res = new JSONObject(right.next());
		assertEquals(0, res.getInt("errno"));
		assertTrue(res.getJSONObject("data").getString("qt").startsWith("Q="));
		assertEquals(phone, PreferenceUtils.getLastUserName(context));

		// Binding port 0 and closing it gives a local port with nothing listening. Pointing
		// http.proxyPort at that port makes the server unreachable, and loginBySmsCode then
		// reports a null result.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			Results unreachable = new Results();
			LoginAPI.loginBySmsCode(context, phone, code, unreachable);
			assertNull(unreachable.next());
		} finally {
			// Runs even when the assertion fails, so StandInServer.start sets the server up again
			// after the proxy port was changed.
			StandInServer.start();
		}
	}

	@Test
	public void onekeyLoginRegistersByUpLineSmsAndLogsInWithTheTemporaryToken() throws Exception {
		String phone = LoginTestSupport.unique("138");
		Results results = new Results();
		LoginAPI.onekeyLogin(context, results);

		// onekeyLogin sends a text through SmsManager. Its destination and text are taken from
		// Robolectric's shadow and handed to UserCentre as a message received from phone, which
		// completes the registration.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		UserCentre.receiveUpLineSms(phone, sms.getDestinationAddress(), sms.getText());

		JSONObject login = new JSONObject(results.next());
		assertEquals(0, login.getInt("errno"));
		assertTrue(login.getJSONObject("data").getString("qt").startsWith("Q="));
		assertEquals(phone, PreferenceUtils.getLastUserName(context));
		assertNull(results.poll(300)); // the registration result is not reported too
	}

	@Test
	public void registerByNameOnlyTakesTheSandboxSettingOfTheCurrentUser() throws Exception {
		// inited is a private static field, so it is reset by reflection, with null as the
		// receiver.
		Field inited = LoginAPI.class.getDeclaredField("inited");
		inited.setAccessible(true);
		inited.set(null, false);
		LoginAPI.setCurrentUserInterface(new ICurrentUser() {
			@Override
			public boolean getDbgSandBox() {
				return true;
			}
		});
		Results results = new Results();
		LoginAPI.registerByName("newname", "pw", results);
		// The ICurrentUser's sandbox flag turns on Config.DBG_TRUST_ALL_CER, and registerByName
		// reports nothing within 300 ms.
		assertTrue(Config.DBG_TRUST_ALL_CER);
		assertNull(results.poll(300));
		// Both static settings outlive this test in the same process, so they are put back for
		// later tests.
		LoginAPI.setCurrentUserInterface(null);
		Config.DBG_TRUST_ALL_CER = false;
	}
}
