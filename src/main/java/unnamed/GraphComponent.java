/*
 * Holds a root config and a graph module, and each get of graphProvider makes a new
 * CameraGraphHandle over that same module.
 */
package unnamed;

import javax.inject.Provider;

public final class GraphComponent {
    public final Object rootConfig;
    public final GraphModule module;
    public final Provider<CameraGraphHandle> graphProvider;

    public GraphComponent(Object rootConfig, GraphModule module) {
        this.rootConfig = rootConfig;
        this.module = module;
        this.graphProvider = () -> new CameraGraphHandle(module);
    }
}
