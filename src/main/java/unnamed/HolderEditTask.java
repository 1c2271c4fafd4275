package unnamed;

import androidx.datastore.preferences.core.PreferencesKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edits the holder's store with script and returns the edited preferences. flags comes from
 * the caller and is carried along unchanged.
 */
public class HolderEditTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataStoreHolder holder;
    public final Function2 script;
    public final int flags;
    public int label;

    public HolderEditTask(DataStoreHolder holder, Function2 script, Continuation continuation, int flags) {
        super(2, continuation);
        this.holder = holder;
        this.script = script;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((HolderEditTask) create(receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new HolderEditTask(this.holder, this.script, continuation, this.flags);
    }

    /**
     * Label 0 starts the edit, which returns the preferences or suspends. On resumption the
     * preferences arrive as result.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.label == 0) {
            this.label = 1;
            return PreferencesKt.edit(this.holder.dataStore, this.script, this);
        }
        return result;
    }
}
