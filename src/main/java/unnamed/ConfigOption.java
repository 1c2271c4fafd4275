package unnamed;

/**
 * An option is known by its id, so two options with equal ids are equal.
 */
public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ConfigOption && this.id.equals(((ConfigOption) other).id);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }
}
