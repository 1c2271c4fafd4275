package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Handles JSON null in both directions, so the delegate never reads or writes null.
 */
public final class NullSafeTypeAdapter extends ValueAdapter {
    public final ValueAdapter delegate;

    public NullSafeTypeAdapter(ValueAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonInput reader) throws MalformedURLException, UnknownHostException, JsonReadException {
        // The null token must be consumed, or the reader would stay positioned on it.
        if (reader.peek() == JsonTokenType.NULL) {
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
    public final void write(JsonOutput writer, Object obj) throws IOException {
        if (obj == null) {
            writer.nullValue();
        } else {
            this.delegate.write(writer, obj);
        }
    }
}
