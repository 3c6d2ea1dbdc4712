package com.appnext.banners;

/** Stand-in for the Appnext SDK's banner request: it carries nothing that the stand-in reads. */
public class BannerAdRequest {
}
