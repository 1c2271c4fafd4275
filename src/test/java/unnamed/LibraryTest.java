/*
 * Runs under Robolectric so Android classes such as SharedPreferences and KeyEvent work on the
 * JVM, and checks the project's classes by outcome. It covers Gson adapters, two Firebase object
 * encoders, a DataStore-backed holder and a SharedPreferences writer driven through coroutines,
 * and two runnables. For the DataStore and coroutine cases, each result is read back after a
 * blocking call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void jsonAdaptersReadBooleansAndKeepNullFromTheDelegate() throws Exception {
        BooleanTypeAdapter booleans = new BooleanTypeAdapter();
        assertEquals(true, booleans.fromJson("true"));
        // A quoted string is also accepted, so reading is lenient about the JSON token type.
        assertEquals(true, booleans.fromJson("\"true\""));
        assertNull(booleans.fromJson("null"));
        assertEquals("false", booleans.toJson(false));
        // Any call into this delegate fails the test, so the next two lines prove the null-safe
        // wrapper answers null on both read and write without reaching it.
        TypeAdapter failing = new TypeAdapter() {
            @Override
            public void write(JsonWriter writer, Object value) {
                throw new AssertionError();
            }

            @Override
            public Object read(JsonReader reader) {
                throw new AssertionError();
            }
        };
        assertNull(new NullSafeTypeAdapter(failing).fromJson("null"));
        assertEquals("null", new NullSafeTypeAdapter(failing).toJson(null));
        // A non-null value is passed on to the wrapped adapter.
        assertEquals(false, new NullSafeTypeAdapter(booleans).fromJson("false"));
        assertEquals(6, JsonTokenSwitchMap.$SwitchMap$com$google$gson$stream$JsonToken[JsonToken.NULL.ordinal()]);
        // A token with no case keeps the int array's default of 0.
        assertEquals(0, JsonTokenSwitchMap.$SwitchMap$com$google$gson$stream$JsonToken[JsonToken.END_DOCUMENT.ordinal()]);
    }

    @Test
    public void encodersLoadAndEncodeAsWritten() {
        for (ObjectEncoder encoder : new ObjectEncoder[]{EventEncoder.INSTANCE, CaptureEventEncoder.INSTANCE}) {
            assertThrows(NullPointerException.class, () -> encoder.encode(null, null));
            // A non-null event that is not of the encoder's expected type fails on the cast before
            // the null context is used.
            assertThrows(ClassCastException.class, () -> encoder.encode("event", null));
        }
    }

    @Test
    public void holderWritesLongsToItsStore() throws Exception {
        DataStoreHolder holder = new DataStoreHolder(RuntimeEnvironment.getApplication(), "einstellungen");
        Preferences.Key<Long> key = PreferencesKeys.longKey("zeit");
        // A direct update, then a dispatched SaveLongCoroutine, so the second read shows 7
        // replacing 42.
        holder.updateValue(key, 42L);
        assertEquals(42L, (long) stored(holder).get(key));
        holder.dispatchUpdate(new SaveLongCoroutine(key, 7L, null));
        assertEquals(7L, (long) stored(holder).get(key));
    }

    /**
     * Blocks the calling thread until the data flow emits its first Preferences snapshot, giving
     * the current stored state.
     */
    private static Preferences stored(DataStoreHolder holder) throws InterruptedException {
        return (Preferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(holder.dataStore.getData(), continuation));
    }

    @Test
    public void saveLongCommitsToSharedPreferences() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("lokal", 0);
        // runBlocking hands back the coroutine's result, which is true once the value is
        // committed.
        assertEquals(true, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new SaveLongCoroutine(new LocalSettings(preferences), "zeit", 42L, null)));
        assertEquals(42L, preferences.getLong("zeit", 0L));
    }

    @Test
    public void dispatchersCallByKindAndReadTheStateWhenRun() {
        List<String> calls = new ArrayList<>();
        WorkTarget target = new WorkTarget() {
            @Override
            public void update(boolean value) {
                calls.add("update " + value);
            }

            @Override
            public void execute() {
                calls.add("execute");
            }
        };
        // The assertion below shows kind 0 calls update(false) and kind 1 calls execute.
        new DispatchRunnable(target, 0).run();
        new DispatchRunnable(target, 1).run();
        KeyPressState state = new KeyPressState();
        KeyEventDispatcher dispatcher = new KeyEventDispatcher(
                (value, startTime, time, eventTime) -> calls.add(value + " " + startTime + " " + time + " " + eventTime),
                state, 200L, new KeyEvent(100L, 250L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0), 0);
        // Set after the dispatcher is built, so seeing 150 in the call shows the state is read
        // when run() executes. 200 is the constructor's own time and 250 is the KeyEvent's event
        // time.
        state.startTime = 150L;
        dispatcher.run();
        assertEquals(List.of("update false", "execute", "false 150 200 250"), calls);
    }
}
