package com.galrirex.lib;

import com.galrirex.lib.listener.AdParamsListener;
import com.galrirex.lib.listener.AdParams;

/**
 * The ad backend's answer to the medium rectangle's request for the ADUPKEY parameters: kept as the
 * parameters last received.
 */
final class InterstitialRequestCallback extends AdParamsListener {
    private final InterstitialAdListener listener;

    InterstitialRequestCallback(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onParamsReceived(AdParams params) {
        // This callback only stores the answer; it runs on the main thread, where the requester
        // posts it, after a successful request.
        AdConfigHelper.saveParams(listener.viewManager.context, params);
    }
}
