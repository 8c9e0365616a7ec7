/*
 * Shows short toasts from text or a string resource.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A null message shows nothing.
     */
    public static void showShortToast(Context context, String msg) {
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The text is looked up from the resource id given.
     */
    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
