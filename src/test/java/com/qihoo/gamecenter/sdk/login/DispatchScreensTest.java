/*
 * Opens ContainerActivity under Robolectric with a function_code extra and checks which screen
 * each code shows, either by the window's visible texts or by login view ids. It also covers three
 * other cases. With no active network, code 1 shows the offline screen, and a second offline open
 * finishes at once. An unknown code leaves the activity empty and only writes a log line under the
 * Dispatcher tag.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The container dispatches its function code to the screen of that code.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchScreensTest {

	/**
	 * Builds on a copy of extras, so the shared intent passed in never keeps a function_code
	 * between calls; setup runs the activity through create, start and resume.
	 */
	static ContainerActivity open(int functionCode, Intent extras) {
		Intent intent = new Intent(extras).putExtra("function_code", functionCode);
		intent.setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class);
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	/** The texts of the activity's window, one a line. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Depth-first walk in which only shown TextViews add a line, so hidden views and views
		// with no text give "". A root holding a title TextView and then a hidden one yields
		// "title\n".
		if (view instanceof TextView && view.isShown()) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static String texts(ContainerActivity activity) {
		return texts(activity.findViewById(android.R.id.content));
	}

	@Test
	public void eachCodeOpensItsScreenARepeatClosesTheNewOneAndAnUnknownCodeOnlyLogs() {
		Intent extras = new Intent().putExtra("screen_orientation", false);
		ContainerActivity login = open(1, extras);
		assertTrue(login.findViewById(LoginId.LOGIN_BUTTON_ID.ordinal()).isShown());
		ContainerActivity login4 = open(4, extras);
		assertTrue(login4.findViewById(LoginId.LOGIN_ACCOUNT_ID.ordinal()).isShown());

		// Each pair is a function code and the first text its screen must show; the trailing
		// newline in startsWith makes that whole first text match, not just a prefix of it.
		Object[][] screens = { { 2, "360帐号注册" }, { 3, "360手机游戏实名注册" }, { 6, "提示" },
				{ 7, "绑定手机号" }, { 8, "个人资料" }, { 9, "网页" }, { 12, "修改昵称" } };
		for (Object[] screen : screens) {
			ContainerActivity activity = open((Integer) screen[0], extras);
			assertTrue("fc " + screen[0], texts(activity).startsWith(screen[1] + "\n"));
			assertFalse(activity.isFinishing());
		}

		Context context = RuntimeEnvironment.getApplication();
		// With no active network and support_offline set, code 1 shows the offline screen instead
		// of the login form.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent offline = new Intent(extras).putExtra("support_offline", true);
		assertTrue(texts(open(1, offline)).startsWith("离线登录\n"));
		// Opening the offline screen a second time finishes the new activity and leaves its
		// content empty.
		ContainerActivity again = open(1, offline);
		assertTrue(again.isFinishing());
		assertEquals("", texts(again));

		ContainerActivity unknown = open(99, extras);
		assertFalse(unknown.isFinishing());
		assertEquals("", texts(unknown));
		boolean logged = false;
		// The unknown code's only trace is a Dispatcher log message naming the code.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dispatcher")) {
			logged |= item.msg.contains("function code: 99");
		}
		assertTrue(logged);
	}
}
