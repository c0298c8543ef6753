/*
 * Exercises the banner and medium-rectangle ad managers inside a plain activity on an xhdpi
 * device, each test pointing the host's ADUPKEY meta-data at its own key on AdBackend. A test sets
 * the answer with configure, calls show, waits with awaitParams until the answer is stored, then
 * idles the main looper so the ad loads before views are checked. AdBackend counts requests per
 * key, so distinct keys keep each test's counts apart.
 */
package com.galrirex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AdBackend;
import standin.StandInServer;

/** The managers a host activity calls, at xhdpi (1 dp = 2 px), against the stand-in ad backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdViewManagerTest {
	private Activity activity;
	private RelativeLayout container;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// setup() runs create, start and resume, so the activity is live before views are added.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new RelativeLayout(activity);
		// As the content view, the container puts the managers' added views in a real window
		// hierarchy.
		activity.setContentView(container);
	}

	@Test
	public void bannerAddsAdWithCloseAndSlidesThatShowOnceLoadedAndCloseHidesIt() throws Exception {
		configure("banner-key", "ca-banner", true);
		AdBannerViewManager manager = new AdBannerViewManager(activity, container,
				AdBannerViewManager.SHOWBIG);
		manager.show();
		awaitParams("ca-banner", true);

		assertSame(AdSize.BANNER, manager.adView.getAdSize());
		assertEquals("ca-banner", manager.adView.getAdUnitId());
		assertEquals(manager.randId, manager.adView.getId());
		// SHOWBIG adds the ad plus three overlay views, against one child under SHOWNULL below.
		assertEquals(4, container.getChildCount());
		assertEquals(48, imageHeight(manager.closeButton)); // yuancha.png
		// At xhdpi 50 dp is 100 px, the layout height; the bitmap itself is 50 px high.
		assertSlides(manager, 100, 50); // 50 dp, sslide.png
		// The overlays stay hidden until the ad has loaded.
		assertOverlays(manager, View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idle(); // the ad loads
		assertOverlays(manager, View.VISIBLE);
		// the parameter request, then the listener's own request for ADUPKEY
		for (int i = 0; i < 500 && AdBackend.requests("banner-key") < 2; i++) {
			Thread.sleep(10);
		}
		assertEquals(2, AdBackend.requests("banner-key"));

		// The left slide hides the close control and the right one shows it again.
		manager.leftSlide.performClick();
		assertEquals(View.INVISIBLE, manager.closeButton.getVisibility());
		manager.rightSlide.performClick();
		assertEquals(View.VISIBLE, manager.closeButton.getVisibility());
		manager.closeButton.performClick();
		assertEquals(View.GONE, manager.adView.getVisibility());
		// Closing removes the ad and overlays from layout (GONE), not just from view.
		assertOverlays(manager, View.GONE);
	}

	@Test
	public void bannerAddsNothingAndAsksNoMoreWithUnitIdZeroOrAdsDisabled() throws Exception {
		// A unit id of "0" is answered as if no ad exists.
		configure("zero-key", "0", true);
		new AdBannerViewManager(activity, container, AdBannerViewManager.SHOWBIG).show();
		awaitParams("0", true);
		configure("off-key", "ca-off", false);
		new AdBannerViewManager(activity, container, AdBannerViewManager.SHOWBIG).show();
		awaitParams("ca-off", false);

		assertEquals(0, container.getChildCount());
		// One request per key: without an ad the follow-up request is never made.
		assertEquals(1, AdBackend.requests("zero-key"));
		assertEquals(1, AdBackend.requests("off-key"));
	}

	@Test
	public void bannerWithShowNullAddsOnlyTheAd() throws Exception {
		configure("null-key", "ca-null", true);
		AdBannerViewManager manager = new AdBannerViewManager(activity, container,
				AdBannerViewManager.SHOWNULL);
		manager.show();
		awaitParams("ca-null", true);
		shadowOf(Looper.getMainLooper()).idle(); // the ad loads

		assertEquals(1, container.getChildCount());
		assertSame(manager.adView, container.getChildAt(0));
		// SHOWNULL creates the close control but leaves it out of the container and GONE; slides
		// are never created.
		assertEquals(View.GONE, manager.closeButton.getVisibility());
		assertNull(manager.leftSlide);
		assertNull(manager.rightSlide);
	}

	@Test
	public void mediumRectangleHasLongSlidesAndItsOwnCloseControl() throws Exception {
		configure("rect-key", "ca-rect", true);
		AdInterstitialViewManager manager = new AdInterstitialViewManager(activity, container,
				AdInterstitialViewManager.SHOWSMALL);
		manager.show();
		awaitParams("ca-rect", true);

		assertSame(AdSize.MEDIUM_RECTANGLE, manager.adView.getAdSize());
		assertEquals(24, imageHeight(manager.closeButton)); // smallcha.png
		// 250 dp is 500 px at xhdpi.
		assertSlides(manager, 500, 250); // 250 dp, lslide.png
		shadowOf(Looper.getMainLooper()).idle(); // the ad loads
		assertOverlays(manager, View.VISIBLE);
		manager.closeButton.performClick();
		assertEquals(View.GONE, manager.adView.getVisibility());
	}

	@Test
	public void withoutThePhoneStatePermissionBothAdsStillLoadAndAskTheBackend() throws Exception {
		// Denying the phone-state permission makes device id lookups fail; both managers must
		// still load and send two requests each.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		configure("nophone-banner", "ca-nophone-banner", true);
		AdViewManager banner = new AdBannerViewManager(activity, container, AdBannerViewManager.SHOWBIG);
		banner.show();
		awaitParams("ca-nophone-banner", true);
		configure("nophone-rect", "ca-nophone-rect", true);
		AdViewManager rect = new AdInterstitialViewManager(activity, container, AdInterstitialViewManager.SHOWSMALL);
		rect.show();
		awaitParams("ca-nophone-rect", true);
		shadowOf(Looper.getMainLooper()).idle(); // the ads load
		assertOverlays(banner, View.VISIBLE);
		assertOverlays(rect, View.VISIBLE);
		// One combined wait for all four requests of the two keys.
		for (int i = 0; i < 500 && AdBackend.requests("nophone-banner") + AdBackend.requests("nophone-rect") < 4; i++) {
			Thread.sleep(10);
		}
		assertEquals(2, AdBackend.requests("nophone-banner"));
		assertEquals(2, AdBackend.requests("nophone-rect"));
	}

	/** The host's ADUPKEY meta-data, and what the backend answers for that key. */
	private void configure(String key, String adUnitId, boolean enabled) throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString("ADUPKEY", key);
		// Replaces the package's whole meta-data Bundle, so each configure call leaves only its
		// own ADUPKEY.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).applicationInfo.metaData = metaData;
		AdBackend.answer(key, adUnitId, enabled);
	}

	/** Runs main-thread tasks one at a time until the listener has stored the backend's answer. */
	private void awaitParams(String adUnitId, boolean enabled) throws InterruptedException {
		// Each pass sleeps 10 ms and runs one queued main-thread task, so a result posted from a
		// background thread gets stored; after 500 passes the loop gives up and the next
		// assertions fail.
		for (int i = 0; i < 500 && !(adUnitId.equals(AdConfigHelper.getAdUnitId(activity))
				&& enabled == AdConfigHelper.isAdEnabled(activity)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static void assertSlides(AdViewManager manager, int heightPx, int imageHeight) {
		for (ImageView slide : new ImageView[] { manager.leftSlide, manager.rightSlide }) {
			// The slides must be direct children of the container, not of the ad view.
			assertSame(manager.container, slide.getParent());
			assertEquals(heightPx, slide.getLayoutParams().height);
			assertEquals(imageHeight, imageHeight(slide));
		}
	}

	private static void assertOverlays(AdViewManager manager, int visibility) {
		assertEquals(visibility, manager.closeButton.getVisibility());
		assertEquals(visibility, manager.leftSlide.getVisibility());
		assertEquals(visibility, manager.rightSlide.getVisibility());
	}

	private static int imageHeight(ImageView view) {
		// Reads the decoded bitmap's height in pixels, independent of the view's layout size; the
		// cast needs a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight();
	}
}
