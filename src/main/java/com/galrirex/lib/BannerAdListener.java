/*
 * When ad parameters arrive, stores them and, if the saved ad unit id is not "0" and ads are
 * enabled, builds a BANNER AdView in the manager's container with a close image and two side
 * images anchored to it. It then loads an ad and starts a second request keyed by "ADUPKEY". All
 * views and streams are written into fields of the shared AdBannerViewManager. The close,
 * side-click, ad-event and request callbacks each receive this listener, so they reach the same
 * manager state.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class BannerAdListener extends AdParamsListener {
    /**
     * Supplies context, activity, container, randId and closeimg; onParamsReceived fills its
     * adView, closeButton, leftSlide, rightSlide and istream fields.
     */
    final AdBannerViewManager viewManager;

    BannerAdListener(AdBannerViewManager manager) {
        super();
        viewManager = manager;
    }

    @Override
    public final void onParamsReceived(AdParams params) {
        // One outer catch covers the whole build, so any failure is only printed. Views already
        // added to the container by that point stay there.
        try {
            // Saving comes first so the two checks below read the values from these params rather
            // than older stored ones.
            AdConfigHelper.saveParams(viewManager.context, params);
            // Both conditions must hold; otherwise no view is built and neither request is made.
            if (!"0".equals(AdConfigHelper.getAdUnitId(viewManager.context)) && AdConfigHelper.isAdEnabled(viewManager.context)) {
                String adUnitId = AdConfigHelper.getAdUnitId(viewManager.context);
                // Held for the device id added as a test device below; getDeviceId needs the
                // phone-state permission, and without it the device is not added.
                TelephonyManager telephonyManager = (TelephonyManager) viewManager.context.getSystemService(Context.TELEPHONY_SERVICE);
                // Each call creates and adds a new AdView; views added by an earlier call are not
                // removed here.
                viewManager.adView = new AdView(viewManager.context);
                viewManager.adView.setAdSize(AdSize.BANNER);
                viewManager.adView.setAdUnitId(adUnitId);
                viewManager.container.setVisibility(View.VISIBLE);
                viewManager.container.addView(viewManager.adView);
                // The layout rules below refer to randId, and RelativeLayout resolves them at
                // layout time, so the images follow the banner's edges once it carries this id.
                viewManager.adView.setId(viewManager.randId);
                // With ALIGN_TOP and ALIGN_RIGHT on the banner id and zero margins, the close
                // image sits in the banner's top-right corner.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,
                        viewManager.randId);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
                        viewManager.randId);
                viewManager.closeButton = new ImageView(viewManager.activity);
                // With SHOWNULL the close image is created but never added, and neither side image
                // is built.
                if (viewManager.closeimg.equals(AdBannerViewManager.SHOWNULL)) {
                    viewManager.closeButton.setVisibility(View.GONE);
                } else {
                    try {
                        // Only SHOWBIG and SHOWSMALL open a new stream; any other value leaves
                        // istream holding whatever the manager field held before.
                        if (viewManager.closeimg
                                .equals(AdBannerViewManager.SHOWBIG)) {
                            viewManager.istream = AdoActivity.class.getClassLoader()
                                    .getResourceAsStream(
                                            "com/galrirex/lib/yuancha.png");
                        } else if (viewManager.closeimg
                                .equals(AdBannerViewManager.SHOWSMALL)) {
                            viewManager.istream = AdoActivity.class.getClassLoader()
                                    .getResourceAsStream(
                                            "com/galrirex/lib/smallcha.png");
                        }
                        // getResourceAsStream returns null when the image is not on the class
                        // path; the button is then still added and wired, just without a bitmap.
                        if (null != viewManager.istream) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(viewManager.istream);
                            viewManager.closeButton.setImageBitmap(bitmap);
                            viewManager.istream.close();
                        }
                    } catch (Exception e) {
                        // A decode or close failure is printed and the layout continues with the
                        // next view.
                        e.printStackTrace();
                    }
                    viewManager.container.addView(viewManager.closeButton, layoutParams);
                    viewManager.closeButton
                            .setOnClickListener(new BannerCloseListener(this));
                    // INVISIBLE keeps the view's place in the layout but does not draw it.
                    viewManager.closeButton.setVisibility(View.INVISIBLE);
                    // 关闭按钮+
                    // 左侧
                    RelativeLayout.LayoutParams leftSlideParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(50, viewManager.activity
                                    .getResources().getDisplayMetrics()));
                    // Margins are raw pixels: with ALIGN_LEFT, the -28 left margin places this
                    // image's left edge 28 px outside the banner's left edge.
                    leftSlideParams.setMargins(-28, 0, 10, 0);
                    leftSlideParams.addRule(RelativeLayout.ALIGN_TOP, viewManager.randId);
                    leftSlideParams.addRule(RelativeLayout.ALIGN_LEFT,
                            viewManager.randId);
                    viewManager.leftSlide = new ImageView(viewManager.activity);
                    try {
                        // Both side images decode the same sslide.png, each from its own stream
                        // opened into the shared istream field.
                        viewManager.istream = AdoActivity.class.getClassLoader()
                                .getResourceAsStream(
                                        "com/galrirex/lib/sslide.png");
                        if (null != viewManager.istream) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(viewManager.istream);
                            viewManager.leftSlide.setImageBitmap(bitmap);
                            viewManager.istream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewManager.container.addView(viewManager.leftSlide,
                            leftSlideParams);
                    viewManager.leftSlide
                            .setOnClickListener(new BannerLeftClickListener(this));
                    viewManager.leftSlide.setVisibility(View.INVISIBLE);
                    // End
                    // 关闭按钮+
                    // 右侧
                    RelativeLayout.LayoutParams rightSlideParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(50,
                                    viewManager.activity
                                            .getResources()
                                            .getDisplayMetrics()));
                    // This mirrors the left side: with ALIGN_RIGHT, the -28 right margin puts the
                    // image's right edge 28 px outside the banner's right edge.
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
                                        "com/galrirex/lib/sslide.png");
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
                            .setOnClickListener(new BannerRightClickListener(this));
                    viewManager.rightSlide.setVisibility(View.INVISIBLE);
                    // End
                }
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // The emulator is always registered as a test device, whatever happens with the
                // device id below.
                adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                try {
                    // getDeviceId throws SecurityException without the phone-state permission.
                    // Catching it lets the ad load with only the emulator marked as a test device.
                    adRequestBuilder.addTestDevice(telephonyManager.getDeviceId());
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                viewManager.adView.loadAd(adRequestBuilder.build());
                // The event listener is attached after loadAd has been called.
                viewManager.adView.setAdListener(new BannerAdEventListener(this));
                // The key name is resolved against the application context, and
                // BannerRequestCallback receives this listener to act on the response.
                new AdRequester().request(KeyResolver.resolve(viewManager.context
                                .getApplicationContext(), "ADUPKEY"),
                        new BannerRequestCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
