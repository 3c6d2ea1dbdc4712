/*
 * Common base for per-network ad adapters: subclasses build banner views, load and show
 * interstitials, and report events through the shared public listener.
 */
package mx.brarazo.modding.games.ads;

import android.app.Activity;
import android.view.View;

import mx.brarazo.modding.games.model.AdPlacement;

public abstract class AdNetworkAdapter {
    public AdEventListener2 listener = null;

    public abstract View createBannerView(Activity activity, String placementId);

    public abstract void loadInterstitial(Activity activity, final AdPlacement placement);

    public abstract void showInterstitial(AdPlacement placement);
}
