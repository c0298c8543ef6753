/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here): the events of
 * an AdView, of which the stand-in reports onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * This stub has only onAdLoaded. The real AdListener also has onAdFailedToLoad, onAdOpened and
     * onAdClosed.
     */
    public void onAdLoaded() {
    }
}
