/*
 * Names the camera that a graph is built for by its id.
 */
package unnamed;

public final class GraphSpec {
    public final String cameraId;

    public GraphSpec(String cameraId) {
        this.cameraId = cameraId;
    }
}
