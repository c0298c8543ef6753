package com.galrirex.lib.listener;

/**
 * Receives the ad parameters that the ad backend answers for a key.
 */
public abstract class AdParamsListener {
    /**
     * AdRequester calls this on the main thread and only after a request succeeds.
     */
    public abstract void onParamsReceived(AdParams params);
}
