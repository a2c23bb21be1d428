// Stand-in for ExoPlayer's cast extension (exoplayer-cast), which the Maven mirror does not serve.
// A plain stand-in: no cast device can be had here, so no session ever starts or ends.
package com.google.android.exoplayer2.ext.cast;

/** Told when a cast session becomes available or goes away. */
public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
