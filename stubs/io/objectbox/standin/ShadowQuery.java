// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// Query's natives, finding the rows of the cursor's transaction that hold every notNull property.
package io.objectbox.standin;

import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Query.class)
public class ShadowQuery {
    @Implementation
    protected List<Object> nativeFind(long query, long cursor, long offset, long limit) {
        // Offset and limit are ignored; ObjectBox skips offset rows and returns at most a non-zero
        // limit.
        Memory.Find find = Memory.get(query);
        List<Object> found = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : Memory.<Memory.Cur>get(cursor).table().entrySet()) {
            if (e.getValue().keySet().containsAll(find.notNull)) {
                found.add(Memory.entity(find.info, e.getKey(), e.getValue()));
            }
        }
        return found;
    }

    @Implementation
    protected void nativeDestroy(long query) {
        Memory.drop(query);
    }
}
