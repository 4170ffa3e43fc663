package com.cs.bd.teldevex;

/**
 * Stand-in for the buy-channel SDK's result: a() channel name, b() where the channel came from
 * (a TeldeVexSetting.ChannelFrom name), d() user type (-1 until the channel is known).
 */
public class TeldeVexBean {

    final String channel;
    final String from;
    final int userType;

    public TeldeVexBean(String channel, String from, int userType) {
        this.channel = channel;
        this.from = from;
        this.userType = userType;
    }

    public String a() {
        return channel;
    }

    public String b() {
        return from;
    }

    public int d() {
        return userType;
    }

    @Override
    public String toString() {
        return "TeldeVexBean{" + channel + ", " + from + ", " + userType + "}";
    }
}
