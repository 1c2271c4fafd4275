package unnamed;

/**
 * What DispatchRunnable runs, handed in by its caller.
 */
public interface WorkTarget {
    void update(boolean value);

    void execute();
}
