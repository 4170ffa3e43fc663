package app.channel;

/**
 * The install channel of this build.
 */
public class ChannelUtils {

    /** Channel of the store build. */
    public static final String CHANNEL = "1";

    public static String getChannel() {
        return CHANNEL;
    }
}
