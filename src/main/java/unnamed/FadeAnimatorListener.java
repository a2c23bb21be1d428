/*
 * Swaps which of two views is visible around a fade. With show set, the start of the animation
 * makes fromView visible and hides toView at zero alpha. Without show, the end of the animation
 * hides fromView and brings toView back fully opaque and visible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final View fromView;
    public final boolean show;
    public final View toView;

    public FadeAnimatorListener(boolean show, View fromView, View toView) {
        super();
        this.show = show;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!show) {
            fromView.setVisibility(View.INVISIBLE);
            toView.setAlpha(1.0f);
            toView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (show) {
            fromView.setVisibility(View.VISIBLE);
            toView.setAlpha(0.0f);
            toView.setVisibility(View.INVISIBLE);
        }
    }
}
