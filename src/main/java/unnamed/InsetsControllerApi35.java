package unnamed;

import android.view.Window;

/** The system-bar controller for API 35 and up. */
public final class InsetsControllerApi35 extends InsetsController {
    public InsetsControllerApi35(Window window, KeyboardController decor, int kind) {
        super(window, decor, kind);
    }
}
