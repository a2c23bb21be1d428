package unnamed;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.player.SoundView;
import com.gartanex.exoplayer.utils.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * A player screen as its touch, tap and button listeners (VideoTouchListener, GestureCallback,
 * ActivityClickListener) see it: the player, the swipe state, the cards and bars.
 */
public abstract class PlayerScreen extends BaseActivity {
    public PlayerController playerController;
    public PlayerView playerView;
    public GestureDetector gestureDetector;
    /**
     * When this is false, the double-tap seek does nothing.
     */
    public boolean gesturesEnabled = true;
    public AudioManager audioManager;
    public int lastVolume;
    /**
     * The width in pixels that the double tap splits into two halves.
     */
    public int screenWidth;
    public float touchStartX, touchStartY, gestureDeltaX, swipeOffset;
    public ConstraintLayout brightnessCard, volumeCard;
    public SoundView brightnessSeekBar, volumeSeekBar;
    public LinearLayout seekGesturePreviewLayout;

    // Function to show seek preview with column layout
    public void showSeekPreview(String seekChange, Boolean isIndicatorIncrement) {
        // The controller is hidden first so that it does not cover the preview.
        if (playerView != null) {
            playerView.hideController();
        }

        // Show the entire column layout
        if (seekGesturePreviewLayout != null) {
            seekGesturePreviewLayout.setVisibility(View.VISIBLE);
        }

        // These views are looked up by id on every call. The layout must hold all three, or the
        // setText and setVisibility calls below throw.
        TextView seekGesPreview = findViewById(R.id.SeekGesPreview);
        ImageView forwardIcon = findViewById(R.id.ivForwardSeek);
        ImageView backwardIcon = findViewById(R.id.ivBackwardSeek);

        // Show/hide icons based on seek direction
        if (Intrinsics.areEqual(isIndicatorIncrement, true)) {
            // Forward seek - show forward icon
            forwardIcon.setVisibility(View.VISIBLE);
            backwardIcon.setVisibility(View.GONE);
        } else if (Intrinsics.areEqual(isIndicatorIncrement, false)) {
            // Backward seek - show backward icon
            forwardIcon.setVisibility(View.GONE);
            backwardIcon.setVisibility(View.VISIBLE);
        } else {
            // No direction
            forwardIcon.setVisibility(View.GONE);
            // A null direction hides both icons and leaves only the text.
            backwardIcon.setVisibility(View.GONE);
        }

        // Set seek time text
        seekGesPreview.setText(seekChange);
    }

    /**
     * Each player screen supplies its own way into picture-in-picture.
     */
    public abstract void enterPipMode();
}
