package com.galrirex.lib;

import android.view.View;

/** The medium rectangle's right slide: reveals or hides the close control. */
final class InterstitialRightClickListener implements View.OnClickListener {
    private final InterstitialAdListener listener;

    InterstitialRightClickListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Same action as the left slide; either side toggles the one close control.
        listener.viewManager.toggleClose();
    }
}
