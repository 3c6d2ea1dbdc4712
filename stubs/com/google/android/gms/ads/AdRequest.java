package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad request (no ad server here): a request carries nothing that
 * the stand-in ads read.
 */
public class AdRequest {

    public static class Builder {

        /** Adds a test device; the stand-in serves no real ads, so it is not kept. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
