/*
 * Tells whether the device runs API 26 or newer.
 */
package unnamed;

import android.os.Build;

public abstract class BuildCompat {
    public static boolean isOreoOrLater() {
        int i = Build.VERSION.SDK_INT;
        return i >= Build.VERSION_CODES.O;
    }
}
