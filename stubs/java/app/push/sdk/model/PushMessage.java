package app.push.sdk.model;

import java.util.Map;

/** Stand-in for the push SDK's message model: the message data. */
public class PushMessage {

    public final Map<String, String> data;

    public PushMessage(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PushMessage" + data;
    }
}
