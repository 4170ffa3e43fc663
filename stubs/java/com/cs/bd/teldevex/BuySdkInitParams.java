package com.cs.bd.teldevex;

/** Stand-in for the buy-channel SDK's init parameters. */
public class BuySdkInitParams {

    public final String channel;
    public final int cid;
    public final String dataChannel;
    public final Runnable upload19;
    public final boolean debug;
    public final String accessKey;
    public final String accessSecret;
    public final boolean upload45Immediately;

    BuySdkInitParams(Builder b) {
        channel = b.channel;
        cid = b.cid;
        dataChannel = b.dataChannel;
        upload19 = b.upload19;
        debug = b.debug;
        accessKey = b.accessKey;
        accessSecret = b.accessSecret;
        upload45Immediately = b.upload45Immediately;
    }

    public static class Builder {
        final String channel;
        final int cid;
        final String dataChannel;
        final Runnable upload19;
        final boolean debug;
        final String accessKey;
        final String accessSecret;
        boolean upload45Immediately;

        public Builder(String channel, int cid, String dataChannel, Runnable upload19, boolean debug,
                       String accessKey, String accessSecret) {
            this.channel = channel;
            this.cid = cid;
            this.dataChannel = dataChannel;
            this.upload19 = upload19;
            this.debug = debug;
            this.accessKey = accessKey;
            this.accessSecret = accessSecret;
        }

        public Builder upLoad45Imediately(boolean immediately) {
            upload45Immediately = immediately;
            return this;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
