package com.galrirex.lib;

import android.view.View;

/** The banner's left slide: reveals or hides the close control. */
final class BannerLeftClickListener implements View.OnClickListener {
    private final BannerAdListener listener;

    BannerLeftClickListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Same action as the right slide; either side toggles the one close control.
        listener.viewManager.toggleClose();
    }
}
