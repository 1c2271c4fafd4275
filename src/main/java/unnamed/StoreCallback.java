package unnamed;

import androidx.datastore.preferences.core.PreferencesFactory;

import java.util.Collections;

import kotlin.jvm.functions.Function1;

/**
 * The two callbacks that DataStoreHolder hands to its store, chosen by kind. Kind 0 produces the
 * data that replaces a corrupt file: empty preferences. Kind 1 produces the migrations for a
 * context: none.
 */
public final class StoreCallback implements Function1 {
    public final DataStoreHolder holder;
    public final int kind;

    public StoreCallback(DataStoreHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return PreferencesFactory.createEmpty();
            default:
                return Collections.emptyList();
        }
    }
}
