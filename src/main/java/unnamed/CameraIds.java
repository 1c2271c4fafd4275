/*
 * Prefixes a camera id, so "0" gives "CameraId-0".
 */
package unnamed;

public abstract class CameraIds {
    public static String format(String cameraId) {
        return "CameraId-" + cameraId;
    }
}
