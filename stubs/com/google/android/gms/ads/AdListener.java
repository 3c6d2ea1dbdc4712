package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener: each callback does nothing unless overridden. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void a() {
    }

    /** The ad was closed. */
    public void c() {
    }

    /** The ad was clicked. */
    public void e() {
    }
}
