/*
 * Enum with the constants manual and resetInBackground, ordinals 0 and 1.
 */
package unnamed;

public enum ResetMode {
    manual,
    resetInBackground
}
