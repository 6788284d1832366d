// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// Transaction's natives: a write transaction's changes are applied on commit and dropped on abort.
package io.objectbox.standin;

import io.objectbox.Transaction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Transaction.class)
public class ShadowTransaction {
    /** Returns the ids of the entity types changed, which BoxStore publishes to its observers. */
    @Implementation
    protected int[] nativeCommit(long tx) {
        Memory.Tx t = Memory.get(tx);
        t.store.tables = t.tables;
        t.end();
        return t.changed.stream().mapToInt(Integer::intValue).toArray();
    }

    @Implementation
    protected void nativeAbort(long tx) {
        Memory.<Memory.Tx>get(tx).end();
    }

    @Implementation
    protected void nativeDestroy(long tx) {
        Memory.<Memory.Tx>get(tx).end();
        Memory.drop(tx);
    }

    @Implementation
    protected void nativeRecycle(long tx) {
        Memory.<Memory.Tx>get(tx).recycled = true;
    }

    /** A renewed read transaction sees the rows committed since. */
    @Implementation
    protected void nativeRenew(long tx) {
        Memory.Tx t = Memory.get(tx);
        t.recycled = false;
        t.tables = t.store.tables;
    }

    @Implementation
    protected boolean nativeIsRecycled(long tx) {
        return Memory.<Memory.Tx>get(tx).recycled;
    }

    /** Transaction.close warns of a recycled transaction closed on another thread than its own. */
    @Implementation
    protected boolean nativeIsOwnerThread(long tx) {
        return Memory.<Memory.Tx>get(tx).owner == Thread.currentThread();
    }

    @Implementation
    protected boolean nativeIsReadOnly(long tx) {
        return !Memory.<Memory.Tx>get(tx).write;
    }

    @Implementation
    protected long nativeCreateCursor(long tx, String entityName, Class<?> entityClass) {
        Memory.Tx t = Memory.get(tx);
        return Memory.handle(new Memory.Cur(t, t.store.infos.get(entityName)));
    }
}
