package unnamed;

import android.app.Activity;
import android.app.PictureInPictureParams;

/**
 * Picture-in-picture calls of API 26+.
 */
public final class PipHelper {
    private PipHelper() {
    }

    public static PictureInPictureParams.Builder builder() {
        return new PictureInPictureParams.Builder();
    }

    public static boolean enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        return activity.enterPictureInPictureMode(params);
    }
}
