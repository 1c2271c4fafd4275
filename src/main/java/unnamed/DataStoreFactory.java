package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * A property delegate for a preferences DataStore. The first getValue makes the one store of this
 * delegate, in the file datastore/<name>.preferences_pb under the app's files dir.
 */
public final class DataStoreFactory implements ReadOnlyProperty<Context, DataStore<Preferences>> {
    public final String name;
    public final ReplaceFileCorruptionHandler corruptionHandler;
    public final Function1 produceMigrations;
    public DataStore<Preferences> instance;

    public DataStoreFactory(String name, ReplaceFileCorruptionHandler corruptionHandler, Function1 produceMigrations) {
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.produceMigrations = produceMigrations;
    }

    /**
     * defaults is the caller's default-argument mask, and 8 leaves the scope to its default. The
     * scope is always that default: IO dispatchers with a supervisor job.
     */
    public static DataStoreFactory createDelegate(String name, ReplaceFileCorruptionHandler corruptionHandler,
                                                  Function1 produceMigrations, int defaults) {
        return new DataStoreFactory(name, corruptionHandler, produceMigrations);
    }

    /**
     * Synchronized so that two first reads still make one store. Migrations are produced for the
     * application context.
     */
    @Override
    public synchronized DataStore<Preferences> getValue(Context thisRef, KProperty<?> property) {
        if (this.instance == null) {
            Context applicationContext = thisRef.getApplicationContext();
            this.instance = PreferenceDataStoreFactory.INSTANCE.create(this.corruptionHandler,
                    (List) this.produceMigrations.invoke(applicationContext),
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))),
                    () -> new File(applicationContext.getFilesDir(), "datastore/" + this.name + ".preferences_pb"));
        }
        return this.instance;
    }
}
