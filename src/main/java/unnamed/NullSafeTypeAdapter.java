/*
 * Wraps a Gson TypeAdapter so a JSON null reads as Java null and a Java null writes as JSON null,
 * handing every other value to the delegate; the delegate therefore never sees null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NullSafeTypeAdapter extends TypeAdapter {
    public final TypeAdapter delegate;

    public NullSafeTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader stays on it and the next read fails.
            reader.nextNull();
            return null;
        }
        return this.delegate.read(reader);
    }

    @Override
    public final String toString() {
        return "NullSafeTypeAdapter[" + this.delegate + "]";
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        if (obj == null) {
            writer.nullValue();
        } else {
            this.delegate.write(writer, obj);
        }
    }
}
