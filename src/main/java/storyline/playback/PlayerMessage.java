/*
 * Pairs a target with a message code and payload, so the playback thread can later call
 * target.deliver(what, payload).
 */
package storyline.playback;

import com.torvetec.module.story.core.media.render.PlaybackException;

public class PlayerMessage {

    public MessageTarget target;
    public int what;
    public Object payload;

    public PlayerMessage(MessageTarget target, int what, Object payload) {
        this.target = target;
        this.what = what;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public MessageTarget getTarget() {
        return target;
    }

    public int getWhat() {
        return what;
    }

    public interface MessageTarget {
        /**
         * A thrown PlaybackException is caught by the playback thread and forwarded to its error
         * listener.
         */
        void deliver(int what, Object payload) throws PlaybackException;
    }
}
