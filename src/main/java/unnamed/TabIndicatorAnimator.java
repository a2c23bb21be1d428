/*
 * Positions the tab indicator drawable between two tabs for a progress f from 0 to 1, changing
 * only its left and right bounds. Variant 0 slides the indicator and stretches it by easing the
 * two edges at different rates. Any other variant snaps to the nearer tab, switching at f = 0.5,
 * and sets alpha from a fraction computed by lerpRange.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimator extends IndicatorInterpolator {
    public final int variant;

    @Override
    public final void updateIndicator(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        float f2;
        float f3;
        switch (variant) {
            case 0:
                RectF bounds = IndicatorInterpolator.calculateTabBounds(tabLayout, view);
                RectF bounds2 = IndicatorInterpolator.calculateTabBounds(tabLayout, view2);
                // When moving right, the left edge uses 1 - cos (slow start) and the right edge
                // uses sin (fast start), so the leading edge runs ahead. At f = 0.5 these are
                // about 0.29 and 0.71.
                if (bounds.left < bounds2.left) {
                    double d = (3.141592653589793d * f) / 2.0d;
                    double cos = Math.cos(d);
                    f3 = (float) (1.0d - cos);
                    f2 = (float) Math.sin(d);
                } else {
                    double d2 = (3.141592653589793d * f) / 2.0d;
                    float sin = (float) Math.sin(d2);
                    double cos2 = Math.cos(d2);
                    f3 = sin;
                    f2 = (float) (1.0d - cos2);
                }
                drawable.setBounds(AnimationMath.lerpInt(f3, (int) bounds.left, (int) bounds2.left), drawable.getBounds().top, AnimationMath.lerpInt(f2, (int) bounds.right, (int) bounds2.right), drawable.getBounds().bottom);
                return;
            default:
                RectF bounds3 = IndicatorInterpolator.calculateTabBounds(tabLayout, f < 0.5f ? view : view2);
                // lerpRange gets the value pair 1 to 0 over the range 0 to 0.5 for the first half,
                // and 0 to 1 over 0.5 to 1 for the second half.
                float fraction = f < 0.5f ? AnimationMath.lerpRange(1.0f, 0.0f, 0.0f, 0.5f, f) : AnimationMath.lerpRange(0.0f, 1.0f, 0.5f, 1.0f, f);
                drawable.setBounds((int) bounds3.left, drawable.getBounds().top, (int) bounds3.right, drawable.getBounds().bottom);
                // The fraction is scaled to a 0 to 255 alpha. A fraction of 1 gives 255 and 0.5
                // gives 127 after truncation.
                drawable.setAlpha((int) (fraction * 255.0f));
                return;
        }
    }

    public TabIndicatorAnimator(int i) {
        super(15);
        this.variant = i;
    }
}
