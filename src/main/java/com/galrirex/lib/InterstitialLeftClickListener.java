package com.galrirex.lib;

import android.view.View;

/** The medium rectangle's left slide: reveals or hides the close control. */
final class InterstitialLeftClickListener implements View.OnClickListener {
    private final InterstitialAdListener listener;

    InterstitialLeftClickListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Same action as the right slide; either side toggles the one close control.
        listener.viewManager.toggleClose();
    }
}
