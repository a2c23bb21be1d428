package unnamed;

import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.gartanex.exoplayer.activity.VideoPlayerActivity;

/**
 * Swipes on the player. Up and down on the left half set the window's brightness, on the right
 * half the music volume, each with its card; left and right seek, with the preview, by the part of
 * the video that the part of the screen width swiped stands for. Lifting the finger hides the
 * cards and the preview and makes the seek. Taps go to the gesture detector. A locked screen
 * (gesturesEnabled false) takes no swipes.
 */
public final class VideoTouchListener implements View.OnTouchListener {
    public static final int NONE = 0;
    public static final int BRIGHTNESS = 1;
    public static final int VOLUME = 2;
    public static final int SEEK = 3;
    public final PlayerScreen activity;
    /**
     * NONE until a swipe passes the slop; then fixed until the finger lifts.
     */
    public int mode = NONE;
    public int startBrightness;
    public long seekStartMs;
    public long seekTargetMs;

    public VideoTouchListener(PlayerScreen activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PlayerScreen activity = this.activity;
        // Every event goes to the detector first, taps included, even on a locked screen.
        if (activity.gestureDetector != null) activity.gestureDetector.onTouchEvent(event);
        PlayerController controller = activity.playerController;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = event.getX();
                activity.touchStartY = event.getY();
                // Each touch starts undecided; the kind is picked on the first move past the slop.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Locked: the move is still consumed, so nothing under the player reacts.
                if (!activity.gesturesEnabled) return true;
                activity.gestureDeltaX = event.getX() - activity.touchStartX;
                // Positive when the finger moves up, so an upward swipe raises brightness and
                // volume.
                activity.swipeOffset = activity.touchStartY - event.getY();
                // Until the swipe passes the slop, moves change nothing.
                if (mode == NONE && !startSwipe(view)) return true;
                // Share of the view height swiped since the touch began; Math.max avoids dividing
                // by a zero height. E.g. 300 px up on a 1200 px view gives 0.25.
                float heightShare = activity.swipeOffset / Math.max(1, view.getHeight());
                if (mode == BRIGHTNESS && activity.brightnessSeekBar != null) {
                    // Offset from the level at swipe start, not added per step: start 40 of max
                    // 100 plus 0.25 gives 65.
                    activity.brightnessSeekBar.setProgress(startBrightness + Math.round(heightShare * activity.brightnessSeekBar.getMaxprogress()));
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    // Window brightness runs 0 to 1: e.g. 65 of 100 gives 0.65. Only this window
                    // changes, not the system setting.
                    params.screenBrightness = (float) activity.brightnessSeekBar.getProgress() / activity.brightnessSeekBar.getMaxprogress();
                    activity.getWindow().setAttributes(params);
                    if (activity.brightnessCard != null) activity.brightnessCard.setVisibility(View.VISIBLE);
                } else if (mode == VOLUME && activity.audioManager != null) {
                    int max = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Clamped to 0..max: e.g. last 5 of max 15 with 0.25 gives 5 + round(3.75) =
                    // 9.
                    int volume = Math.max(0, Math.min(max, activity.lastVolume + Math.round(heightShare * max)));
                    // Flags 0: the system volume panel is not shown; the card stands in for it.
                    activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    if (activity.volumeSeekBar != null) activity.volumeSeekBar.setProgress(volume);
                    if (activity.volumeCard != null) activity.volumeCard.setVisibility(View.VISIBLE);
                } else if (mode == SEEK && controller != null) {
                    long duration = controller.getDuration();
                    // The full screen width stands for the whole video: 270 px on a 1080 px screen
                    // of a 600000 ms video moves 150000 ms.
                    long shift = (long) (activity.gestureDeltaX / Math.max(1, activity.screenWidth) * duration);
                    // Clamped to 0..duration, so a long swipe stops at the start or the end.
                    seekTargetMs = Math.max(0L, Math.min(duration, seekStartMs + shift));
                    activity.showSeekPreview(VideoPlayerActivity.formatTime(seekTargetMs), activity.gestureDeltaX > 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.brightnessCard != null) activity.brightnessCard.setVisibility(View.GONE);
                if (activity.volumeCard != null) activity.volumeCard.setVisibility(View.GONE);
                if (activity.seekGesturePreviewLayout != null) activity.seekGesturePreviewLayout.setVisibility(View.GONE);
                // The move only previews; the seek happens once, on lift. A cancelled touch seeks
                // too.
                if (mode == SEEK && controller != null) controller.player.seekTo(seekTargetMs);
                mode = NONE;
                return true;
        }
        // Other actions, e.g. a second finger, are not consumed.
        return false;
    }

    /** Picks the swipe's kind once the finger has moved past the touch slop. */
    private boolean startSwipe(View view) {
        PlayerScreen activity = this.activity;
        // The slop is scaled to the screen density.
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float dx = Math.abs(activity.gestureDeltaX);
        float dy = Math.abs(activity.swipeOffset);
        // Horizontal needs to pass the slop and the vertical distance; a tie goes vertical.
        if (dx > slop && dx > dy) {
            // No player: no seek, and the swipe stays undecided, so later moves try again.
            if (activity.playerController == null) return false;
            mode = SEEK;
            seekStartMs = activity.playerController.getCurrentPosition();
            seekTargetMs = seekStartMs;
        } else if (dy > slop) {
            // The side comes from where the touch began, not where the finger is now.
            if (activity.touchStartX < activity.screenWidth / 2f) {
                mode = BRIGHTNESS;
                float brightness = activity.getWindow().getAttributes().screenBrightness;
                if (brightness < 0) {
                    // The window follows the system setting (0-255) until a swipe sets its own.
                    brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
                }
                // In the seek bar's units: e.g. 0.5 of max 100 gives 50. With no bar it is 0.
                startBrightness = activity.brightnessSeekBar != null ? Math.round(brightness * activity.brightnessSeekBar.getMaxprogress()) : 0;
            } else {
                mode = VOLUME;
                // Read once per swipe; moves add to this, so the volume follows the finger rather
                // than growing each step.
                activity.lastVolume = activity.audioManager != null ? activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
            }
        } else {
            return false;
        }
        return true;
    }
}
