package unnamed;

/**
 * Receives KeyEventDispatcher's report, handed in by its caller.
 */
public interface KeyHandler {
    void report(boolean value, Long startTime, Long time, long eventTime);
}
