package unnamed;

import com.google.android.exoplayer2.Player;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;
import com.gartanex.exoplayer.utils.AnalyticsManager;

/**
 * The player screen's part in playback events, handed on by the controller's
 * PlayerEventListener. Kinds: 2 marks the video started the first time it plays (and logs the
 * start), and at its end marks it ended, logs the completion and moves to the next playlist item.
 */
public final class PlayerListener implements Player.Listener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public PlayerListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Kinds other than 2 ignore these events.
        switch (kind) {
            case 2:
                // sessionLogged guards the start, so resuming after a pause does not log the start
                // again.
                if (isPlaying && !activity.sessionLogged) {
                    activity.videoStarted = true;
                    activity.sessionLogged = true;
                    activity.logStartAnalytics();
                }
                return;
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (kind) {
            case 2:
                // videoEnded guards the end, so only the first ended report is handled.
                if (playbackState != Player.STATE_ENDED || activity.videoEnded) return;
                activity.videoEnded = true;
                PlayerController controller = activity.playerController;
                // A missing prefs or controller logs 0 as the session count or duration instead of
                // skipping the event.
                AnalyticsManager.Companion.getInstance(activity).logVideoComplete(
                        activity.prefs != null ? activity.prefs.getSessionCount() : 0,
                        activity.videoType,
                        controller != null ? controller.getDuration() : 0L,
                        activity.videoExtension,
                        activity.channel);
                // The player moves on only after the completion is logged, so the logged duration
                // is that of the item that ended.
                if (controller != null && controller.playlistProvider != null) {
                    controller.playlistProvider.invoke();
                }
                return;
        }
    }
}
