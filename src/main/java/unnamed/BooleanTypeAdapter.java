package unnamed;

import java.io.IOException;

public class BooleanTypeAdapter extends ValueAdapter {
    @Override
    public final Object read(JsonInput reader) {
        JsonTokenType token = reader.peek();
        if (token == JsonTokenType.NULL) {
            reader.nextNull();
            return null;
        }
        if (token == JsonTokenType.STRING) {
            return Boolean.parseBoolean(reader.nextString());
        }
        return Boolean.valueOf(reader.nextBoolean());
    }

    @Override
    public final void write(JsonOutput writer, Object obj) throws IOException {
        writer.value((Boolean) obj);
    }
}
