/*
 * Size-bounded cache whose entries report their own size and are handed back to the owner's
 * recycler when evicted.
 */
package unnamed;

public final class TrackSelectionAdapter extends SizedLruCache {
    public CacheOwner adapterHost;

    @Override
    public final int getSize(Object obj) {
        CacheEntry entry = (CacheEntry) obj;
        // A null entry still counts as size 1.
        if (entry == null) {
            return 1;
        }
        return entry.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        CacheEntry entry = (CacheEntry) obj2;
        CacheOwner owner = this.adapterHost;
        // Nothing is recycled while adapterHost is unset or when the evicted value is null.
        if (owner != null && entry != null) {
            owner.recycler.recycle(entry, true);
        }
    }

    public TrackSelectionAdapter(long j) {
        super(j);
    }
}
