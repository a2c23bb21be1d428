package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;

/**
 * Moves playback between the phone and a cast device. Kinds: 6 hands the item to the cast player
 * at the local position and pauses locally when a session starts, and goes on locally from the
 * cast position when it ends.
 */
public final class SessionAvailabilityCallback implements SessionAvailabilityListener {
    public final int kind;
    public final PlayerController controller;
    public final MediaItem mediaItem;

    public SessionAvailabilityCallback(int kind, PlayerController controller, MediaItem mediaItem) {
        this.kind = kind;
        this.controller = controller;
        this.mediaItem = mediaItem;
    }

    @Override
    public final void onCastSessionAvailable() {
        // Other kinds ignore session changes.
        switch (kind) {
            case 6:
                // The cast player starts at the local position, so playback goes on where it was.
                controller.castPlayer.setMediaItem(mediaItem, controller.player.getCurrentPosition());
                // Paused, not stopped, so the local player keeps its item for when the session
                // ends.
                controller.player.pause();
                return;
        }
    }

    @Override
    public final void onCastSessionUnavailable() {
        switch (kind) {
            case 6:
                // The seek comes before play, so local playback resumes at the cast position and
                // not at the old local one.
                controller.player.seekTo(controller.castPlayer.getCurrentPosition());
                controller.player.play();
                return;
        }
    }
}
