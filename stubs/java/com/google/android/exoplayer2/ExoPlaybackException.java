// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
package com.google.android.exoplayer2;

import java.io.IOException;

/** The error a player reports when its media can't be loaded. */
public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /**
     * Only the cause is kept here; ExoPlayer also sets the type to TYPE_SOURCE.
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
