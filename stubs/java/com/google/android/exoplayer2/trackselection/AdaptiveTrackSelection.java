// Stand-in for ExoPlayer 2.9, which no registry serves: only what the players call.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        /**
         * The meter is ignored; ExoPlayer uses its estimate to pick bitrates.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
