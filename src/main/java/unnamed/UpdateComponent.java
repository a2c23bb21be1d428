package unnamed;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import javax.inject.Provider;

/**
 * Hands out the in-app update manager: the Play app-update library's own, for the context's app.
 */
public final class UpdateComponent {
    public final Provider<UpdateManager> managerProvider;

    public UpdateComponent(UpdateContext updateContext) {
        // The provider makes a new manager on each get(), from updateContext's context.
        this(() -> new UpdateManagerImpl(AppUpdateManagerFactory.create(updateContext.context)));
    }

    /**
     * Tests pass their own provider here, e.g. one over a fake manager.
     */
    public UpdateComponent(Provider<UpdateManager> managerProvider) {
        this.managerProvider = managerProvider;
    }
}
