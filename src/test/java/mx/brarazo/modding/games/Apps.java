package mx.brarazo.modding.games;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import configserver.ConfigServer;
import mx.brarazo.modding.games.crypto.AppUtils;
import mx.brarazo.modding.games.model.AdConfig;
import mx.brarazo.modding.games.model.AdPlacement;
import mx.brarazo.modding.games.model.AdState;

/** What the tests share: the shipped config with edits, and running the main looper. */
final class Apps {

    private Apps() {
    }

    /** The config that ships with the stand-in config server, edited. */
    static String config(Consumer<JsonObject> edit) throws IOException {
        // Each call parses the file afresh, so an edit changes only its own copy and never the
        // file.
        JsonObject config = JsonParser.parseString(Files.readString(ConfigServer.SHIPPED_CONFIG)).getAsJsonObject();
        edit.accept(config);
        return config.toString();
    }

    /** The state of each placement of a config, in its order. */
    static List<AdState> states(AdConfig config) {
        List<AdState> states = new ArrayList<>();
        // Follows the interstitials array order, not the interstitialOrder rows.
        for (AdPlacement placement : config.getInterstitials()) {
            states.add(placement.getState());
        }
        return states;
    }

    /** Saves a config as the splash screen does. */
    static void save(String config) {
        Gson gson = new Gson();
        // Passing through AdConfig drops keys the model lacks, so the stored text has the form the
        // app's own save gives.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "app_preferences", gson.toJson(gson.fromJson(config, AdConfig.class)));
    }

    /** Runs the main looper, and lets the app's own threads run, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Real time, not looper time: sleeping between idles lets the app's background threads
        // progress. After 10 s the test fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("The condition did not hold within 10 s");
    }

    /** The next activity that the app starts, once it has started one. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array before
        // the condition returns true.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first view of the type in a view tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth first, the root before its children in order; null when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
