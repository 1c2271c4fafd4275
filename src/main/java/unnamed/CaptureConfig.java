/*
 * Wraps a MutableOptions and answers each lookup through it, so options match by id. CAPTURE_MODE
 * is the option that CameraTest fills with the capture mode.
 */
package unnamed;

/**
 * The options that a capture was configured with.
 */
public final class CaptureConfig {
    public static final ConfigOption CAPTURE_MODE = new ConfigOption("camerax.core.imageCapture.captureMode");
    public final MutableOptions options;

    public CaptureConfig(MutableOptions options) {
        this.options = options;
    }

    public final boolean containsOption(ConfigOption option) {
        return this.options.containsOption(option);
    }

    public final Object retrieveOption(ConfigOption option) {
        return this.options.retrieveOption(option);
    }
}
