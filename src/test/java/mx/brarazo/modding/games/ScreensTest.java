/*
 * Robolectric tests of the main, find and install screens and of BaseAdActivity's placement
 * handling. Each test first stores an edited copy of the shipped config with Apps.save and then
 * builds the activity. It runs idle() so that queued ad callbacks and delayed navigation happen
 * before it checks placement states, banner views, started activities and toasts. AdScreen is a
 * minimal BaseAdActivity that records every placement callback, so the last test can follow one
 * placement through load, show, close and reload for each ad network.
 */
package mx.brarazo.modding.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mx.brarazo.modding.games.ads.AdNetwork;
import mx.brarazo.modding.games.model.AdPlacement;
import mx.brarazo.modding.games.model.AdState;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs only the work already queued on the main looper, so tests call it again after each
     * action that posts more.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One state per placement, in the order of the config's interstitials list.
     */
    private static List<AdState> states(BaseAdActivity screen) {
        return Apps.states(screen.config);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen is seen once
     * and a second call yields null.
     */
    private static String started(BaseAdActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mainScreenLoadsRowOneShowsAnAdBeforeMovingOnAndFallsBackToTheSecondBannerOnce() throws Exception {
        Apps.save(Apps.config(config -> { }));
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        idle();
        // With the shipped order, the main screen loads the first two placements and leaves the
        // other two untouched.
        assertEquals(List.of(AdState.LOADED, AdState.LOADED, AdState.INIT, AdState.INIT), states(main));
        RelativeLayout ad = main.findViewById(R.id.ad);
        // A single child: the first banner, from the Google Mobile Ads library, needed no
        // fallback.
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        main.findViewById(R.id.btnNext).performClick();
        // The click alone starts nothing; the find screen opens only after the looper runs, which
        // lets the loaded ad show first.
        assertNull(started(main));
        idle();
        assertEquals(FindModActivity.class.getName(), started(main));

        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Nothing loads and both banners fail.
        Apps.save(Apps.config(config -> {
            // Empty ids make every banner and interstitial load fail.
            config.addProperty("firstBannerPlacementId", "");
            config.addProperty("secondBannerPlacementId", "");
            for (JsonElement placement : config.getAsJsonArray("interstitials")) {
                placement.getAsJsonObject().addProperty("placementId", "");
            }
        }));
        MainScreenActivity bare = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        idle();
        ad = bare.findViewById(R.id.ad);
        // Exactly two children: after the first banner fails, the second is added once, and its
        // own failure adds nothing further.
        assertEquals(2, ad.getChildCount());
        assertTrue(ad.getChildAt(1) instanceof com.facebook.ads.AdView);
        bare.findViewById(R.id.btnNext).performClick();
        // With nothing loaded, the click opens the find screen at once, without idling.
        assertEquals(FindModActivity.class.getName(), started(bare));
    }

    @Test
    public void findScreenLoadsRowTwoSkippingAnUnknownIdAndLeadsToTheInstallScreen() throws Exception {
        // The order has three rows; the find screen uses the third, [3, 9, 4], where 9 names no
        // placement.
        Apps.save(Apps.config(config -> config.add("interstitialOrder", JsonParser.parseString("[[1, 2, 3, 4], [1, 2], [3, 9, 4]]"))));
        FindModActivity find = Robolectric.buildActivity(FindModActivity.class).setup().get();
        idle();
        // Only the last two placements load, so the unknown id 9 stops neither of its neighbours.
        assertEquals(List.of(AdState.INIT, AdState.INIT, AdState.LOADED, AdState.LOADED), states(find));
        find.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(InstallModActivity.class.getName(), started(find));
    }

    @Test
    public void installCopiesTheModOnceThePermissionIsGrantedAndTheGameButtonLaunchesTheGame() throws Exception {
        Apps.save(Apps.config(config -> { }));
        InstallModActivity install = Robolectric.buildActivity(InstallModActivity.class).setup().get();
        Button game = install.findViewById(R.id.btnGoToMinecraft);
        AppOpsManager appOps = install.getSystemService(AppOpsManager.class);
        // With the write-settings right refused, Next asks for the storage permission under
        // request code 149.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), install.getPackageName(), AppOpsManager.MODE_ERRORED);
        install.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(149, shadowOf(install).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial shows the permission toast and keeps the game button hidden.
        install.onRequestPermissionsResult(149, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(install.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, game.getVisibility());

        // A grant copies modpixelmon.zip from the assets to the root of external storage byte for
        // byte and reveals the game button.
        install.onRequestPermissionsResult(149, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(install.getString(R.string.mod_installed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(install.getAssets().open("modpixelmon.zip").readAllBytes(),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "modpixelmon.zip").toPath()));
        assertEquals(View.VISIBLE, game.getVisibility());

        // A missing asset is reported with the error toast instead of throwing.
        install.copyModFromAssets("missing.zip", "");
        assertEquals(install.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // Once storage is granted, the install no longer asks, whatever the write-settings right.
        shadowOf(install.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No request is expected now: the click copies straight away.
        install.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(install.getString(R.string.mod_installed), ShadowToast.getTextOfLatestToast());

        game.performClick();
        // No launcher activity exists yet for the game's package, so the click only shows a toast.
        assertEquals(install.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());
        ComponentName launcher = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a MAIN/LAUNCHER activity for that package makes the next click start it.
        shadowOf(install.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(install.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        game.performClick();
        assertEquals(launcher, shadowOf(install).getNextStartedActivity().getComponent());
    }

    @Test
    public void ratingPromptShowsUntilAHighRatingWentToTheStore() throws Exception {
        Apps.save(Apps.config(config -> { }));
        InstallModActivity install = Robolectric.buildActivity(InstallModActivity.class).setup().get();
        // The rating prompt is already showing after setup; five stars and its button open the
        // store page for this package.
        DialogFragment prompt = (DialogFragment) install.getFragmentManager().findFragmentByTag("plain-dialog");
        View dialog = prompt.getDialog().getWindow().getDecorView();
        Apps.find(dialog, RatingBar.class).setRating(5);
        Apps.find(dialog, Button.class).performClick();
        assertEquals("market://details?id=" + install.getPackageName(), shadowOf(install).getNextStartedActivity().getDataString());

        InstallModActivity again = Robolectric.buildActivity(InstallModActivity.class).setup().get();
        // A second launch adds no prompt once a high rating has gone to the store.
        assertNull(again.getFragmentManager().findFragmentByTag("plain-dialog"));
    }

    /** A screen of BaseAdActivity's own, which shows what happens to each placement. */
    public static class AdScreen extends BaseAdActivity {
        /**
         * One "id state" entry per callback, recorded after super has updated the placement.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setupAds(savedInstanceState, R.layout.maining_activity, 0);
        }

        private void see(AdPlacement placement) {
            seen.add(placement.getId() + " " + placement.getState());
        }

        @Override
        public void onAdLoaded(AdPlacement placement) {
            // super runs first, so the recorded state is the one BaseAdActivity set.
            super.onAdLoaded(placement);
            see(placement);
        }

        @Override
        public void onAdFailedToLoad(AdPlacement placement) {
            super.onAdFailedToLoad(placement);
            see(placement);
        }

        @Override
        public void onAdShown(AdPlacement placement) {
            super.onAdShown(placement);
            see(placement);
        }

        @Override
        public void onAdClosed(AdPlacement placement) {
            super.onAdClosed(placement);
            see(placement);
        }
    }

    @Test
    public void eachNetworkLoadsShowsAndClosesAnInterstitialAndFailsWithoutAPlacementId() throws Exception {
        // The same two-placement config is tried with each of the four networks.
        for (AdNetwork network : List.of(AdNetwork.ADMOB, AdNetwork.FACEBOOK, AdNetwork.STARTAPP, AdNetwork.APPNEXT)) {
            // The empty one loads first: a network's last load keeps its adapter.
            Apps.save(Apps.config(config -> {
                JsonObject failing = new JsonObject();
                failing.addProperty("id", 1);
                failing.addProperty("networkType", network.name());
                failing.addProperty("placementId", "");
                // A deep copy, so the two placements are separate objects that differ only in id
                // and placementId.
                JsonObject working = failing.deepCopy();
                working.addProperty("id", 2);
                working.addProperty("placementId", "placement-2");
                config.add("interstitials", new JsonArray());
                config.getAsJsonArray("interstitials").add(failing);
                config.getAsJsonArray("interstitials").add(working);
                config.add("interstitialOrder", JsonParser.parseString("[[1, 2]]"));
            }));
            AdScreen screen = Robolectric.buildActivity(AdScreen.class).setup().get();
            AdPlacement placement = screen.config.getInterstitials().get(1);
            idle();
            // After one idle, the config's own placement-2 object is the loaded ad; the network
            // name labels any failure.
            assertSame(network.name(), placement, screen.getLoadedAd());
            // A second idle lets the loaded ad show and close, after which placement 2 loads
            // again.
            idle();
            // Expected order: placement 1 fails for its empty id, then placement 2 loads, shows,
            // closes and reloads.
            assertEquals(network.name(), List.of("1 FAILED", "2 LOADED", "2 SHOWED", "2 CLOSED", "2 LOADED"), screen.seen);
        }
    }
}
