package unnamed;

import android.media.AudioManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gartanex.exoplayer.player.SoundView;
import com.gartanex.exoplayer.utils.BaseActivity;

/**
 * A player screen as its touch, tap and button listeners (VideoTouchListener, GestureCallback,
 * ActivityClickListener) see it: the player, the swipe state, the cards and bars.
 */
public abstract class PlayerScreen extends BaseActivity {
    public PlayerController playerController;
    public PlayerView playerView;
    public VideoGestureDetector gestureDetector;
    public boolean gesturesEnabled = true;
    public AudioManager audioManager;
    public int lastVolume;
    public int screenWidth;
    public float touchStartX, touchStartY, gestureDeltaX, swipeOffset;
    public ConstraintLayout brightnessCard, volumeCard;
    public SoundView brightnessSeekBar, volumeSeekBar;
    public LinearLayout seekGesturePreviewLayout;

    public abstract void showSeekPreview(String seekChange, Boolean isIndicatorIncrement);

    public abstract void enterPipMode();
}
