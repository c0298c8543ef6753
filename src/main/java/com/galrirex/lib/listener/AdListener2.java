package com.galrirex.lib.listener;

/**
 * Receives the ad parameters that the ad backend answers for a key.
 */
public abstract class AdListener2 {
    public abstract void onParamsReceived(AdParams params);
}
