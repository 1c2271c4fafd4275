/*
 * Collects the capture-request options that helpers write into its map.
 */
package unnamed;

public final class CaptureOptionsBuilder {
    public final MutableOptions options = new MutableOptions();
}
