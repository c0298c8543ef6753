package com.galrirex.lib;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.galrirex.lib.listener.AdParamsListener;

/**
 * Shows a banner ad in a host activity's RelativeLayout container, with a close control
 * (closeimg: SHOWBIG, SHOWSMALL or SHOWNULL for none) and two side slides. The host sets the
 * meta-data ADUPKEY, its key at the ad backend, and calls show().
 */
public class AdBannerViewManager extends AdViewManager {
    public AdBannerViewManager(Activity activity, RelativeLayout container, String closeimg) {
        super(activity, container, closeimg);
    }

    @Override
    AdParamsListener createListener() {
        // Called once per show(), so each request gets a new listener bound to this manager's
        // views.
        return new BannerAdListener(this);
    }
}
