package unnamed;

import android.view.WindowManager;

/**
 * Display-cutout settings of API 28+.
 */
public final class DisplayCutoutHelper {
    private DisplayCutoutHelper() {
    }

    /** Lets the window lay out into the cutout area on the short edges, in either orientation. */
    public static void setCutoutAlwaysEnabled(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
