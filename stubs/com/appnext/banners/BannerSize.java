package com.appnext.banners;

/** Stand-in for the Appnext SDK's banner sizes. */
public enum BannerSize {
    BANNER(50);

    final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
