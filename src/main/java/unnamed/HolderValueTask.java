package unnamed;

import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;

/**
 * Writes one long to the holder's store: the edit script is SaveLongCoroutine's kind 1.
 */
public final class HolderValueTask extends HolderEditTask {
    public HolderValueTask(DataStoreHolder holder, Preferences.Key key, Long value, Continuation continuation, int flags) {
        super(holder, new SaveLongCoroutine(key, value, null), continuation, flags);
    }
}
