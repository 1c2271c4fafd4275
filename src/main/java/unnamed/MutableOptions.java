/*
 * Keeps option values in a HashMap keyed by ConfigOption, which is equal by id, so two options
 * built separately with one id share a single entry. A null value is stored, so containsOption can
 * be true while retrieveOption returns null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MutableOptions {
    public final Map<ConfigOption, Object> values = new HashMap<>();

    /**
     * Replaces an earlier value of the same option.
     */
    public final void insertOption(ConfigOption option, Object value) {
        this.values.put(option, value);
    }

    public final boolean containsOption(ConfigOption option) {
        return this.values.containsKey(option);
    }

    public final Object retrieveOption(ConfigOption option) {
        return this.values.get(option);
    }
}
