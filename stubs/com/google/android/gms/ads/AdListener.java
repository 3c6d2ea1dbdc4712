package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener: each callback does nothing unless overridden. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }
}
