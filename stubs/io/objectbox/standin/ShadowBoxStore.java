// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// BoxStore's natives on an in-memory store.
package io.objectbox.standin;

import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BoxStore.class)
public class ShadowBoxStore {
    /**
     * Options and model are ignored and the store lives in memory, whereas ObjectBox opens its
     * database files from the options.
     */
    @Implementation
    protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
        return Memory.handle(new Memory.Store());
    }

    @Implementation
    protected static void nativeDelete(long store) {
        Memory.drop(store);
    }

    /** Returns the entity's model id, as the generated {@code <Name>_} class gives it. */
    @Implementation
    protected static int nativeRegisterEntityClass(long store, String dbName, Class<?> entityClass) {
        EntityInfo<?> info = Memory.info(entityClass);
        Memory.<Memory.Store>get(store).infos.put(dbName, info);
        return info.getEntityId();
    }

    @Implementation
    protected static long nativeBeginTx(long store) {
        return Memory.handle(new Memory.Tx(Memory.get(store), true));
    }

    @Implementation
    protected static long nativeBeginReadTx(long store) {
        return Memory.handle(new Memory.Tx(Memory.get(store), false));
    }
}
