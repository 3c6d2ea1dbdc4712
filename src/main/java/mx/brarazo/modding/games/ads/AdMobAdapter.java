/*
 * Wraps the Google Mobile Ads SDK behind the adapter contract. Banners are smart-sized views that
 * only report load failure. Interstitials are created and loaded into a single field, and the
 * SDK's failure, close, click and load callbacks are forwarded to the shared listener tagged with
 * the placement. Showing checks the stored ad's readiness, calls show() and reports the outcome at
 * once.
 */
package mx.brarazo.modding.games.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mx.brarazo.modding.games.model.AdPlacement;

public class AdMobAdapter extends AdNetworkAdapter {

    /**
     * Holds only the most recent interstitial; each loadInterstitial call replaces it, so
     * showInterstitial acts on the latest one.
     */
    private InterstitialAd interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        AdView bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(placementId);

        // Only load failure is forwarded, and no load request is issued for the banner in this
        // method.
        bannerView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The listener must be assigned before any SDK callback fires, since the base
                // class starts it as null.
                listener.onBannerFailed();
            }
        });

        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(placement.getPlacementId());

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        // Each callback closes over the final placement argument, so events are reported for the
        // placement that was loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listener.onAdFailedToLoad(placement);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed(placement);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(placement);
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(placement);
            }
        });
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // onAdShown is reported right after show() is called, not from an SDK display
            // callback.
            listener.onAdShown(placement);
        } else {
            // Covers both show before any load (null field) and a load still pending or failed.
            listener.onAdNotReady(placement);
        }

    }
}
