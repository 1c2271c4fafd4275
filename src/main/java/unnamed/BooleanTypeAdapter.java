/*
 * Gson adapter that reads a boolean given as a JSON boolean, a string or null, and writes it back
 * as a boolean or null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        if (token == JsonToken.STRING) {
            // parseBoolean is true only for "true" in any case; "yes" or "1" give false.
            return Boolean.parseBoolean(reader.nextString());
        }
        // A number or other token makes nextBoolean throw IllegalStateException.
        return Boolean.valueOf(reader.nextBoolean());
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        writer.value((Boolean) obj);
    }
}
