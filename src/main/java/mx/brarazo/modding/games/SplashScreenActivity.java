/*
 * Runs the first screen: fetches the ad configuration from a server, saves it for later screens,
 * and shows one interstitial before opening the next screen. The server address is decrypted,
 * ConfigLoadTask downloads and parses the JSON in the background, and applyConfig saves it, may
 * show a cross-promotion panel, and then calls onCompleted. onCompleted loads every placement in
 * order row 0. The first load, or the failure of the last pending one, starts a 1500 ms DelayTask,
 * which then shows a loaded ad or moves on. The next screen opens when the ad closes, when the
 * cross-promotion panel is closed, or when nothing could be loaded.
 */
package mx.brarazo.modding.games;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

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
import mx.brarazo.modding.games.model.AdCallback;
import mx.brarazo.modding.games.model.AdConfig;
import mx.brarazo.modding.games.model.AdPlacement;
import mx.brarazo.modding.games.model.AdState;
import mx.brarazo.modding.games.crypto.AesDecryptor;
import mx.brarazo.modding.games.crypto.AppUtils;

import org.jsoup.Jsoup;

public class SplashScreenActivity extends AppCompatActivity implements AdEventListener2, AdCallback {
    /**
     * Row of the interstitial order used by this screen.
     */
    private static final Integer START_INDEX = 0;
    /**
     * Wait in milliseconds between the first load result and the show attempt.
     */
    private static final Integer SPLASH_DELAY_MS = 1500;
    public AdEventListener2 flowListener = null;
    public AdCallback itemListener = null;
    private AdConfig config;
    private RelativeLayout loadingLayout;
    private List<AdPlacement> adItems;
    private Map<Integer, AdPlacement> adItemsById;
    private AdNetworkAdapter admobProvider;
    private AdNetworkAdapter facebookProvider;
    private AdNetworkAdapter startAppProvider;
    private AdNetworkAdapter appnextProvider;
    private Button retryButton;

    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        flowListener = this;
        itemListener = this;
        retryButton = findViewById(R.id.buttonRetryConnection);
        loadingLayout = findViewById(R.id.relativeLayoutLoading);

        try {
            // The key and the encrypted address both come from string resources. Any failure in
            // decryption or in starting the task falls through to the catch, which skips ads and
            // opens MainScreenActivity.
            final AesDecryptor decryptor = new AesDecryptor(getString(R.string.pixelKey));

            final String url = decryptor.decrypt(getString(R.string.server_url));
            // Without a network the retry button is shown. Each tap checks again and starts a
            // fresh ConfigLoadTask only when the network is back; otherwise it shows a toast.
            if (AppUtils.isNetworkAvailable(this)) {
                ConfigLoadTask configLoadTask = new ConfigLoadTask();
                configLoadTask.listener = this;
                configLoadTask.execute(url);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isNetworkAvailable(SplashScreenActivity.this)) {
                            retryButton.setVisibility(View.INVISIBLE);
                            ConfigLoadTask configLoadTask = new ConfigLoadTask();
                            configLoadTask.listener = SplashScreenActivity.this;
                            configLoadTask.execute(url);
                        } else {
                            Toast.makeText(SplashScreenActivity.this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
            finish();
        }
    }

    /**
     * Called by applyConfig once the configuration is in place. If no placement made it into
     * adItems, for example when config is null, the next screen opens at once, because no load
     * callback would ever arrive.
     */
    @Override
    public void onCompleted() {
        populateAdItems(START_INDEX);
        if (adItems.size() > 0) {
            for (AdPlacement adItem : adItems) {
                loadAd(adItem);
            }
        } else {
            openNextScreen();
        }
    }

    /**
     * Only a showLastActivity of "N", ignoring case, leads to MainScreenActivity. A null config or
     * any other value, such as "Y", leads to InstallModActivity. Both paths finish this activity.
     */
    private void openNextScreen() {
        if (null != config && config.getShowLastActivity().equalsIgnoreCase("N")) {
            startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), InstallModActivity.class));
            finish();
        }
    }

    /**
     * Builds adItems from one row of the interstitial order, using placement ids looked up in the
     * interstitials. An out-of-range startIndex falls back to row 0: with 2 rows, startIndex 5
     * uses row 0. An id with no matching placement is skipped. Any exception leaves the lists
     * partly filled rather than null.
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

    /**
     * An unknown network type becomes DUMMY, and that placement counts as failed to load. Each call
     * replaces that network's adapter, so only the last placement per network keeps its adapter.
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
            default:
                onAdFailedToLoad(ad);
                break;
        }
    }

    /**
     * Shows only the first LOADED placement and returns; the flow then goes on in onAdClosed. With
     * no LOADED placement, the next screen opens right away.
     */
    protected void showLoadedAd() {
        for (AdPlacement placement : adItems) {
            if (placement.getState().equals(AdState.LOADED)) {
                switch (AdNetwork.valueOf(placement.getNetworkType())) {
                    case ADMOB:
                        admobProvider.showInterstitial(placement);
                        break;
                    case STARTAPP:
                        startAppProvider.showInterstitial(placement);
                        break;
                    case FACEBOOK:
                        facebookProvider.showInterstitial(placement);
                        break;
                    case APPNEXT:
                        appnextProvider.showInterstitial(placement);
                        break;
                }
                return;
            }
        }
        openNextScreen();
    }

    @Override
    public void onAdShown(AdPlacement placement) {
        placement.setState(AdState.SHOWED);
        updateAdItem(placement);
    }

    /**
     * Only the first successful load schedules the delayed show. Later loads just update state, so
     * at most one show attempt is made per screen. If every placement fails instead, the last
     * failure schedules it, and the show then opens the next screen.
     */
    @Override
    public void onAdLoaded(AdPlacement placement) {
        placement.setState(AdState.LOADED);
        updateAdItem(placement);
        scheduleShowOnce();

    }

    /**
     * While any placement is still INIT, more results are pending and nothing is scheduled. For
     * example, with three placements the first two failures return here and only the third one
     * schedules the show.
     */
    @Override
    public void onAdFailedToLoad(AdPlacement placement) {
        placement.setState(AdState.FAILED);
        updateAdItem(placement);
        for (AdPlacement item : adItems) {
            if (item.getState().equals(AdState.INIT)) {
                return;
            }
        }
        scheduleShowOnce();
    }

    /** Starts the delayed show the first time it is asked for; later calls do nothing. */
    private void scheduleShowOnce() {
        if (firstLoad) {
            firstLoad = false;
            new DelayTask().execute(SPLASH_DELAY_MS);
        }
    }

    /**
     * With no cross-promotion package the next screen opens here. Otherwise the cross-promotion
     * panel is on screen and its close icon opens the next screen instead.
     */
    @Override
    public void onAdClosed(AdPlacement placement) {
        placement.setState(AdState.CLOSED);
        updateAdItem(placement);
        if (config.getCrossPromotionPackage().length() == 0) {
            openNextScreen();

        }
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
     * This screen creates no banners, so there is nothing to fall back to.
     */
    @Override
    public void onBannerFailed() {
    }

    /**
     * Unlike BaseAdActivity, a shown placement is not loaded again here, because this screen shows
     * at most one ad.
     */
    private void updateAdItem(AdPlacement adItem) {
        int index = adItems.indexOf(adItem);
        adItems.set(index, adItem);
    }

    /**
     * Turns the delay into a later call to showLoadedAd on the UI thread.
     */
    class DelayTask extends AsyncTask<Integer, Void, String> {

        protected String delayAndRun(Integer... args) {
            final Integer delay = args[0];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The wait happens on a new thread, so doInBackground returns null at
                        // once. If the sleep is interrupted, the ad is still shown, only sooner.
                        Thread.sleep(delay);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadedAd();
                        }
                    });
                }

            }).start();
            return null;
        }

        @Override
        protected String doInBackground(Integer... args) {
            return delayAndRun(args);
        }
    }

    /**
     * Loads the configuration off the UI thread and hands it to applyConfig on the UI thread. The
     * creator must set listener before execute, because applyConfig calls it.
     */
    class ConfigLoadTask extends AsyncTask<String, Void, AdConfig> {
        private AdCallback listener;

        @Override
        protected AdConfig doInBackground(String... args) {
            return fetchConfig(args);
        }

        @Override
        protected void onPostExecute(AdConfig adConfig) {
            applyConfig(adConfig);
        }

        /**
         * Fetches the page with a 10000 ms timeout, and ignoreContentType lets a non-HTML reply
         * through. Only the document's text is kept. Any failure, including a network error, a
         * missing marker or bad JSON, is logged and yields null.
         */
        protected AdConfig fetchConfig(String... params) {
            try {
                String body = Jsoup.connect(params[0])
                        .ignoreContentType(true).timeout(10000).get().text();
                // The JSON payload follows the marker
                String[] parts = body.split("#9900K#");
                // The text before the first marker is dropped. With no marker, parts has one
                // element, so this throws and the method returns null. With more than one marker,
                // only the text between the first two is parsed.
                final String json = parts[1];
                Type typeOfT = new TypeToken<AdConfig>() {
                }.getType();
                Gson gson = new Gson();
                // Also sets the activity's config field, which openNextScreen and onAdClosed read
                // later. After a failed fetch the field keeps its earlier value.
                config = gson.fromJson(json, typeOfT);
                return config;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread for both a parsed config and a null one. It ends by calling
         * listener.onCompleted, so ad loading always starts after this method.
         */
        protected void applyConfig(AdConfig adConfig) {
            super.onPostExecute(adConfig);

            // Save config
            try {
                Gson gson = new Gson();
                // Saved under the key that BaseAdActivity.setupAds reads, so later screens reuse
                // this configuration without fetching it again.
                AppUtils.savePreference(SplashScreenActivity.this, "app_preferences", gson.toJson(adConfig));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            loadingLayout.setVisibility(View.VISIBLE);
            // The panel appears only for a non-empty cross-promotion package. Ads still load
            // behind it, because onCompleted is called below in either case.
            if (null != adConfig && adConfig.getCrossPromotionPackage().length() > 0) {
                final LinearLayout closeButton = findViewById(R.id.frameClose);
                final RelativeLayout frameCross = findViewById(R.id.frameCrossPromotion);
                final ImageView closeIcon = findViewById(R.id.closeCrossPromotion);
                final Button openMarket = findViewById(R.id.buttonCross);
                final ImageView crossPromotion = findViewById(R.id.imageCross);
                Picasso.with(getApplicationContext()).load(adConfig.getCrossPromotionImage()).into(crossPromotion);

                openMarket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tries the store app first. If starting that intent throws, the same
                            // package is opened through the web address in the catch.
                            Uri uri = Uri.parse("market://details?id=" + adConfig.getCrossPromotionPackage());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(marketIntent);
                        } catch (Exception ex) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + adConfig.getCrossPromotionPackage());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(marketIntent);
                        }
                    }
                });

                // Closing the panel hides it, puts the placeholder image back and opens the next
                // screen, whatever state the ads are in.
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeButton.setVisibility(View.GONE);
                        frameCross.setVisibility(View.GONE);
                        Picasso.with(getApplicationContext()).load(R.drawable.bg_cross).into(crossPromotion);
                        loadingLayout.setVisibility(View.VISIBLE);
                        openNextScreen();
                    }
                });
                closeButton.setVisibility(View.VISIBLE);
                frameCross.setVisibility(View.VISIBLE);
            }

            // With a null adConfig and config, populateAdItems catches the failure and leaves
            // adItems empty, so onCompleted opens InstallModActivity.
            listener.onCompleted();
        }
    }

}
