// Stand-in for ObjectBox's Cursor (io.objectbox:objectbox-java). The generated cursors hand each property's
// value over by its property id through the collect calls; the last call (flag 2) stores them in the Box.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    private final Map<Integer, Object> values = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Unlike ObjectBox, whose collect calls hand values to native code through the cursor handle,
     * this stub ignores that handle and keeps each value in one map keyed by property id, with
     * ints widened to long and floats to double.
     */
    private void collect(int id, Object value) {
        if (id != 0) {
            values.put(id, value);
        }
    }

    private long done(long key, int flags) {
        return (flags & 2) != 0 ? boxStoreForEntities.boxFor(entityInfo.getEntityClass()).store(key, values) : 0;
    }

    protected long collect400000(long cursor, long keyIfComplete, int flags, int idStr1, String valueStr1,
                                 int idStr2, String valueStr2, int idStr3, String valueStr3, int idStr4, String valueStr4) {
        collect(idStr1, valueStr1);
        collect(idStr2, valueStr2);
        collect(idStr3, valueStr3);
        collect(idStr4, valueStr4);
        return done(keyIfComplete, flags);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags, int idStr1, String valueStr1,
                                 int idStr2, String valueStr2, int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
                                 int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        collect(idStr1, valueStr1);
        collect(idStr2, valueStr2);
        collect(idStr3, valueStr3);
        collect(idBA1, valueBA1);
        collect(idLong1, valueLong1);
        collect(idLong2, valueLong2);
        collect(idLong3, valueLong3);
        collect(idInt1, (long) valueInt1);
        collect(idInt2, (long) valueInt2);
        collect(idInt3, (long) valueInt3);
        collect(idFloat1, (double) valueFloat1);
        collect(idDouble1, valueDouble1);
        return done(keyIfComplete, flags);
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags, int idLong1, long valueLong1,
                                 int idLong2, long valueLong2, int idLong3, long valueLong3, int idLong4, long valueLong4) {
        collect(idLong1, valueLong1);
        collect(idLong2, valueLong2);
        collect(idLong3, valueLong3);
        collect(idLong4, valueLong4);
        return done(keyIfComplete, flags);
    }
}
