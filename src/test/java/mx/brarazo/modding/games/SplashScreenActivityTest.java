/*
 * Robolectric tests of the splash screen against a local ConfigServer that serves a temporary copy
 * of the edited config. Each test launches the splash and waits with Apps.nextStarted or
 * Apps.idleUntil while the app's own threads fetch the config. It then checks which screen opens,
 * what was saved under "app_preferences", the placement states, the retry button and the
 * cross-promotion frame. The server is stopped after every test so the next one can bind the same
 * port.
 */
package mx.brarazo.modding.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import configserver.ConfigServer;
import mx.brarazo.modding.games.crypto.AppUtils;
import mx.brarazo.modding.games.model.AdConfig;
import mx.brarazo.modding.games.model.AdState;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * Kept so that a test can rewrite the served file between two launches.
     */
    private Path configFile;
    private ConfigServer server;

    @After
    public void stopServer() {
        // Null when the test served its own page instead of a ConfigServer.
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String config) throws Exception {
        // A fresh temporary file for each call.
        configFile = Files.createTempFile("config", ".json");
        Files.writeString(configFile, config);
        server = new ConfigServer(configFile);
    }

    private static SplashScreenActivity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private static List<AdState> states(SplashScreenActivity splash) {
        // The splash's config field is private, so it is read by reflection under the name config.
        return Apps.states(ReflectionHelpers.<AdConfig>getField(splash, "config"));
    }

    @Test
    public void onlineSavesTheConfigShowsOneAdAndOpensTheScreenThatShowLastActivityNames() throws Exception {
        serve(Apps.config(config -> config.addProperty("showLastActivity", "n")));
        SplashScreenActivity splash = launch();

        // The value "n" leads to the main screen.
        assertEquals(MainScreenActivity.class.getName(), Apps.nextStarted(splash).getComponent().getClassName());
        AdConfig saved = new Gson().fromJson(AppUtils.loadPreference(splash, "app_preferences"), AdConfig.class);
        // The saved preference parses back with Gson into the served config.
        assertEquals("admob-banner-1", saved.getFirstBannerPlacementId());
        // Row 0 holds all four placements: each loaded, and the first was shown and closed.
        assertEquals(List.of(AdState.CLOSED, AdState.LOADED, AdState.LOADED, AdState.LOADED), states(splash));

        Files.writeString(configFile, Apps.config(config -> config.addProperty("showLastActivity", "Y")));
        // With "Y" in the rewritten file, a second launch against the same server opens the
        // install screen.
        assertEquals(InstallModActivity.class.getName(), Apps.nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void withNothingToShowTheSplashStillOpensTheNextScreen() throws Exception {
        // Placement 1 fails to load, id 9 names no placement, and placement 2's network is unknown.
        serve(Apps.config(config -> {
            config.getAsJsonArray("interstitials").get(0).getAsJsonObject().addProperty("placementId", "");
            config.getAsJsonArray("interstitials").get(1).getAsJsonObject().addProperty("networkType", "OTHER");
            config.add("interstitialOrder", JsonParser.parseString("[[1, 9, 2]]"));
        }));
        // Even with no ad to show, the splash does not stall.
        assertEquals(MainScreenActivity.class.getName(), Apps.nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void offlineShowsRetryThatToastsUntilOnlineThenLoadsTheConfig() throws Exception {
        serve(Apps.config(config -> { }));
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the splash shows the retry button instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        Button retry = splash.findViewById(R.id.buttonRetryConnection);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // Offline, retry only shows a toast and nothing is saved.
        assertEquals(splash.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.loadPreference(splash, "app_preferences"));

        // Restoring the original network info lets the next retry succeed.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        // Retry hides itself as INVISIBLE, keeping its space, once loading starts.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(MainScreenActivity.class.getName(), Apps.nextStarted(splash).getComponent().getClassName());
        assertEquals(List.of(AdState.CLOSED, AdState.LOADED, AdState.LOADED, AdState.LOADED), states(splash));
    }

    @Test
    public void aPageWithoutTheMarkerSavesNoConfigAndOpensTheInstallScreen() throws Exception {
        // The page binds ConfigServer.PORT itself, so no ConfigServer runs here and stopServer has
        // nothing to stop.
        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", ConfigServer.PORT), 0);
        page.createContext("/", exchange -> {
            byte[] body = "{\"showLastActivity\": \"N\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            SplashScreenActivity splash = launch();
            assertEquals(InstallModActivity.class.getName(), Apps.nextStarted(splash).getComponent().getClassName());
            // The stored text is the word null rather than a missing key, which loadPreference
            // would report as a real null.
            assertEquals("null", AppUtils.loadPreference(splash, "app_preferences"));
        } finally {
            // A delay of 0 frees the port at once for the next test.
            page.stop(0);
        }
    }

    @Test
    public void crossPromotionShowsItsFrameOpensTheStoreAndOnlyItsCloseIconMovesOn() throws Exception {
        serve(Apps.config(config -> config.addProperty("crossPromotionPackage", "com.example.game")));
        SplashScreenActivity splash = launch();
        View frame = splash.findViewById(R.id.frameCrossPromotion);
        // The frame appears only after the config arrives, so the test waits for it.
        Apps.idleUntil(() -> frame.getVisibility() == View.VISIBLE);

        splash.findViewById(R.id.buttonCross).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent names the promoted package.
        assertEquals("market://details?id=com.example.game", store.getDataString());

        // The ad is shown and closed behind the promotion without leaving the splash.
        Apps.idleUntil(() -> states(splash).contains(AdState.CLOSED));
        // The ad has been shown and closed, yet no screen has started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.closeCrossPromotion).performClick();
        // The close icon hides the frame and only then opens the main screen.
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(MainScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
