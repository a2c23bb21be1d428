package folders;

import android.view.View;
import android.view.animation.Animation;

import com.gartanex.exoplayer.ui.folder.FolderFragment;

/**
 * Hides the resume card once it has slid away, unless the screen's view is gone by then.
 */
public final class HideCardAnimationListener implements Animation.AnimationListener {
    public final FolderFragment fragment;

    public HideCardAnimationListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The binding is null once the view is gone, and the animation may end after that, so
        // hiding is skipped then.
        if (fragment.binding != null) {
            fragment.binding.resumeWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
