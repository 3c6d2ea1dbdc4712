/*
 * Adapts the StartApp SDK. Both banner creation and interstitial loading first initialise the SDK
 * with the id they are given and disable its splash screen. Loading only reports loaded or failed;
 * showing passes a display listener that reports shown, closed, clicked, and a failure to display
 * as a load failure, all for the placement passed to showInterstitial.
 */
package mx.brarazo.modding.games.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import mx.brarazo.modding.games.model.AdPlacement;

public class StartAppAdapter extends AdNetworkAdapter {

    private StartAppAd startAppAd;

    @Override
    public View createBannerView(final Activity activity, String appId) {
        // The third argument is true here and false in loadInterstitial, so the two entry points
        // initialise the SDK differently.
        StartAppSDK.init(activity, appId, true);
        StartAppAd.disableSplash();

        Banner banner = new Banner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {
            }
        });
        // The listener is set before loadAd, so a failure from this load reaches onBannerFailed.
        banner.loadAd();

        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        StartAppSDK.init(activity, placement.getPlacementId(), false);
        StartAppAd.disableSplash();

        startAppAd = new StartAppAd(activity);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onAdLoaded(placement);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onAdFailedToLoad(placement);
            }
        });
    }

    @Override
    public void showInterstitial(final AdPlacement placement) {
        if (startAppAd != null && startAppAd.isReady()) {
            // Show-time events use the placement passed to this method, not the one captured when
            // loading.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    listener.onAdClosed(placement);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    listener.onAdShown(placement);
                }

                @Override
                public void adClicked(Ad ad) {
                    listener.onAdClicked(placement);
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A display failure goes through onAdFailedToLoad, as the listener has no
                    // separate not-displayed event.
                    listener.onAdFailedToLoad(placement);
                }
            });
        } else {
            listener.onAdNotReady(placement);
        }
    }
}
