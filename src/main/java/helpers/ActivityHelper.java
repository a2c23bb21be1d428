package helpers;

import android.app.Activity;

/**
 * The other version's helper of a screen: its screens make one with themselves and call nothing else on it.
 */
public final class ActivityHelper {
    public final Activity activity;

    /**
     * Keeps the screen reference only; the class has no methods.
     */
    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
