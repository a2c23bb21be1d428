package playback;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.gartanex.exoplayer.player.VideoPlayerActivity;

/**
 * Any change of the player's controller visibility puts the system bars into low-profile mode.
 */
public final class ControllerVisibilityListener implements PlayerControlView.VisibilityListener {
    public final VideoPlayerActivity activity;

    public ControllerVisibilityListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // The visibility value is ignored. playerView is checked because it may be null.
        if (activity.playerView != null) activity.playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
