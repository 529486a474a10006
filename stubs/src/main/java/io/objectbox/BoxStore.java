// Stand-in for ObjectBox's BoxStore (io.objectbox:objectbox-java): one Box per entity, kept in memory.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    /**
     * A new store starts empty; ObjectBox's reopens its database files.
     */
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entities) {
            boxes.put(info.getEntityClass(), new Box<>(this, info));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }
}
