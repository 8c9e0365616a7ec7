package utils;

import android.content.Context;

public class Util {

    /**
     * dp to pixels for the screen density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
