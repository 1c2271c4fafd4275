// Stand-in for CameraX's quirk of the same name (CameraX is not served): only what this project
// calls. The quirk loads on a Google Pixel 2 or Pixel 3 from API 26, whose HDR+ capture is
// switched through zero shutter lag.
package androidx.camera.camera2.compat.quirk;

import android.os.Build;

public final class ImageCapturePixelHDRPlusQuirk {
    public static boolean load() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && "Google".equalsIgnoreCase(Build.MANUFACTURER)
                && ("Pixel 2".equals(Build.MODEL) || "Pixel 3".equals(Build.MODEL));
    }
}
