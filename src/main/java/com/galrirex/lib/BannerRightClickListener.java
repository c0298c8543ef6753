package com.galrirex.lib;

import android.view.View;

/** The banner's right slide: reveals or hides the close control. */
final class BannerRightClickListener implements View.OnClickListener {
    private final BannerAdListener listener;

    BannerRightClickListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Same action as the left slide; either side toggles the one close control.
        listener.viewManager.toggleClose();
    }
}
