// Stand-in for ObjectBox's QueryBuilder (io.objectbox:objectbox-java): conditions over the Box's stored values.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private Predicate<Map<Integer, Object>> condition = row -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Like ObjectBox 2.x, strings compare case-insensitively by default. */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        condition = condition.and(row -> row.get(property.id) instanceof String
                && ((String) row.get(property.id)).equalsIgnoreCase(value));
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, condition);
    }
}
