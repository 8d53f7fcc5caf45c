// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * ExoPlayer's MediaSource has no load method.
 */
public interface MediaSource {
    /** Opens the media and returns once its response starts; throws when it can't be opened. */
    void load() throws IOException;
}
