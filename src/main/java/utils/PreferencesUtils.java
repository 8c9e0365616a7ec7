/*
 * Reads and writes single strings in one private preferences file.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, shared with ExampleApplication.
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "passer_config";

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes at once and returns whether the write succeeded.
        return editor.commit();
    }
}
