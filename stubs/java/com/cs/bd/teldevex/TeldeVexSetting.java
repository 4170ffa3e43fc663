package com.cs.bd.teldevex;

/** Stand-in for the buy-channel SDK's settings: where a channel came from. */
public class TeldeVexSetting {

    public enum ChannelFrom {
        from_client, from_appsflyer, from_gp
    }
}
