package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Controls a window's system bars: their light or dark appearance, and hiding them (fullscreen)
 * with a swipe bringing them back for a while. The subclasses name the API level a caller chose;
 * the androidx controller picks the right platform calls itself.
 */
public abstract class InsetsController {
    public final WindowInsetsControllerCompat controller;
    /** 1 for the API 30+ platform controller, 0 for the legacy system-UI flags. */
    public final int kind;

    protected InsetsController(Window window, KeyboardController decor, int kind) {
        this.controller = new WindowInsetsControllerCompat(window, decor.view);
        this.kind = kind;
    }

    public final void setLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    public final void setLightNavigationBars(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }

    public final void hideSystemBars() {
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public final void showSystemBars() {
        controller.show(WindowInsetsCompat.Type.systemBars());
    }

    public final void applyBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
