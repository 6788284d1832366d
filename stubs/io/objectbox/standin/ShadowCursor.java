// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// Cursor's natives, reading and writing the rows of the cursor's transaction.
package io.objectbox.standin;

import io.objectbox.Cursor;
import io.objectbox.Property;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cursor.class)
public class ShadowCursor {
    /**
     * Puts one object whole (PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, as the generated cursors call it), keeping the
     * string and long slots whose property id is not 0. Id 0 gets the entity type's next id.
     */
    @Implementation
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBytes, byte[] valueBytes, int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idInt1, int valueInt1, int idInt2, int valueInt2,
            int idInt3, int valueInt3, int idFloat, float valueFloat, int idDouble, double valueDouble) {
        // Only the three string and three long slots are kept in the row. The byte array, int,
        // float and double values and the flags are ignored, unlike the native library, which
        // stores every property slot the generated cursor passes.
        Object[] slots = {idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3};
        // Each call builds a fresh row and replaces any stored under the same id. A put split over
        // several calls therefore keeps only the last call's slots, whereas the native library
        // combines them between PUT_FLAG_FIRST and PUT_FLAG_COMPLETE.
        Map<Integer, Object> row = new HashMap<>();
        for (int i = 0; i < slots.length; i += 2) {
            if ((Integer) slots[i] != 0) {
                row.put((Integer) slots[i], slots[i + 1]);
            }
        }
        Memory.Cur c = Memory.get(cursor);
        int entityId = c.info.getEntityId();
        long id = keyIfComplete != 0 ? keyIfComplete : c.tx.store.lastIds.merge(entityId, 1L, Long::sum);
        c.table().put(id, row);
        c.tx.changed.add(entityId);
        return id;
    }

    @Implementation
    protected static Object nativeGetEntity(long cursor, long key) {
        Memory.Cur c = Memory.get(cursor);
        Map<Integer, Object> row = c.table().get(key);
        return row == null ? null : Memory.entity(c.info, key, row);
    }

    @Implementation
    protected static Object nativeFirstEntity(long cursor) {
        Memory.Cur c = Memory.get(cursor);
        c.position = c.table().entrySet().iterator();
        return c.next();
    }

    @Implementation
    protected static Object nativeNextEntity(long cursor) {
        return Memory.<Memory.Cur>get(cursor).next();
    }

    @Implementation
    protected long nativeCount(long cursor, long maxCountOrZero) {
        int n = Memory.<Memory.Cur>get(cursor).table().size();
        return maxCountOrZero > 0 ? Math.min(n, maxCountOrZero) : n;
    }

    @Implementation
    protected void nativeDeleteAll(long cursor) {
        Memory.Cur c = Memory.get(cursor);
        c.table().clear();
        c.tx.changed.add(c.info.getEntityId());
    }

    @Implementation
    protected int nativePropertyId(long cursor, String propertyName) {
        for (Property<?> p : Memory.<Memory.Cur>get(cursor).info.getAllProperties()) {
            if (p.dbName.equals(propertyName)) {
                return p.id;
            }
        }
        return 0;
    }

    @Implementation
    protected void nativeDestroy(long cursor) {
        Memory.drop(cursor);
    }
}
