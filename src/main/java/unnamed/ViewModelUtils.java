/*
 * Builds a StoreModelProvider from the owner's store; the owner must also be a StoreOwner.
 */
package unnamed;

public abstract class ViewModelUtils
{
    public static StoreModelProvider getViewModelProvider(final LifecycleHost owner)
    {
        return new StoreModelProvider(owner, ((StoreOwner) owner).getViewModelStore());
    }
}
