/*
 * Wraps a SharedPreferences instance handed in at construction and keeps that reference.
 */
package unnamed;

import android.content.SharedPreferences;

public final class LocalSettings {
    public final SharedPreferences preferences;

    public LocalSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
