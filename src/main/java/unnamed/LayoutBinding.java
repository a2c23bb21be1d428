package unnamed;

import android.view.View;

/**
 * A screen's views, kept once its layout is inflated. Kind 5, the status screen: rootView the
 * root ConstraintLayout, firstView the grid, secondView the spinner, thirdView the title.
 */
public final class LayoutBinding {
    public final View rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    /**
     * kind tells which layout the views come from. What firstView to thirdView hold depends on it.
     */
    public final int kind;

    public LayoutBinding(View rootView, View firstView, View secondView, View thirdView, int kind) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.kind = kind;
    }
}
