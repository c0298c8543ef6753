/*
 * Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): built by a
 * Builder that takes test-device ids, which the stand-in AdView does not need.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The id that stands for any emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The id is ignored here. The real Builder registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
