/*
 * Pairs a graph's spec, which holds its camera id, with its options.
 */
package unnamed;

public final class GraphModule {
    public final GraphSpec spec;
    public final GraphOptions options;

    public GraphModule(GraphSpec spec, GraphOptions options) {
        this.spec = spec;
        this.options = options;
    }
}
