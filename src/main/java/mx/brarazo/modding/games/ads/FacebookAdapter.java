/*
 * Adapts the Facebook Audience Network SDK to the adapter contract. Banners are fixed-height views
 * loaded on creation that report only errors. Interstitials get their listener attached before
 * loading, and display is reported from the SDK's displayed callback rather than when show() is
 * called.
 */
package mx.brarazo.modding.games.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import mx.brarazo.modding.games.model.AdPlacement;

public class FacebookAdapter extends AdNetworkAdapter {

    private InterstitialAd interstitialAd;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        // The ad is requested right away, before the error listener below is attached.
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        interstitialAd = new InterstitialAd(activity, placement.getPlacementId());
        // Registered before loadAd, so the load result reaches this listener.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // onAdShown comes from this callback, which is why showInterstitial does not
                // report it itself.
                listener.onAdShown(placement);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onAdClosed(placement);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any SDK error reported here, not just one at load time, is passed on as a load
                // failure.
                listener.onAdFailedToLoad(placement);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(placement);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(placement);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // No onAdShown here; the displayed callback above sends it.
            interstitialAd.show();
        } else {
            listener.onAdNotReady(placement);
        }

    }
}
