package unnamed;

import android.content.Context;

public final class DataStoreHolder {

    public static final KPropertyRef[] dataStoreProperties = {new DelegatedPropertyRef(CallableRefs.NO_RECEIVER, DataStoreHolder.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0)};
    public final String storeName;
    public final ThreadLocal threadLocal;
    public final PreferenceStore dataStore;

    /**
     * The store is created once per holder, from storeName and the given context.
     */
    public DataStoreHolder(Context context, String storeName) {
        this.storeName = storeName;
        this.threadLocal = new ThreadLocal();
        this.dataStore = DataStoreFactory.createDelegate(storeName, new CorruptionHandler(0, new StoreCallback(this, 0)), new StoreCallback(this, 1), 8).getValue(context, dataStoreProperties[0]);
    }

    /**
     * Blocks the calling thread until the edit finishes, and the result is discarded.
     */
    public final void dispatchUpdate(EditAction script) {
        HolderEditTask task = new HolderEditTask(this, script, null, 11);
        MutablePrefs job = (MutablePrefs) Coroutines.runBlocking(EmptyContext.INSTANCE, task);
    }

    /**
     * Also blocks the caller via runBlocking until the value is written.
     */
    public final Object updateValue(PrefKey key, Long value) {
        HolderValueTask task = new HolderValueTask(this, key, value, null, 11);
        return Coroutines.runBlocking(EmptyContext.INSTANCE, task);
    }
}
