/*
 * Forwards a tagged message to Android's debug-level log.
 */
package utils;

import android.util.Log;

public class MyLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
