/*
 * Wraps a delegate NameResolver so that each resolution result passes through with a retry policy
 * attached. resolveAddresses copies the result's attributes into a fresh map that holds a
 * RetryPolicy under NameResolverHelper.RETRY_KEY. It refuses any result that already carries that
 * key, which is how a second wrap is caught. handleNameResolutionError forwards the error first,
 * then queues a ResolverRunnable on the helper's executor.
 */
package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RetryingNameResolver extends NameResolver {
    public final NameResolverHelper owner;
    public final NameResolver delegate;

    public RetryingNameResolver(NameResolverHelper helper, NameResolver metadata) {

        this.owner = helper;
        this.delegate = metadata;

    }

    @Override
    public final void handleNameResolutionError(Status2 status) {
        delegate.handleNameResolutionError(status);

        owner.executor.execute(new ResolverRunnable(this, 0));

    }

    @Override
    public final void resolveAddresses(ResolutionResult metadata) {
        ResolutionResult metadata2;
        Attributes attributes = metadata.attributes;
        IdentityHashMap identityHashMap = attributes.data;
        AttributeKey retryKey = NameResolverHelper.RETRY_KEY;
        // A key that is already present means the result has passed through a wrapper before, and
        // that raises an illegal-state error.
        if (identityHashMap.get(retryKey) != null) {
            SwitchFactory.throwIllegalState("RetryingNameResolver can only be used once to wrap a NameResolver");
            return;
        }

        List list = Collections.EMPTY_LIST;
        Attributes emptyAttributes = Attributes.EMPTY;
        List list2 = metadata.servers;
        ServiceConfig serviceConfig = metadata.config;
        attributes.getClass();
        RetryPolicy retryPolicy = new RetryPolicy(owner);

        IdentityHashMap identityHashMap2 = new IdentityHashMap(1);
        identityHashMap2.put(retryKey, retryPolicy);

        // The remaining original entries are copied after the policy, and the containsKey check
        // keeps the policy from being replaced.
        for (Map.Entry entry : (Set<Map.Entry>) attributes.data.entrySet()) {
            if (!identityHashMap2.containsKey(entry.getKey())) {
                identityHashMap2.put((AttributeKey) entry.getKey(), entry.getValue());
            }
        }

        metadata2 = new ResolutionResult(list2, new Attributes(identityHashMap2), serviceConfig);
        delegate.resolveAddresses(metadata2);


    }
}
