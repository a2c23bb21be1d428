package unnamed;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * The controller's player events: the spinner shows while buffering, and the events are handed on
 * to the screen's listener.
 */
public final class PlayerEventListener implements Player.Listener {
    public final PlayerController controller;

    public PlayerEventListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (controller.progressBar != null) {
            // The spinner shows only while buffering; idle, ready and ended all hide it.
            controller.progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }
        // The spinner is updated first, then the screen's listener, which may be null.
        if (controller.listener != null) controller.listener.onPlaybackStateChanged(playbackState);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (controller.listener != null) controller.listener.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Errors are only logged. They are not handed on to the screen's listener.
        Log.e("tag", "Playback error: " + error.getMessage(), error);
    }
}
