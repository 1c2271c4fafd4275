package unnamed;

import androidx.camera.camera2.compat.quirk.ImageCapturePixelHDRPlusQuirk;

import java.util.HashMap;
import java.util.Map;

public abstract class DeviceQuirks {
    /**
     * The quirks that load on the device the app runs on, looked up by their class.
     */
    public static Map<Class<?>, Object> getAll() {
        Map<Class<?>, Object> quirks = new HashMap<>();
        if (ImageCapturePixelHDRPlusQuirk.load()) {
            quirks.put(ImageCapturePixelHDRPlusQuirk.class, new ImageCapturePixelHDRPlusQuirk());
        }
        return quirks;
    }
}
