package unnamed;

import android.view.Window;

/** The system-bar controller for API 30 to 34 (kind 1), and below API 26 (kind 0). */
public final class InsetsControllerImpl extends InsetsController {
    public InsetsControllerImpl(Window window, KeyboardController decor, int kind) {
        super(window, decor, kind);
    }
}
