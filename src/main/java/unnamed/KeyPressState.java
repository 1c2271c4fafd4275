/*
 * Holds a single nullable start time, which is null until a caller sets it.
 */
package unnamed;

public final class KeyPressState {
    public Long startTime;
}
