/*
 * Builds a user centre URL with QucIntfUtil and reads it back through StatUtils to check the
 * parameter encoding. It also sends a login to an address the server does not serve, to see how
 * LoginAPI treats an HTTP error status. Each test sets Config.USER_CENTER_BASE_URL itself after
 * setUp.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.LoginTestSupport.Results;
import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Config;
import com.qihoo.gamecenter.sdk.login.plugin.utils.QucIntfUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.StatUtils;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The DES parameter encoding of the user centre's requests and the failed-request branch. */
@RunWith(RobolectricTestRunner.class)
public class LoginProtocolTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		LoginTestSupport.startUserCentre();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void userCentreUrlDecodesBackToItsMethodWithTheProjectKey() throws Exception {
		Config.USER_CENTER_BASE_URL = "https://passport.example/api.php?";
		// This account's encoding holds a '+', which the URL has to carry as %2B.
		String url = QucIntfUtil.getUserCenterUrl(context, "UserIntf.login", "account", "a+b/5");
		assertTrue(url.contains("%2B"));
		// extractApiFromUrl recovers the API address from the encoded URL; once URL-decoded, it
		// names the method passed in.
		assertEquals("http://login.example/intf.php?method=UserIntf.login",
				URLDecoder.decode(StatUtils.extractApiFromUrl(url, false), "UTF-8"));
	}

	@Test
	public void failedRequestPassesItsStatusAsErrnoShowsItAndSavesNothing() throws Exception {
		// The server does not serve this path, so it answers 404, and the callback gets that
		// status as errno.
		Config.USER_CENTER_BASE_URL = "http://passport.example/missing.php?";
		Results results = new Results();
		LoginAPI.loginByPwd(context, "anyone", "pw", results);
		JSONObject res = new JSONObject(results.next());
		assertEquals(404, res.getInt("errno"));
		assertTrue(ShadowToast.shownToastCount() > 0);
		Results users = new Results();
		LoginAPI.getUserList(context, users);
		// The failed login adds no account to the saved user list.
		assertEquals(0, new JSONObject(users.next()).getJSONArray("users").length());
	}
}
