package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * The update manager over the Play app-update library: the update it starts is the immediate
 * (full-screen) one.
 */
public final class UpdateManagerImpl implements UpdateManager {
    public final AppUpdateManager manager;

    public UpdateManagerImpl(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final Task<AppUpdateInfo> fetchInfo() {
        // Each call asks the store again; nothing is cached here.
        return manager.getAppUpdateInfo();
    }

    @Override
    public final void startUpdateFlow(Activity activity, AppUpdateInfo info) {
        // Immediate type: the store shows a full-screen update until it ends. info should come
        // from a recent fetchInfo.
        manager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
    }
}
