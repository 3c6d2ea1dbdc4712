/*
 * Adapts the Appnext SDK to the adapter contract. Banners are created at standard size and loaded
 * at once, with only errors reaching the shared listener. Interstitials are kept in one field,
 * loaded, then wired with separate callbacks for error, close, click and load that forward the
 * captured placement. showInterstitial checks readiness before displaying and reports shown or not
 * ready itself.
 */
package mx.brarazo.modding.games.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import mx.brarazo.modding.games.model.AdPlacement;

public class AppnextAdapter extends AdNetworkAdapter {

    /**
     * Replaced on every loadInterstitial call; showInterstitial only sees the most recent one.
     */
    private Interstitial interstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        BannerView appnext = new BannerView(activity);
        appnext.setPlacementId(placementId);
        appnext.setBannerSize(BannerSize.BANNER);
        BannerAdRequest request = new BannerAdRequest();

        appnext.loadAd(request);

        // The listener is set after loadAd is issued; only onError is forwarded, and the other
        // overrides just defer to the base behaviour.
        appnext.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                super.onAdLoaded(s, appnextAdCreativeType);
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

        });

        return appnext;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        // The placement's own id is passed straight to the SDK as its placement identifier.
        interstitial = new Interstitial(activity, placement.getPlacementId());

        interstitial.loadAd();

        // Each callback closes over the final placement parameter, so events name the placement
        // that was loaded, not the one later passed to showInterstitial.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                listener.onAdFailedToLoad(placement);
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed(placement);
            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onAdClicked(placement);
            }
        });

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId, AppnextAdCreativeType adType) {
                listener.onAdLoaded(placement);
            }
        });
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        // The null check covers show before any load; isAdLoaded covers a load still pending or
        // failed, and both are reported as not ready.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();
            // Shown is reported right after showAd() returns, not from an SDK callback.
            listener.onAdShown(placement);
        } else {
            listener.onAdNotReady(placement);
        }

    }
}
