/*
 * When ad parameters arrive, stores them and, if the saved ad unit id is not "0" and ads are
 * enabled, places a MEDIUM_RECTANGLE AdView in the manager's container. A close image is pinned to
 * its top-right corner, and two 250 dp side images sit just outside its left and right edges. It
 * then loads the ad and sends a second request keyed by "ADUPKEY". Every created view and stream
 * is kept in the shared AdInterstitialViewManager, which the close, side-click, ad-event and
 * request callbacks reach through this listener.
 */
package com.galrirex.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrirex.lib.listener.AdParamsListener;
import com.galrirex.lib.listener.AdParams;
import com.galrirex.lib.request.AdRequester;
import com.galrirex.lib.util.KeyResolver;
import com.google.android.gms.ads.AdRequest;

final class InterstitialAdListener extends AdParamsListener {
    /**
     * Provides context, activity, container, randId and closeimg, and receives the adView,
     * closeButton, leftSlide, rightSlide and istream created below.
     */
    final AdInterstitialViewManager viewManager;

    InterstitialAdListener(AdInterstitialViewManager manager) {
        super();
        viewManager = manager;
    }

    @Override
    public final void onParamsReceived(AdParams params) {
        // Any exception anywhere in the build is caught and printed, leaving already-added views
        // in the container.
        try {
            // The params are stored before being read back, so the id and enabled checks see what
            // just arrived.
            AdConfigHelper.saveParams(viewManager.context, params);
            // An ad unit id of "0" or a disabled flag skips all view creation and both requests.
            if (!"0".equals(AdConfigHelper.getAdUnitId(viewManager.context)) && AdConfigHelper.isAdEnabled(viewManager.context)) {
                String adUnitId = AdConfigHelper.getAdUnitId(viewManager.context);
                // Kept for the test-device id below; without the phone-state permission the
                // device is not added.
                TelephonyManager telephonyManager = (TelephonyManager) viewManager.context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A fresh AdView is made on every call and added alongside anything already in the
                // container.
                viewManager.adView = new com.google.android.gms.ads.AdView(
                        viewManager.context);
                // MEDIUM_RECTANGLE is 300x250 dp, which is why the side images below are 250 dp
                // tall.
                viewManager.adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                viewManager.adView.setAdUnitId(adUnitId);
                viewManager.container.setVisibility(ViewGroup.VISIBLE);
                viewManager.container.addView(viewManager.adView);
                // The rules built next anchor to randId, so the AdView must carry that id when the
                // container lays out.
                viewManager.adView.setId(viewManager.randId);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                // ALIGN_RIGHT plus ALIGN_TOP with zero margins places the close image over the
                // ad's top-right corner.
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
                        viewManager.randId);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,
                        viewManager.randId);
                viewManager.closeButton = new ImageView(viewManager.activity);
                // For SHOWNULL the close image is made but not added, and the side images are not
                // created at all.
                if (viewManager.closeimg.equals(AdInterstitialViewManager.SHOWNULL)) {
                    viewManager.closeButton.setVisibility(View.GONE);
                } else {
                    try {
                        // Only SHOWBIG and SHOWSMALL assign a stream; other values leave the
                        // previous istream value in place.
                        if (viewManager.closeimg
                                .equals(AdInterstitialViewManager.SHOWBIG)) {
                            viewManager.istream = AdoActivity.class.getClassLoader()
                                    .getResourceAsStream(
                                            "com/galrirex/lib/yuancha.png");
                        } else if (viewManager.closeimg
                                .equals(AdInterstitialViewManager.SHOWSMALL)) {
                            viewManager.istream = AdoActivity.class.getClassLoader()
                                    .getResourceAsStream(
                                            "com/galrirex/lib/smallcha.png");
                        }
                        // A missing resource yields a null stream; the button is still added and
                        // wired, just without an image.
                        if (null != viewManager.istream) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(viewManager.istream);
                            viewManager.closeButton.setImageBitmap(bitmap);
                            viewManager.istream.close();
                        }
                    } catch (Exception e) {
                        // A failed decode or close is printed and does not stop the rest of the
                        // layout.
                        e.printStackTrace();
                    }
                    viewManager.container.addView(viewManager.closeButton, layoutParams);
                    viewManager.closeButton
                            .setOnClickListener(new InterstitialCloseListener(this));
                    // INVISIBLE keeps the close image's layout space while not drawing it.
                    viewManager.closeButton.setVisibility(View.INVISIBLE);
                    // 关闭按钮+
                    // 左侧
                    RelativeLayout.LayoutParams leftSlideParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(250, viewManager.activity
                                    .getResources().getDisplayMetrics()));
                    // These margins are pixels, not dp: the -28 left margin moves the image 28 px
                    // beyond the ad's left edge, which it is aligned to.
                    leftSlideParams.setMargins(-28, 0, 10, 0);
                    leftSlideParams.addRule(RelativeLayout.ALIGN_TOP, viewManager.randId);
                    leftSlideParams.addRule(RelativeLayout.ALIGN_LEFT,
                            viewManager.randId);
                    viewManager.leftSlide = new ImageView(viewManager.activity);
                    try {
                        // The left and right images both use lslide.png, not the sslide.png used
                        // for the banner.
                        viewManager.istream = AdoActivity.class.getClassLoader()
                                .getResourceAsStream(
                                        "com/galrirex/lib/lslide.png");
                        if (null != viewManager.istream) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(viewManager.istream);
                            viewManager.leftSlide.setImageBitmap(bitmap);
                            viewManager.istream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewManager.container.addView(viewManager.leftSlide, leftSlideParams);
                    viewManager.leftSlide
                            .setOnClickListener(new InterstitialLeftClickListener(this));
                    viewManager.leftSlide.setVisibility(View.INVISIBLE);
                    // End
                    // 关闭按钮+
                    // 右侧
                    RelativeLayout.LayoutParams rightSlideParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(250,
                                    viewManager.activity
                                            .getResources()
                                            .getDisplayMetrics()));
                    // The -28 right margin with ALIGN_RIGHT shifts this image 28 px beyond the
                    // ad's right edge, mirroring the left one.
                    rightSlideParams.setMargins(10, 0, -28, 0);
                    rightSlideParams
                            .addRule(RelativeLayout.ALIGN_TOP,
                                    viewManager.randId);
                    rightSlideParams.addRule(RelativeLayout.ALIGN_RIGHT,
                            viewManager.randId);
                    viewManager.rightSlide = new ImageView(viewManager.activity);
                    try {
                        viewManager.istream = AdoActivity.class.getClassLoader()
                                .getResourceAsStream(
                                        "com/galrirex/lib/lslide.png");
                        if (null != viewManager.istream) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(viewManager.istream);
                            viewManager.rightSlide.setImageBitmap(bitmap);
                            viewManager.istream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewManager.container.addView(viewManager.rightSlide,
                            rightSlideParams);
                    viewManager.rightSlide
                            .setOnClickListener(new InterstitialRightClickListener(this));
                    viewManager.rightSlide.setVisibility(View.INVISIBLE);
                    // End
                }
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // The emulator id is added unconditionally.
                adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                try {
                    // Without the phone-state permission getDeviceId throws SecurityException,
                    // which is caught so the request still goes out.
                    adRequestBuilder.addTestDevice(telephonyManager.getDeviceId());
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                viewManager.adView.loadAd(adRequestBuilder.build());
                // The event listener is set after loadAd is called.
                viewManager.adView.setAdListener(new InterstitialAdEventListener(this));
                // The same "ADUPKEY" request as the banner path, answered through
                // InterstitialRequestCallback with this listener.
                new AdRequester().request(KeyResolver.resolve(viewManager.context
                                .getApplicationContext(), "ADUPKEY"),
                        new InterstitialRequestCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
