package ui;

import android.content.res.Resources;

public class PhoneUtil {

    /**
     * The status bar height in pixels, or 0 when the system does not define it.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
