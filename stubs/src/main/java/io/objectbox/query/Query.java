// Stand-in for ObjectBox's Query (io.objectbox:objectbox-java).
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> condition;

    Query(Box<T> box, Predicate<Map<Integer, Object>> condition) {
        this.box = box;
        this.condition = condition;
    }

    /**
     * Filters the Box's stored values in memory, where ObjectBox queries natively.
     */
    public List<T> find() {
        return box.find(condition);
    }
}
