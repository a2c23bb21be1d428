package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;

/**
 * The controller's buttons. Kinds: 0 mutes and 1 unmutes; 2 locks (hides the bars and stops the
 * gestures) or unlocks; 3 shows or hides the subtitles; 4 switches the video between fitting and
 * filling the view; 5 opens the video-track (quality) dialog; 6 and 7 play the next and the
 * previous playlist item; 8 moves to the next speed; 9 enters or leaves fullscreen.
 */
public final class ClickHandler implements View.OnClickListener {
    public final PlayerController controller;
    public final int kind;

    public ClickHandler(PlayerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlayerController controller = this.controller;
        // The lock needs a PlayerScreen and the fullscreen flag needs a VideoPlayerActivity; other
        // hosts skip those parts.
        AppCompatActivity activity = controller.activity;
        // Kinds outside 0 to 9 do nothing.
        switch (kind) {
            case 0:
                controller.setVolumeOn(false);
                return;
            case 1:
                controller.setVolumeOn(true);
                return;
            case 2: {
                // gesturesEnabled doubles as "unlocked", so a click while unlocked locks. A screen
                // without the shared swipe gestures has no lock.
                if (!(activity instanceof PlayerScreen)) return;
                boolean lock = ((PlayerScreen) activity).gesturesEnabled;
                ((PlayerScreen) activity).gesturesEnabled = !lock;
                // INVISIBLE rather than GONE keeps the bars' space, so the video's layout doesn't
                // shift when locking.
                int visibility = lock ? View.INVISIBLE : View.VISIBLE;
                if (controller.bottomBar != null) controller.bottomBar.setVisibility(visibility);
                if (controller.toolbarLayout != null) controller.toolbarLayout.setVisibility(visibility);
                // The icon shows the new state: locking shows ic_lock.
                if (controller.lockButton != null) controller.lockButton.setImageResource(lock ? R.drawable.ic_lock : R.drawable.ic_lock_open);
                return;
            }
            case 3: {
                View subtitleView = controller.playerView.getSubtitleView();
                // A missing subtitle view counts as hidden, so the click only switches the icon to
                // ic_subtitle_on.
                boolean subtitlesVisible = subtitleView != null && subtitleView.getVisibility() == View.VISIBLE;
                if (subtitleView != null) subtitleView.setVisibility(subtitlesVisible ? View.INVISIBLE : View.VISIBLE);
                if (controller.subtitleToggleButton != null) {
                    controller.subtitleToggleButton.setImageDrawable(ContextCompat.getDrawable(activity, subtitlesVisible ? R.drawable.ic_subtitle_off : R.drawable.ic_subtitle_on));
                }
                return;
            }
            case 4: {
                // Any mode other than FIT, such as ZOOM, goes to FIT on the next click.
                boolean fit = controller.playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT;
                controller.playerView.setResizeMode(fit ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT);
                if (controller.aspectRatioButton != null) {
                    controller.aspectRatioButton.setImageDrawable(ContextCompat.getDrawable(activity, fit ? R.drawable.ic_baseline_aspect_ratio_24 : R.drawable.ic_baseline_image_aspect_ratio_24));
                }
                return;
            }
            case 5:
                new TrackSelectionDialogBuilder(activity, activity.getString(R.string.player_video_quality), controller.player, C.TRACK_TYPE_VIDEO)
                        .build().show();
                return;
            case 6:
                // Without a provider the button does nothing.
                if (controller.playlistProvider != null) controller.playlistProvider.invoke();
                return;
            case 7:
                if (controller.playlistButtonsProvider != null) controller.playlistButtonsProvider.invoke();
                return;
            case 8:
                // speedIndex is incremented in place first, so setSpeedIndex gets the new value.
                // Example: 2 becomes 3.
                controller.setSpeedIndex(++controller.speedIndex);
                return;
            case 9:
                // The activity is told the new state before enter or exit changes isFullscreen.
                // Reading it after would pass the wrong value.
                if (activity instanceof VideoPlayerActivity) ((VideoPlayerActivity) activity).setFullscreen(!controller.isFullscreen);
                if (controller.isFullscreen) {
                    controller.exitFullscreen();
                } else {
                    controller.enterFullscreen();
                }
                return;
        }
    }
}
