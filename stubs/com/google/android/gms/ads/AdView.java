/*
 * Stand-in for Google Mobile Ads' AdView (the ad service is not rebuilt here): a plain View that
 * keeps its ad size and ad unit id and, once loadAd is called, reports onAdLoaded to its listener
 * as a loaded ad would. It shows no ad: it measures to its ad size in dp, as a real ad view does,
 * and shows as one plain grey box, so a run can see where the ad is.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The ad "loads" on the view's next turn of the main thread, as a real one arrives later. */
    public void loadAd(AdRequest request) {
        // This stub always reports a load. The real AdView can report onAdFailedToLoad instead.
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
