/*
 * Owns a Preferences DataStore named storeName, obtained through a property delegate;
 * dataStoreProperties supplies the KProperty that getValue needs. A corruption handler and a
 * second callback, both StoreCallback instances, are passed in at creation. Each update method
 * wraps its work in a task and runs it with runBlocking, so the calling thread waits until the
 * edit finishes.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;

public final class DataStoreHolder {

    public static final KProperty[] dataStoreProperties = {new PropertyReference1Impl(CallableReference.NO_RECEIVER, DataStoreHolder.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0)};
    public final String storeName;
    public final ThreadLocal threadLocal;
    public final DataStore dataStore;

    public DataStoreHolder(Context context, String storeName) {
        this.storeName = storeName;
        this.threadLocal = new ThreadLocal();
        this.dataStore = DataStoreFactory.createDelegate(storeName, new ReplaceFileCorruptionHandler(new StoreCallback(this, 0)), new StoreCallback(this, 1), 8).getValue(context, dataStoreProperties[0]);
    }

    public final void dispatchUpdate(Function2 script) throws InterruptedException {
        HolderEditTask task = new HolderEditTask(this, script, null, 11);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task);
    }

    public final Object updateValue(Preferences.Key key, Long value) throws InterruptedException {
        HolderValueTask task = new HolderValueTask(this, key, value, null, 11);
        // Returns whatever the task produces once runBlocking completes; an exception from the
        // task is rethrown here.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task);
    }
}
