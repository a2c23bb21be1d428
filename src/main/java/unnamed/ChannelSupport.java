package unnamed;

/** Nothing has to be in place before the channel is built on the API levels the app supports. */
public abstract class ChannelSupport {
    public static void prepare() {
    }
}
