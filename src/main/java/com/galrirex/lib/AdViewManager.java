package com.galrirex.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrirex.lib.listener.AdParamsListener;
import com.galrirex.lib.request.AdRequester;
import com.galrirex.lib.util.KeyResolver;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.Random;

/**
 * What the banner and medium-rectangle managers share: the views their listener builds in the
 * host's container, and what the close control, the side slides and a loaded ad do to them.
 */
abstract class AdViewManager {
    /** No close control and no side slides. */
    public static final String SHOWNULL = "SHOWNULL";
    /** The big close image. */
    public static final String SHOWBIG = "SHOWBIG";
    /** The small close image. */
    public static final String SHOWSMALL = "SHOWSMALL";

    final Context context;
    final Activity activity;
    final RelativeLayout container;
    final String closeimg;
    /** The ad view's id, which the overlays align to; never 0, as RelativeLayout ignores 0. */
    final int randId = new Random().nextInt(0xFFFFFF) + 1;
    /**
     * showOverlays, hideAd and toggleClose use these views without null checks, so they must run
     * only after the listener has built them.
     */
    AdView adView;
    ImageView closeButton;
    ImageView leftSlide;
    ImageView rightSlide;
    InputStream istream;

    AdViewManager(Activity activity, RelativeLayout container, String closeimg) {
        // Both fields hold the same activity; the callbacks use context to reach the preferences.
        this.context = activity;
        this.activity = activity;
        this.container = container;
        this.closeimg = closeimg;
    }

    /** The listener that builds this manager's ad from the parameters. */
    abstract AdParamsListener createListener();

    /**
     * Asks the ad backend for the parameters of the host's ADUPKEY; the answer reaches the
     * listener, which builds the ad in the container.
     */
    public void show() {
        // Resolved on the application context. Without ADUPKEY meta-data the key is null, and the
        // request then sends the text "null" as the key.
        new AdRequester().request(KeyResolver.resolve(context.getApplicationContext(), "ADUPKEY"),
                createListener());
    }

    /** Once the ad has loaded: shows the close control and the side slides, if there are any. */
    void showOverlays() {
        // Only SHOWNULL keeps the overlays hidden; any other closeimg value, null included, shows
        // them.
        if (!SHOWNULL.equals(closeimg)) {
            closeButton.setVisibility(View.VISIBLE);
            leftSlide.setVisibility(View.VISIBLE);
            rightSlide.setVisibility(View.VISIBLE);
        }
    }

    /** The close control: hides the ad and its buttons. */
    void hideAd() {
        adView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        leftSlide.setVisibility(View.GONE);
        rightSlide.setVisibility(View.GONE);
    }

    /** A side slide: reveals the close control, or hides it when it shows. */
    void toggleClose() {
        // INVISIBLE keeps the close control's layout space, unlike GONE, so the layout does not
        // shift when it toggles.
        closeButton.setVisibility(closeButton.getVisibility() == View.VISIBLE
                ? View.INVISIBLE : View.VISIBLE);
    }
}
