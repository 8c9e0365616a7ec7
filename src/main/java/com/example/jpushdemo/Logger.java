/*
 * Static wrapper that passes a tag and message straight to Android's Log.d.
 */
package com.example.jpushdemo;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
