// Stand-in for the uuzuche zxing library: keeps the screen density the scanner library is set up with.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
