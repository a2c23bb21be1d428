// Stand-in for ExoPlayer's cast extension (exoplayer-cast), which the Maven mirror does not serve.
// A plain stand-in with the members the app calls: it keeps the listener and the media item it is
// given, but no cast device can be had here, so no session ever starts and the listener is never
// called.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.cast.framework.CastContext;

/** The player that would play on a cast device. */
public final class CastPlayer {
    private SessionAvailabilityListener sessionAvailabilityListener;
    private MediaItem mediaItem;
    private long positionMs;

    public CastPlayer(CastContext castContext) {
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** Keeps the item and its start position for the receiver. */
    public void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        this.mediaItem = mediaItem;
        this.positionMs = startPositionMs;
    }

    /**
     * This gives only the last start position; the library reports the playing position.
     */
    public long getCurrentPosition() {
        return positionMs;
    }

    public void release() {
        sessionAvailabilityListener = null;
        mediaItem = null;
    }
}
