package unnamed;

import android.view.View;

/**
 * The decor view that a window's insets controller acts on.
 */
public final class KeyboardController {
    public final View view;

    public KeyboardController(View view) {
        this.view = view;
    }
}
