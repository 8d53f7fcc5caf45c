// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
package com.google.android.exoplayer2;

public interface Player {
    /**
     * ExoPlayer also defines STATE_IDLE as 1 and STATE_ENDED as 4, which this stub lacks.
     */
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    abstract class DefaultEventListener implements EventListener {
    }
}
