package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Asks the store whether an update of the app is available, and starts the update.
 */
public interface UpdateManager {
    /**
     * The answer arrives on the returned Task, not when the call returns.
     */
    Task<AppUpdateInfo> fetchInfo();

    void startUpdateFlow(Activity activity, AppUpdateInfo info);
}
