// Stand-in for ObjectBox's EntityInfo (io.objectbox:objectbox-java): what the in-memory store reads of an entity.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Property<T>[] getAllProperties();

    CursorFactory<T> getCursorFactory();

    IdGetter<T> getIdGetter();

    Class<T> getEntityClass();
}
