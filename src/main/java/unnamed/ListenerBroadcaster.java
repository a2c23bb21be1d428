/*
 * Forwards each change notification to every listener in the registry's set, after calling
 * ThreadAssert.check().
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class ListenerBroadcaster implements Listener {
    public final ListenerRegistry owner;

    public ListenerBroadcaster(ListenerRegistry registry) {
        this.owner = registry;
    }

    @Override
    public final void notifyChanged(boolean changed) {
        ThreadAssert.check();
        ArrayList list;
        // Copy under the lock so listeners are notified outside of it
        synchronized (owner) {
            list = new ArrayList((HashSet) owner.listeners);
        }

        // The loop runs over the snapshot, so listeners added or removed during dispatch do not
        // affect this round.
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            Object o = list.get(i);
            ((Listener) o).notifyChanged(changed);
        }
    }
}
