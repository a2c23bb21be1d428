package callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.gartanex.exoplayer.ui.folder.FolderFragment;

import folders.FolderEvent;

/**
 * Swipes on a card. Kinds: 1 the folder screen's resume card (a swipe up plays the last video,
 * left, right or down hides the card). A touch that moves less than the touch slop is a tap and
 * is left to the card's click listener.
 */
public final class ResumeCardTouchListener implements View.OnTouchListener {
    public final int kind;
    public final FolderFragment fragment;
    private float downX;
    private float downY;

    public ResumeCardTouchListener(int kind, FolderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            // Returning false on the down leaves the rest of the gesture to the card's own touch
            // handling, so its click listener still gets a tap.
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        // Raw coordinates are screen-based, so the distance is not skewed if the card moves under
        // the finger. Only the larger axis must pass the slop: dx 5 and dy 40 against a slop of 24
        // is a swipe.
        if (Math.max(Math.abs(dx), Math.abs(dy)) <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
            return false;
        }
        switch (kind) {
            case 1:
                // The axis with the longer move decides the event. Screen y grows downward, so a
                // negative dy is a swipe up.
                FolderFragment.handleEvent(fragment, Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? FolderEvent.SWIPE_LEFT : FolderEvent.SWIPE_RIGHT)
                        : (dy < 0 ? FolderEvent.SWIPE_UP : FolderEvent.SWIPE_DOWN));
                // Consuming the up stops the card from also treating a swipe as a click.
                return true;
        }
        return false;
    }
}
