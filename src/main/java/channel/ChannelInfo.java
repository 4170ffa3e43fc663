package channel;

import android.content.Context;

import app.channel.ChannelUtils;

/**
 * Which store this build was made for.
 */
public class ChannelInfo {
    /** The channel of the Amazon store build. */
    public static final String AMAZON_CHANNEL = "amz";

    private final String channel;

    private ChannelInfo(String channel) {
        this.channel = channel;
    }

    public static ChannelInfo getInstance(Context context) {
        return new ChannelInfo(ChannelUtils.getChannel());
    }

    public boolean isAmz() {
        return AMAZON_CHANNEL.equals(channel);
    }
}
