package com.galrirex.lib;

import android.view.View;

/** The medium rectangle's close control: hides the ad and its buttons. */
final class InterstitialCloseListener implements View.OnClickListener {
    private final InterstitialAdListener listener;

    InterstitialCloseListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only hides: the views stay in the container, and the ad is not destroyed.
        listener.viewManager.hideAd();
    }
}
