package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Stand-in for the StartApp SDK's banner (no ad server here): a plain view 50dp high that answers
 * its load on the main looper, failed when the app id last given to StartAppSDK.init is empty or
 * missing.
 */
public class Banner extends View {
    private BannerListener bannerListener;

    public Banner(Activity activity) {
        super(activity);
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd() {
        final boolean valid = StartAppSDK.hasAppId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    bannerListener.onReceiveAd(Banner.this);
                } else {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }
}
