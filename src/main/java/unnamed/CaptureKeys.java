package unnamed;

import android.hardware.camera2.CaptureRequest;

public abstract class CaptureKeys {
    /**
     * HDR+ is switched through zero shutter lag.
     */
    public static CaptureRequest.Key hdrPlusKey() {
        return CaptureRequest.CONTROL_ENABLE_ZSL;
    }
}
