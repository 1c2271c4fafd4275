package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;

/**
 * The session callbacks wrapped together, in the order they are called.
 */
public final class SessionCallbacks {
    public final List<CameraCaptureSession.StateCallback> callbacks;

    public SessionCallbacks(List<CameraCaptureSession.StateCallback> callbacks) {
        this.callbacks = callbacks;
    }
}
