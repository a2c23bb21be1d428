package unnamed;

import java.util.Map;

/**
 * Builder that sets fields on a {@link Config} message.
 */
public final class ConfigBuilder extends MessageBuilder implements ConfigOrBuilder
{
    /**
     * Adds all entries of the given map to the message's values map.
     *
     * @param value Mapping whose entries are added.
     */
    public final void putAllValues(final Map value)
    {
        // copyOnWrite must run before each mutation so the message being built is not changed
        // through a shared instance.
        this.copyOnWrite();
        // Entries whose keys are already present overwrite the existing values.
        Config.mutableValuesMap((Config) this.instance).putAll(value);
    }

    /**
     * Sets the policy.
     *
     * @param value The policy.
     */
    public final void setPolicy(final Policy value)
    {
        this.copyOnWrite();
        Config.setPolicy((Config) this.instance, value);
    }

    /**
     * Sets the name.
     *
     * @param value The name.
     */
    public final void setName(final String value)
    {
        this.copyOnWrite();
        Config.setName((Config) this.instance, value);
    }

    /**
     * Sets the version.
     *
     * @param value The version.
     */
    public final void setVersion(final int value)
    {
        this.copyOnWrite();
        Config.setVersion((Config) this.instance, value);
    }

    public ConfigBuilder(final LiteMessage build)
    {
        super(build);
    }

    /**
     * Every setter calls copyOnWrite() before changing instance; a new setter must keep that
     * order.
     */
    public final void setEntry(ConfigEntry configEntry) {
        copyOnWrite();
        ConfigMessage.h((ConfigMessage) instance, configEntry);
    }

    public final void setValue(ConfigValue configValue) {
        copyOnWrite();
        ConfigMessage.g((ConfigMessage) instance, configValue);
    }

    public ConfigBuilder(Registry defaultInstance) {
        super(defaultInstance);
    }
}
