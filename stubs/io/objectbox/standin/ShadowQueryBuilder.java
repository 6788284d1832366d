// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// QueryBuilder's natives for the conditions the app builds (notNull).
package io.objectbox.standin;

import io.objectbox.query.QueryBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QueryBuilder.class)
public class ShadowQueryBuilder {
    @Implementation
    protected long nativeCreate(long store, String entityName) {
        return Memory.handle(new Memory.Find(Memory.<Memory.Store>get(store).infos.get(entityName)));
    }

    /** Returns the builder's handle as the condition's. */
    @Implementation
    protected long nativeNotNull(long builder, int propertyId) {
        Memory.<Memory.Find>get(builder).notNull.add(propertyId);
        return builder;
    }

    /** The query gets a handle of its own: the builder's is destroyed right after. */
    @Implementation
    protected long nativeBuild(long builder) {
        return Memory.handle(Memory.get(builder));
    }

    @Implementation
    protected void nativeDestroy(long builder) {
        Memory.drop(builder);
    }
}
