package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's banner sizes. */
public final class AdSize {
    /** The banner size that the app asks for: full width, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    /**
     * Fixed at 50 here, while AdMob picks a smart banner's height from the screen height.
     */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
