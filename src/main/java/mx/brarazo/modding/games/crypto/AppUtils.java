/*
 * Static helpers over Android services: a network check, and string preferences kept in a private
 * file named after the package. Because of that shared file name, savePreference and
 * loadPreference always use one store.
 */
package mx.brarazo.modding.games.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void savePreference(Context context, String key, String value) {
        // apply writes in the background, but loadPreference sees the new value at once.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String loadPreference(Context context, String key) {
        // Returns null for a key that was never saved.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, null);
    }
}
