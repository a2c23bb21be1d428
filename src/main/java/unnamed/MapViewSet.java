/*
 * Presents a NodeMap as a Set: kind 0 is its entry view and any other kind is its key view. Both
 * views read and change the backing map directly, so clear, remove and size act on the map itself.
 * Entry lookups find the node by key and then compare values.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapViewSet extends AbstractSet {

    /**
     * 0 selects entry semantics, and any other value selects key semantics.
     */
    public final int kind;

    public final NodeMap map;

    public MapViewSet(final NodeMap map, final int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }

    }

    @Override
    public final boolean contains(final Object o) {

        switch (this.kind) {
            case 0:
                final boolean isEntry = o instanceof Map.Entry;
                boolean found = false;
                if (isEntry) {
                    final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
                    final Object key = entry.getKey();
                    MapNode node;
                    // A null key is never looked up, so an entry with a null key is always
                    // reported absent.
                    if (key != null) {
                        try {
                            node = this.map.find(key, false);
                        }
                        catch (ClassCastException ex) {
                            node = null;
                        }
                    }
                    else {
                        node = null;
                    }
                    // Values are compared with Objects.equals, so null matches null; for the map
                    // {a=1}, entry a=1 is found and a=2 is not.
                    if (node != null && Objects.equals(node.value, entry.getValue())) {
                        found = true;
                    }
                }
                return found;
            default:
                // The key view delegates straight to the map's own key lookup.
                return this.map.containsKey(o);
        }

    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // The mode argument 0 or 1 must match the view, so iteration yields entries or
                // keys to agree with contains and remove.
                return new NodeIterator(this.map, 0);
            default:
                return new NodeIterator(this.map, 1);
        }
    }

    @Override
    public final boolean remove(final Object o) {

        switch (this.kind) {
            case 0:
                final boolean isEntry = o instanceof Map.Entry;
                final MapNode none = null;
                boolean removed = false;
                if (isEntry) {
                    final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
                    final Object key = entry.getKey();
                    MapNode node;
                    if (key != null) {
                        try {
                            node = this.map.find(key, false);
                        }
                        catch (ClassCastException ex) {
                            node = none;
                        }
                    }
                    else {
                        node = none;
                    }
                    final MapNode candidate = node;
                    // A node whose value differs is dropped, so removing a=2 from {a=1} leaves the
                    // map unchanged and returns false.
                    if (node != null) {
                        node = none;
                        if (Objects.equals(candidate.value, entry.getValue())) {
                            node = candidate;
                        }
                    }
                    if (node != null) {
                        // Only a node whose key and value both match is unlinked from the backing
                        // map.
                        this.map.removeNode(node, true);
                        removed = true;
                    }
                }
                return removed;
            default:
                boolean keyRemoved = false;
                final MapNode noNode = null;
                MapNode match = noNode;
                // A null key, or a key that fails comparison, removes nothing and returns false.
                if (o != null) {
                    try {
                        match = this.map.find(o, false);
                    }
                    catch (ClassCastException ex2) {
                        match = noNode;
                    }
                }
                if (match != null) {
                    this.map.removeNode(match, true);
                }
                if (match != null) {
                    keyRemoved = true;
                }
                return keyRemoved;
        }

    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                // Both views report the map's entry count, since each key maps to exactly one
                // entry.
                return this.map.size;
            default:
                return this.map.size;
        }
    }

}
