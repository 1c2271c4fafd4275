package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class CommonUtils {
    /**
     * A property map with one entry: the annotation under its annotation type.
     */
    public static Map<Class<?>, Object> propertyOf(Class<?> annotationType, Object annotation) {
        Map<Class<?>, Object> properties = new HashMap<>();
        properties.put(annotationType, annotation);
        return properties;
    }

    /**
     * An unmodifiable copy, so later changes to the given map do not show through.
     */
    public static Map<Class<?>, Object> freeze(Map<Class<?>, Object> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
