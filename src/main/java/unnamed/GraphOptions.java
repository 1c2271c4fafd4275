/*
 * Carries no data; createGraph and GraphModule take an instance of it.
 */
package unnamed;

public final class GraphOptions {
}
