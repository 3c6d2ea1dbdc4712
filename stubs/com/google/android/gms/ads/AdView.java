package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AdMob SDK's banner view (no ad server here): a plain view of banner height
 * that answers its load on the main looper, failed for an empty or missing ad unit id.
 */
public class AdView extends View {
    /** AdMob's error code for an invalid request. */
    static final int ERROR_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads a banner for the request. */
    public void loadAd(AdRequest request) {
        // AdMob throws IllegalStateException without a size and ad unit id; here a missing id just
        // fails.
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
                }
            }
        });
    }
}
