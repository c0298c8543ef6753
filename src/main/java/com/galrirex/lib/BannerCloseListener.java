package com.galrirex.lib;

import android.view.View;

/** The banner's close control: hides the ad and its buttons. */
final class BannerCloseListener implements View.OnClickListener {
    private final BannerAdListener listener;

    BannerCloseListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only hides: the views stay in the container and the ad is not destroyed.
        listener.viewManager.hideAd();
    }
}
