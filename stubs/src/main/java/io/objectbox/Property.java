// Stand-in for ObjectBox's Property (io.objectbox:objectbox-java): one stored property of an entity.
package io.objectbox;

/**
 * Only fields and constructors exist here; ObjectBox's real Property also builds query conditions,
 * which this stub leaves to its QueryBuilder.
 */
public class Property<T> {
    public final EntityInfo<T> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;
    public final Class<?> converterClass;
    public final Class<?> customType;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName, Class<?> converterClass, Class<?> customType) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
        this.converterClass = converterClass;
        this.customType = customType;
    }
}
