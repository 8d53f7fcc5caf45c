// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * ExoPlayer's open takes a DataSpec, and its interface adds read.
 */
public interface DataSource {
    /** Opens uri and returns the length of its content, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    void close();

    interface Factory {
        DataSource createDataSource();
    }
}
