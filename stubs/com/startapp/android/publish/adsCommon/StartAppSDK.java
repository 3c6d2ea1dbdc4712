package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK's entry point: it keeps the app id that the ads load with. */
public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        // returnAds is ignored here; in StartApp it turns return ads on or off.
        StartAppSDK.appId = appId;
    }

    /** Whether the app id last given to init can load ads: a missing or empty one cannot. */
    public static boolean hasAppId() {
        return appId != null && !appId.isEmpty();
    }
}
