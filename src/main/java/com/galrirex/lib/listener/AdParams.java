package com.galrirex.lib.listener;

/**
 * The ad parameters the ad backend answers for a key: the ad unit id ("0" for none) and whether
 * ads are enabled.
 */
public class AdParams {
    /**
     * The fields are final, so one answer's values cannot change after the callback receives them.
     */
    public final String adUnitId;
    public final boolean enabled;

    public AdParams(String adUnitId, boolean enabled) {
        this.adUnitId = adUnitId;
        this.enabled = enabled;
    }
}
