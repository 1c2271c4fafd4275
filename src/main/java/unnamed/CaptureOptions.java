package unnamed;

import android.hardware.camera2.CaptureRequest;

public abstract class CaptureOptions {
    /**
     * The option that sets a capture request key. Its id is the key's name, so one key always
     * gives the same option.
     */
    public static ConfigOption createOption(CaptureRequest.Key key) {
        return new ConfigOption("camera2.captureRequest.option." + key.getName());
    }
}
