/*
 * Saves one long from a coroutine: create builds a fresh instance carrying the same key and value,
 * and invoke runs it at once with Unit as the result. Kind 0 commits synchronously and returns the
 * commit's boolean; kind 1 returns Unit after setting the key.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One class serves two variants chosen by kind. Kind 0 writes to SharedPreferences through
 * LocalSettings. Kind 1 sets the key on a MutablePreferences receiver.
 */
public final class SaveLongCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * LocalSettings for kind 0; for kind 1, the MutablePreferences receiver set by create.
     */
    public Object target;
    public final Object key;
    public final long value;

    /**
     * Builds kind 0.
     */
    public SaveLongCoroutine(LocalSettings settings, String key, long value, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.target = settings;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        switch (this.kind) {
            case 0:
                // Kind 0's create ignores the receiver, so the CoroutineScope cast is its only
                // use.
                return ((SaveLongCoroutine) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SaveLongCoroutine) create((MutablePreferences) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new SaveLongCoroutine((LocalSettings) this.target, (String) this.key, this.value, continuation);
            default: {
                // The receiver is stored as target so invokeSuspend can cast it to
                // MutablePreferences.
                SaveLongCoroutine saveLongCoroutine = new SaveLongCoroutine((Preferences.Key) this.key, this.value, continuation);
                saveLongCoroutine.target = receiver;
                return saveLongCoroutine;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure.
                kotlin.ResultKt.throwOnFailure(result);
                SharedPreferences preferences = ((LocalSettings) this.target).preferences;
                // commit writes synchronously and its boolean, true on success, becomes the
                // result.
                return preferences.edit().putLong((String) this.key, this.value).commit();
            }
            default: {
                MutablePreferences prefs = (MutablePreferences) this.target;
                kotlin.ResultKt.throwOnFailure(result);
                prefs.set((Preferences.Key) this.key, this.value);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds kind 1 with target null; invokeSuspend needs the instance from create, which assigns
     * the receiver first.
     */
    public SaveLongCoroutine(Preferences.Key key, long value, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.key = key;
        this.value = value;
    }
}
