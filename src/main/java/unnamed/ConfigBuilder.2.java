package unnamed;

public final class ConfigBuilder extends GeneratedBuilder implements ConfigOrBuilder {

    /**
     * Every setter calls copyOnWrite() before changing instance; a new setter must keep that
     * order.
     */
    public final void setEntry(ConfigEntry configEntry) {
        copyOnWrite();
        ConfigMessage.h((ConfigMessage) instance, configEntry);
    }

    public final void setName(String str) {
        copyOnWrite();
        ConfigMessage.f((ConfigMessage) instance, str);
    }

    public final void setValue(ConfigValue configValue) {
        copyOnWrite();
        ConfigMessage.g((ConfigMessage) instance, configValue);
    }

    public ConfigBuilder(Registry defaultInstance) {
        super(defaultInstance);
    }
}
