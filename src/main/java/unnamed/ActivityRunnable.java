package unnamed;

import com.gartanex.exoplayer.activity.VideoPlayerActivity;

/**
 * Delayed work of the player screen. Kinds: 12 hides the controller once picture-in-picture has
 * started.
 */
public final class ActivityRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final int kind;

    public ActivityRunnable(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                // Checked because the run is delayed, and playerView can be null by then.
                if (activity.playerView != null) activity.playerView.hideController();
                return;
        }
    }
}
