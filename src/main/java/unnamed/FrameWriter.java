/*
 * Writes one OutboundFrame to the sink carried by a ChangeValue, then flushes it. The frame
 * combines the stored header with the owner connection's current settings value.
 */
package unnamed;

public final class FrameWriter implements WriteTask
{
    public final PlayerCore owner;
    public final Object header;
    
    public FrameWriter(final PlayerCore owner, final Object header) {
        this.owner = owner;
        this.header = header;
    }
    
    @Override
    public final void write(final ChangeValue changeValue) {
        final FrameSink sink = changeValue.sink;
        final SettingsSnapshot settings = this.owner.connection.settings;
        // The getClass call only null-checks settings, so a null settings throws here before
        // anything is written.
        settings.getClass();
        final FrameHeader frameHeader = (FrameHeader)this.header;
        sink.write(new OutboundFrame(frameHeader, settings.value));
        changeValue.sink.flush();
    }
}
