/*
 * Checks that the rank screen loads the page from its RANKURL extra into its WebView and reloads
 * the ACTIVITYURL or RANKURL page as the matching radio button is checked. It also checks that the
 * screen finishes on the close button, and that Fish3.loadWorldRank turns one "rank#activity"
 * string into the two extras of the Intent it starts.
 */
package com.sg.melvono.fish3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.sg.melvono.game.Fish3Start;
import com.telvavel.game.fish3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WorldRankActivityTest {

	@Test
	public void opensRankPageSwitchesToActivityPageAndCloses() {
		Intent intent = new Intent()
				.putExtra("RANKURL", "http://rank.example/top")
				.putExtra("ACTIVITYURL", "http://rank.example/events");
		// setup() takes the activity through create, start, resume and visible, so the first page
		// load has already happened when get() returns.
		WorldRankActivity activity = Robolectric.buildActivity(WorldRankActivity.class, intent)
				.setup().get();
		WebView webView = activity.findViewById(R.id.webview);
		// The shadow keeps only the most recent loadUrl, so each assert sees the page of the
		// latest switch.
		assertEquals("http://rank.example/top", Shadows.shadowOf(webView).getLastLoadedUrl());

		((RadioButton) activity.findViewById(R.id.activityBtn)).setChecked(true);
		assertEquals("http://rank.example/events", Shadows.shadowOf(webView).getLastLoadedUrl());

		((RadioButton) activity.findViewById(R.id.rankBtn)).setChecked(true);
		// Checking rankBtn again must reload the rank page, so switching works in both directions
		// and not only once.
		assertEquals("http://rank.example/top", Shadows.shadowOf(webView).getLastLoadedUrl());

		activity.findViewById(R.id.closeBtn).performClick();
		// isFinishing() turns true once the close button's click has called finish().
		assertTrue(activity.isFinishing());
	}

	@Test
	public void engineOpensItFromFish3OnTheRankPage() throws Exception {
		Fish3 fish3 = Fish3Start.launch();
		// The part before "#" is the rank page and the part after it is the activity page, as the
		// asserts below on the extra and on the loaded page show.
		fish3.loadWorldRank("http://rank.example/top#http://rank.example/events");
		// getNextStartedActivity() removes the Intent it returns, so each started Intent can be
		// read only once.
		Intent started = Shadows.shadowOf(fish3).getNextStartedActivity();
		assertEquals(WorldRankActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://rank.example/events", started.getStringExtra("ACTIVITYURL"));
		WorldRankActivity activity = Robolectric.buildActivity(WorldRankActivity.class, started).setup().get();
		WebView webView = activity.findViewById(R.id.webview);
		assertEquals("http://rank.example/top", Shadows.shadowOf(webView).getLastLoadedUrl());
	}
}
