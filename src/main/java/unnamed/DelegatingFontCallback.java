/*
 * Forwards the FontCallback members shown here to the object returned by getDelegate, which is
 * fetched again on every call. toString reports that delegate under the name "delegate".
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public abstract class DelegatingFontCallback extends FontCallback {
    /**
     * Called on each forward, so the delegate may change between calls, and a null result makes
     * the forwarded call throw.
     */
    public abstract FontCallback getDelegate();

    @Override
    public InvalidationUtils h(Request request) {
        return getDelegate().h(request);
    }

    @Override
    public void E(Scope scope, Factory factory) {
        getDelegate().E(scope, factory);
    }

    @Override
    public final void x() {
        getDelegate().x();
    }

    @Override
    public final Pool o() {
        return getDelegate().o();
    }

    @Override
    public final Timer l() {
        return getDelegate().l();
    }

    @Override
    public final ScheduledExecutorService n() {
        return getDelegate().n();
    }

    @Override
    public final String toString() {
        ToStringHelper helper = Checks.Q(this);
        helper.b(getDelegate(), "delegate");
        return helper.toString();
    }
}
