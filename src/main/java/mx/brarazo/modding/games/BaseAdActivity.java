/*
 * Serves as the base for screens that show interstitial and banner ads, reusing the ad
 * configuration the splash screen saved as JSON under "app_preferences". setupAds must run first:
 * it builds the activity, reads that configuration, picks one row of the interstitial order and
 * starts loading each placement in that row. Network callbacks arrive through the AdEventListener2
 * methods, which record each placement's state in adItems. getLoadedAd later shows the first
 * placement in LOADED state, and a shown placement is loaded again. Banners go into adContainer,
 * with at most one fallback to a second network after a banner failure.
 */
package mx.brarazo.modding.games;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.brarazo.modding.games.ads.AdEventListener2;
import mx.brarazo.modding.games.ads.AdMobAdapter;
import mx.brarazo.modding.games.ads.AdNetwork;
import mx.brarazo.modding.games.ads.AdNetworkAdapter;
import mx.brarazo.modding.games.ads.AppnextAdapter;
import mx.brarazo.modding.games.ads.FacebookAdapter;
import mx.brarazo.modding.games.ads.StartAppAdapter;
import mx.brarazo.modding.games.crypto.AppUtils;
import mx.brarazo.modding.games.model.AdConfig;
import mx.brarazo.modding.games.model.AdPlacement;
import mx.brarazo.modding.games.model.AdState;

public abstract class BaseAdActivity extends AppCompatActivity implements AdEventListener2 {
    public AdEventListener2 flowListener = null;
    protected AdConfig config;

    /**
     * One interstitial adapter per network. loadAd replaces the adapter on every call, so
     * getLoadedAd shows through whichever adapter was created last for that network.
     */
    protected AdNetworkAdapter admobProvider;
    protected AdNetworkAdapter facebookProvider;
    protected AdNetworkAdapter startAppProvider;
    protected AdNetworkAdapter appnextProvider;

    /**
     * Banner adapters are kept apart from the interstitial ones, so creating a banner never
     * replaces an adapter that getLoadedAd will use.
     */
    protected AdNetworkAdapter admobBannerProvider;
    protected AdNetworkAdapter facebookBannerProvider;
    protected AdNetworkAdapter startAppBannerProvider;
    protected AdNetworkAdapter appnextBannerProvider;

    protected String contentId;

    /**
     * adItems keeps the order of the chosen order row; adItemsById is only a lookup used while
     * that list is built.
     */
    private List<AdPlacement> adItems;
    private Map<Integer, AdPlacement> adItemsById;
    /**
     * Stays true until the first banner failure, which limits the banner fallback to one attempt.
     */
    private boolean firstLoad = true;

    /**
     * Each createBanner case adds its view here, so this must be set before createBanner runs.
     */
    protected RelativeLayout adContainer;

    /**
     * Calls AppCompatActivity's onCreate and sets the layout itself, so a subclass calls this from
     * its own onCreate. startIndex picks the row of the interstitial order to use.
     */
    protected void setupAds(Bundle savedInstanceState, int layoutId, int startIndex) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        flowListener = this;

        Type typeOfT = new TypeToken<AdConfig>() {
        }.getType();
        Gson gson = new Gson();
        try {
            // Any parse failure falls back to an empty AdConfig, so later getters run on default
            // values instead of failing here.
            config = gson.fromJson(AppUtils.loadPreference(this, "app_preferences"), typeOfT);
        } catch (Exception ex) {
            config = new AdConfig();
        }


        // If populateAdItems hits an exception, adItems stays empty or partly filled and this loop
        // loads only what was added.
        populateAdItems(startIndex);
        for (AdPlacement adItem : adItems) {
            loadAd(adItem);
        }
    }

    @Override
    public void onAdShown(AdPlacement placement) {
        placement.setState(AdState.SHOWED);
        updateAdItem(placement);
    }

    @Override
    public void onAdLoaded(AdPlacement placement) {
        placement.setState(AdState.LOADED);
        updateAdItem(placement);

    }

    @Override
    public void onAdFailedToLoad(AdPlacement placement) {
        placement.setState(AdState.FAILED);
        updateAdItem(placement);
    }

    @Override
    public void onAdClosed(AdPlacement placement) {
        placement.setState(AdState.CLOSED);
        updateAdItem(placement);
    }

    @Override
    public void onAdNotReady(AdPlacement placement) {
        placement.setState(AdState.INIT);
        updateAdItem(placement);
    }

    @Override
    public void onAdClicked(AdPlacement placement) {
        placement.setState(AdState.OPENED);
        updateAdItem(placement);
    }

    /**
     * Writes the placement back at its own position, found through equals. A placement in SHOWED
     * state starts loading again at once, so the slot can become LOADED for a later getLoadedAd.
     */
    private void updateAdItem(AdPlacement adItem) {
        int index = adItems.indexOf(adItem);
        adItems.set(index, adItem);
        // A placement that has been shown is loaded again
        if (adItem.getState().equals(AdState.SHOWED)) {
            loadAd(adItem);
        }
    }

    /**
     * An unknown network type becomes DUMMY, which has no case here, so that placement stays in
     * its current state and never gets a callback from this method.
     */
    protected void loadAd(AdPlacement ad) {
        AdNetwork network;
        try {
            network = AdNetwork.valueOf(ad.getNetworkType());
        } catch (IllegalArgumentException ex) {
            network = AdNetwork.DUMMY;
        }
        switch (network) {
            case ADMOB:
                admobProvider = new AdMobAdapter();
                admobProvider.listener = this;
                admobProvider.loadInterstitial(this, ad);
                break;
            case STARTAPP:
                startAppProvider = new StartAppAdapter();
                startAppProvider.listener = this;
                startAppProvider.loadInterstitial(this, ad);
                break;
            case FACEBOOK:
                facebookProvider = new FacebookAdapter();
                facebookProvider.listener = this;
                facebookProvider.loadInterstitial(this, ad);
                break;
            case APPNEXT:
                appnextProvider = new AppnextAdapter();
                appnextProvider.listener = this;
                appnextProvider.loadInterstitial(this, ad);
                break;
        }
    }

    /**
     * Returns the first LOADED placement in list order after asking its network's adapter to show
     * it, or null when none is LOADED. The search stops at the first LOADED placement; if its
     * network has no case, the break ends the loop and null is returned.
     */
    protected AdPlacement getLoadedAd() {
        for (AdPlacement placement : adItems) {
            if (placement.getState().equals(AdState.LOADED)) {
                switch (AdNetwork.valueOf(placement.getNetworkType())) {
                    case ADMOB:
                        admobProvider.showInterstitial(placement);
                        return placement;
                    case STARTAPP:
                        startAppProvider.showInterstitial(placement);
                        return placement;
                    case FACEBOOK:
                        facebookProvider.showInterstitial(placement);
                        return placement;
                    case APPNEXT:
                        appnextProvider.showInterstitial(placement);
                        return placement;
                }
                break;
            }
        }
        return null;
    }

    /**
     * The first banner failure tries the second banner network and placement id from config. Later
     * failures, including one from that second banner, do nothing, because firstLoad is cleared on
     * every call.
     */
    @Override
    public void onBannerFailed() {
        if (firstLoad) {
            createBanner(config.getSecondBannerNetwork(), config.getSecondBannerPlacementId());
        }
        firstLoad = false;
    }

    /**
     * Same network lookup as loadAd. A DUMMY or unknown network adds no view.
     */
    protected void createBanner(String bannerNetwork, String bannerPlacementId) {
        AdNetwork network;
        try {
            network = AdNetwork.valueOf(bannerNetwork);
        } catch (IllegalArgumentException ex) {
            network = AdNetwork.DUMMY;
        }
        switch (network) {
            case ADMOB:
                admobBannerProvider = new AdMobAdapter();
                admobBannerProvider.listener = this;
                // This network's view is cast and given its ad request here before it is added.
                // The other cases add the adapter's view as it is returned.
                AdView adMobView = (AdView) admobBannerProvider.createBannerView(this, bannerPlacementId);
                adMobView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
                adContainer.addView(adMobView);
                break;
            case STARTAPP:
                startAppBannerProvider = new StartAppAdapter();
                startAppBannerProvider.listener = this;
                adContainer.addView(startAppBannerProvider.createBannerView(this, bannerPlacementId));
                break;
            case FACEBOOK:
                facebookBannerProvider = new FacebookAdapter();
                facebookBannerProvider.listener = this;
                adContainer.addView(facebookBannerProvider.createBannerView(this, bannerPlacementId));
                break;
            case APPNEXT:
                appnextBannerProvider = new AppnextAdapter();
                appnextBannerProvider.listener = this;
                adContainer.addView(appnextBannerProvider.createBannerView(this, bannerPlacementId));
                break;
        }
    }

    /**
     * Same lookup as in the splash screen. An order index past the end uses row 0, an unknown id
     * is skipped, and exceptions are only logged.
     */
    private void populateAdItems(int startIndex) {
        adItemsById = new HashMap<>();
        adItems = new ArrayList<>();
        try {
            for (AdPlacement item : config.getInterstitials()) {
                adItemsById.put(item.getId(), item);
            }
            int newIndex = startIndex;
            if (startIndex >= config.getInterstitialOrder().length) {
                newIndex = 0;
            }
            int[] orderRow = config.getInterstitialOrder()[newIndex];
            for (Integer id : orderRow) {
                if (adItemsById.containsKey(id)) {
                    adItems.add(adItemsById.get(id));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
