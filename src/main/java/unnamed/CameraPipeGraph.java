/*
 * Holds a PipeConfig and an id from a shared counter, and builds camera graphs from it. Both state
 * getters take the lock, refuse once closed is true, and read the current value from the config's
 * providers. createGraph assembles a GraphComponent from the root config and a GraphModule for the
 * given spec and options, inside a system trace section named after the camera.
 */
package unnamed;

import android.os.Trace;

public final class CameraPipeGraph {
    public boolean closed;
    public final PipeConfig graphConfig;
    public final int graphId;
    public final Object lock;

    public CameraPipeGraph(PipeConfig graphConfig) {
        this.graphConfig = graphConfig;
        Counter counter = CameraPipeIds.COUNTER;
        // Each instance takes the next counter value, so ids differ across instances in the
        // process and toString gives, for example, CameraPipe-3.
        this.graphId = Counter.UPDATER.incrementAndGet(counter);
        this.lock = new Object();
    }

    public final CameraStatus getCameraState() {
        CameraStatus c;
        synchronized (this.lock) {
            if (closed) {
                throw new IllegalStateException("Check failed.");
            }
            c = (CameraStatus) this.graphConfig.cameraStatusProvider.get();
        }
        return c;
    }

    public final SessionStatus getSessionState() {
        SessionStatus status;
        synchronized (this.lock) {
            if (closed) {
                throw new IllegalStateException("Check failed.");
            }
            status = (SessionStatus) this.graphConfig.sessionStatusProvider.get();
        }
        return status;
    }

    public final CameraGraphHandle createGraph(GraphSpec cameraQuirks, GraphOptions options) {
        String str = "CXCP#CameraGraph-" + CameraIds.format(cameraQuirks.cameraId);
        try {
            Trace.beginSection(str);
            PipeConfig config = this.graphConfig;

            GraphModule module = new GraphModule(cameraQuirks, options);
            return (CameraGraphHandle) new GraphComponent(config.rootConfig, module).graphProvider.get();
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final String toString() {
        return "CameraPipe-" + this.graphId;
    }
}
