package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.core.AppnextError;

/**
 * Stand-in for the Appnext SDK's banner view (no ad server here): a plain view of banner height
 * that answers its load on the main looper, an error for an empty or missing placement id.
 */
public class BannerView extends View {
    private String placementId;
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        int height = Math.round(bannerSize.heightDp * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        final boolean valid = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    bannerListener.onAdLoaded(placementId, null);
                } else {
                    bannerListener.onError(new AppnextError());
                }
            }
        });
    }
}
