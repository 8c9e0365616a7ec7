// Stand-in for the JPush Android SDK: the push service's setup calls, the alias kept for reading back, and its broadcast names.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static volatile String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) {
            Log.d(TAG, "setAlias " + sequence + " " + newAlias);
        }
    }

    public static String getAlias() {
        return alias;
    }
}
