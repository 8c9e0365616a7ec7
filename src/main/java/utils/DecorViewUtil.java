/*
 * Makes an activity's status bar transparent and lays its content out underneath it.
 */
package utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class DecorViewUtil {

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setDecTransparent(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_STABLE keeps the insets fixed while bars show or hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
