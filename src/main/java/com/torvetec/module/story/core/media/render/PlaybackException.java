/*
 * Checked exception that carries an integer category, RENDERER or EXTRACTOR, along with an
 * optional message and the underlying cause.
 */
package com.torvetec.module.story.core.media.render;

public class PlaybackException extends Exception {
    public static final int RENDERER = 0;
    public static final int EXTRACTOR = 1;

    /**
     * Not checked against the two constants, so any int is stored as given.
     */
    public final int type;

    public PlaybackException(int type, Throwable cause) {
        this(type, null, cause);
    }

    public PlaybackException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
