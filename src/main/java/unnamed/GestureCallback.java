package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartanex.exoplayer.activity.VideoPlayerActivity;

/**
 * Taps on the player: a single tap shows or hides the controller; a double tap seeks 10 s forward
 * on the right half and 10 s back on the left half, with the seek preview (not while locked).
 */
public final class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    public static final long SEEK_STEP_MS = 10_000L;
    public final PlayerScreen activity;

    public GestureCallback(PlayerScreen activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the down event. Without it the detector never reports single or
        // double taps.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Returning false lets the event fall through while there is no view.
        if (activity.playerView == null) return false;
        if (activity.playerView.isControllerVisible()) {
            activity.playerView.hideController();
        } else {
            activity.playerView.showController();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        PlayerController controller = activity.playerController;
        if (!activity.gesturesEnabled || controller == null) return false;
        // A tap exactly on the midline counts as backward.
        boolean forward = event.getX() > activity.screenWidth / 2f;
        long target = controller.getCurrentPosition() + (forward ? SEEK_STEP_MS : -SEEK_STEP_MS);
        // The target is clamped to the media. At 4 s a back tap lands on 0, and near the end a
        // forward tap stops at the duration.
        target = Math.max(0L, Math.min(target, controller.getDuration()));
        controller.player.seekTo(target);
        activity.showSeekPreview(VideoPlayerActivity.formatTime(target), forward);
        return true;
    }
}
