package com.galrirex.lib;

import com.google.android.gms.ads.AdListener;

/** Events of the banner's ad view: once an ad has loaded, the overlays show. */
final class BannerAdEventListener extends AdListener {
    private final BannerAdListener listener;

    BannerAdEventListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        // Runs on every loaded ad, so showing overlays that already show must do no harm.
        listener.viewManager.showOverlays();
    }
}
