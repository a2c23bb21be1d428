/*
 * Hands out a compiled statement for a WorkDatabase. It reuses the single statement held by
 * lazyStatement when no other caller holds it, and compiles a fresh one from createQuery
 * otherwise. Each acquireStatement should be paired with releaseStatement. Release compares by
 * identity, so only handing back the shared statement clears inUse.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatementSource {
    public final WorkDatabase database;
    public final AtomicBoolean inUse;
    public final SafeLazy lazyStatement;

    public SharedStatementSource(WorkDatabase database) {
        database.getClass();
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        TaggedProvider provider = new TaggedProvider(this, 3);
        this.lazyStatement = new SafeLazy(provider);
    }

    public final InvalidationCallback acquireStatement() {
        WorkDatabase workDatabase = this.database;
        workDatabase.a();
        // compareAndSet lets only one caller at a time claim the shared statement; callers
        // arriving while it is taken get their own.
        if (this.inUse.compareAndSet(false, true)) {
            return (InvalidationCallback) this.lazyStatement.getValue();
        }
        String query = createQuery();
        workDatabase.getClass();
        workDatabase.a();
        workDatabase.b();
        return workDatabase.h().getWritableDatabase().d(query);
    }

    public abstract String createQuery();

    public final void releaseStatement(InvalidationCallback statement) {
        statement.getClass();
        if (statement == this.lazyStatement.getValue()) {
            this.inUse.set(false);
        }
    }
}
