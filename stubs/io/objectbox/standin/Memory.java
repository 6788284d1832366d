// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// the in-memory stores, transactions, cursors and queries behind the handles that the shadows here hand out.
package io.objectbox.standin;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/** A row maps property ids to values, its key is the object's id; a table holds one entity type's rows. */
final class Memory {
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    static long handle(Object o) {
        long h = NEXT.incrementAndGet();
        HANDLES.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return (T) HANDLES.get(handle);
    }

    static void drop(long handle) {
        HANDLES.remove(handle);
    }

    /**
     * Rows live only in this object and are lost once its handle is dropped, whereas ObjectBox
     * keeps them in database files.
     */
    static final class Store {
        final Map<String, EntityInfo<?>> infos = new ConcurrentHashMap<>();
        final Map<Integer, Long> lastIds = new HashMap<>();
        final Semaphore writer = new Semaphore(1); // one write transaction at a time, as in ObjectBox
        volatile Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables = new HashMap<>();
    }

    /** A read transaction sees the tables committed when it began or was renewed; a write one changes copies. */
    static final class Tx {
        final Store store;
        final boolean write;
        final Thread owner = Thread.currentThread();
        final Set<Integer> changed = new TreeSet<>();
        Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables;
        boolean recycled;
        private boolean ended;

        Tx(Store store, boolean write) {
            this.store = store;
            this.write = write;
            tables = store.tables;
            if (write) {
                store.writer.acquireUninterruptibly();
                tables = new HashMap<>();
                store.tables.forEach((entityId, table) -> tables.put(entityId, new TreeMap<>(table)));
            }
        }

        TreeMap<Long, Map<Integer, Object>> table(int entityId) {
            return write ? tables.computeIfAbsent(entityId, e -> new TreeMap<>())
                    : tables.getOrDefault(entityId, new TreeMap<>());
        }

        void end() {
            if (write && !ended) {
                ended = true;
                store.writer.release();
            }
        }
    }

    /** A cursor over one entity type inside a transaction. */
    static final class Cur {
        final Tx tx;
        final EntityInfo<?> info;
        Iterator<Map.Entry<Long, Map<Integer, Object>>> position;

        Cur(Tx tx, EntityInfo<?> info) {
            this.tx = tx;
            this.info = info;
        }

        TreeMap<Long, Map<Integer, Object>> table() {
            return tx.table(info.getEntityId());
        }

        Object next() {
            Map.Entry<Long, Map<Integer, Object>> e = position.hasNext() ? position.next() : null;
            return e == null ? null : entity(info, e.getKey(), e.getValue());
        }
    }

    /** A query: its entity type and the properties that must hold a value. */
    static final class Find {
        final EntityInfo<?> info;
        final Set<Integer> notNull = new TreeSet<>();

        Find(EntityInfo<?> info) {
            this.info = info;
        }
    }

    /** The entity class's generated {@code <Name>_.__INSTANCE}. */
    static EntityInfo<?> info(Class<?> entityClass) {
        try {
            Class<?> c = Class.forName(entityClass.getName() + "_", true, entityClass.getClassLoader());
            return (EntityInfo<?>) c.getField("__INSTANCE").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the entity with its no-arg constructor and sets the fields that its properties name. */
    static Object entity(EntityInfo<?> info, long id, Map<Integer, Object> row) {
        try {
            Constructor<?> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Property<?> p : info.getAllProperties()) {
                Object value = p.isId ? Long.valueOf(id) : row.get(p.id);
                if (value != null) {
                    Field f = info.getEntityClass().getDeclaredField(p.name);
                    f.setAccessible(true);
                    f.set(entity, value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
