// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
// Nothing is decoded or drawn: prepare opens the media on a background thread and reports, on the
// main thread, STATE_READY once the response starts or an error when the open fails.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playWhenReady;
    private volatile boolean released;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Listeners are not told of this change here; ExoPlayer calls onPlayerStateChanged when it
        // changes.
        this.playWhenReady = playWhenReady;
    }

    /**
     * Only STATE_READY or an error is ever reported here, never the STATE_BUFFERING that ExoPlayer
     * reports first.
     */
    public void prepare(final MediaSource mediaSource) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaSource.load();
                    report(null);
                } catch (IOException e) {
                    report(ExoPlaybackException.createForSource(e));
                }
            }
        }).start();
    }

    private void report(final ExoPlaybackException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                for (EventListener listener : listeners) {
                    if (error == null) {
                        listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                    } else {
                        listener.onPlayerError(error);
                    }
                }
            }
        });
    }

    public void release() {
        released = true;
        listeners.clear();
    }
}
