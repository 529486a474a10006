// Stand-in for ObjectBox's Box (io.objectbox:objectbox-java): the stored values of one entity, by id, in
// memory. Entities are read back through their all-properties constructor, as ObjectBox does.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public synchronized long put(T entity) {
        return info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
    }

    synchronized long store(long id, Map<Integer, Object> values) {
        // Any nonzero id is stored as given and raises the sequence; ObjectBox rejects a new id at
        // or above its sequence unless ids are assignable.
        long key = id == 0 ? lastId + 1 : id;
        lastId = Math.max(lastId, key);
        rows.put(key, new HashMap<>(values));
        return key;
    }

    public synchronized T get(long id) {
        Map<Integer, Object> row = rows.get(id);
        return row == null ? null : read(id, row);
    }

    public synchronized List<T> getAll() {
        return find(row -> true);
    }

    public synchronized boolean isEmpty() {
        return rows.isEmpty();
    }

    public synchronized boolean remove(long id) {
        return rows.remove(id) != null;
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /**
     * Not a method of ObjectBox's Box; it tests each row's stored values, keyed by property id, in
     * id order.
     */
    public synchronized List<T> find(Predicate<Map<Integer, Object>> condition) {
        List<T> found = new ArrayList<>();
        rows.forEach((id, row) -> {
            if (condition.test(row)) {
                found.add(read(id, row));
            }
        });
        return found;
    }

    private T read(long id, Map<Integer, Object> row) {
        Property<T>[] properties = info.getAllProperties();
        Object[] args = new Object[properties.length];
        try {
            for (Property<T> property : properties) {
                args[property.ordinal] = property.isId ? id : value(property, row.get(property.id));
            }
            for (Constructor<?> constructor : info.getEntityClass().getDeclaredConstructors()) {
                if (constructor.getParameterCount() == properties.length) {
                    constructor.setAccessible(true);
                    return info.getEntityClass().cast(constructor.newInstance(args));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityClass(), e);
        }
        throw new IllegalStateException(info.getEntityClass() + " has no all-properties constructor");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object value(Property<?> property, Object stored) throws ReflectiveOperationException {
        Class<?> type = property.type;
        if (property.converterClass != null) {
            return ((PropertyConverter) property.converterClass.getDeclaredConstructor().newInstance())
                    .convertToEntityProperty(stored);
        }
        if (stored == null) {
            if (!type.isPrimitive()) return null;
            stored = type == double.class || type == float.class ? (Object) 0.0 : (Object) 0L;
        }
        if (type == boolean.class || type == Boolean.class) return ((Long) stored) != 0;
        if (type == int.class || type == Integer.class) return ((Long) stored).intValue();
        if (type == Date.class) return new Date((Long) stored);
        if (type == float.class || type == Float.class) return ((Double) stored).floatValue();
        return stored;
    }
}
