package unnamed;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The player screen's gesture detector (taps, double taps), fed by its touch listener.
 */
public final class VideoGestureDetector extends GestureDetector {
    public VideoGestureDetector(Context context, OnGestureListener listener) {
        super(context, listener);
    }
}
