package unnamed;

import android.view.Window;

/** The system-bar controller for API 26 to 29. */
public final class InsetsControllerApi26 extends InsetsController {
    public InsetsControllerApi26(Window window, KeyboardController decor, int kind) {
        super(window, decor, kind);
    }
}
