package mx.brarazo.modding.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import configserver.ConfigServer;

/**
 * The start, not a test: beside the stand-in config server, it launches the app under
 * Robolectric from its launcher activity, follows each activity that the app starts and prints
 * it with the texts of its visible buttons, until a screen waits for the user.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The shipped config is served for the whole run; finally stops the server even when a
        // screen throws.
        ConfigServer server = new ConfigServer(ConfigServer.SHIPPED_CONFIG);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Ends when a screen starts no activity within 5 s, as a screen waiting for the user
            // does.
            while (intent != null) {
                // The intent must name an explicit component; with no component this line throws.
                Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
                intent = null;
                // Polls every 50 ms for up to 5 s, idling the main looper so posted work and
                // callbacks from the app's own threads get to run.
                for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(screen).getNextStartedActivity();
                }
                List<String> buttons = new ArrayList<>();
                // Collected after the wait, so buttons revealed late are listed too.
                collectButtons(screen.getWindow().getDecorView(), buttons);
                System.out.println(screenClass.getSimpleName() + ": buttons " + buttons);
            }
        } finally {
            server.stop();
        }
    }

    private static void collectButtons(View view, List<String> texts) {
        // Only buttons actually shown count; one hidden by itself or by an ancestor is left out.
        if (view instanceof Button && view.isShown()) {
            texts.add(((Button) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectButtons(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
