/*
 * Callback contract the ad adapters report to: one method per interstitial event, each given the
 * placement, plus a placement-less banner failure.
 */
package mx.brarazo.modding.games.ads;

import mx.brarazo.modding.games.model.AdPlacement;

public interface AdEventListener2 {
    void onAdShown(AdPlacement placement);

    void onAdLoaded(AdPlacement placement);

    void onAdFailedToLoad(AdPlacement placement);

    void onAdClosed(AdPlacement placement);

    void onAdNotReady(AdPlacement placement);

    void onAdClicked(AdPlacement placement);

    void onBannerFailed();
}
