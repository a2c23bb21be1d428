package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen's views: its root, the bottom navigation bar, the pro button and the divider.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final BottomNavigationView navView;
    public final LottieAnimationView proButton;
    public final View view;

    /**
     * Holds references only. All four come from the caller, and none is checked for null.
     */
    public ActivityMainBinding(ConstraintLayout root, BottomNavigationView navView, LottieAnimationView proButton, View view) {
        this.root = root;
        this.navView = navView;
        this.proButton = proButton;
        this.view = view;
    }
}
