/*
 * Lifecycle owner that also exposes the registry used for saving state.
 */
package unnamed;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
