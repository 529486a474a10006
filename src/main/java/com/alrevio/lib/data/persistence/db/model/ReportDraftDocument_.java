/*
 * Describes the ReportDraftDocument entity to ObjectBox through one static Property per persisted
 * field, an ordered array of those properties, the id property, and the names and numeric id of
 * the entity. The store calls the getters to obtain these values: getCursorFactory builds
 * ReportDraftDocumentCursor instances, and getIdGetter reads ids. The cursor in turn copies each
 * Property's id into its own constants. The properties also serve as references when building
 * queries and naming database fields.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.alrevio.lib.data.persistence.db.converters.StringListConverter;
import com.alrevio.lib.data.persistence.db.converters.StringMapConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Properties for entity "ReportDraftDocument". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class ReportDraftDocument_ implements EntityInfo<ReportDraftDocument> {
    /**
     * This field must be initialized before the properties below, because each Property
     * constructor receives it. Static fields initialize in declaration order, so moving it lower
     * would hand the properties null.
     */
    public final static ReportDraftDocument_ __INSTANCE = new ReportDraftDocument_();

    /**
     * The first number is the position in __ALL_PROPERTIES, and the second is the property id the
     * cursor uses. The true flag marks this field as the id property, matching __ID_PROPERTY.
     */
    public static final Property<ReportDraftDocument> id = new Property<>(
            __INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The property is declared as Date, and the cursor stores it as milliseconds from getTime.
     */
    public static final Property<ReportDraftDocument> date = new Property<>(
            __INSTANCE, 1, 2, java.util.Date.class, "date");

    public static final Property<ReportDraftDocument> status = new Property<>(
            __INSTANCE, 2, 3, String.class, "status");

    /**
     * Stored as a String through StringListConverter while the entity field is a List.
     * compulsoryFields follows the same pattern, and additionalFieldValues does too with
     * StringMapConverter and Map.
     */
    public static final Property<ReportDraftDocument> photoLocalPaths = new Property<>(
            __INSTANCE, 3, 4, String.class, "photoLocalPaths", false, "photoLocalPaths", StringListConverter.class, List.class);

    public static final Property<ReportDraftDocument> latitude = new Property<>(
            __INSTANCE, 4, 5, Double.class, "latitude");

    public static final Property<ReportDraftDocument> longitude = new Property<>(
            __INSTANCE, 5, 6, Double.class, "longitude");

    public static final Property<ReportDraftDocument> address = new Property<>(
            __INSTANCE, 6, 7, String.class, "address");

    /**
     * Property ids need not follow position: manualAddress sits at position 7 with id 24, and
     * incidentTypeIconUrl sits at 11 with id 25.
     */
    public static final Property<ReportDraftDocument> manualAddress = new Property<>(
            __INSTANCE, 7, 24, String.class, "manualAddress");

    public static final Property<ReportDraftDocument> incidentTypeId = new Property<>(
            __INSTANCE, 8, 8, String.class, "incidentTypeId");

    public static final Property<ReportDraftDocument> incidentTypeUniqueId = new Property<>(
            __INSTANCE, 9, 9, String.class, "incidentTypeUniqueId");

    public static final Property<ReportDraftDocument> incidentTypeName = new Property<>(
            __INSTANCE, 10, 10, String.class, "incidentTypeName");

    public static final Property<ReportDraftDocument> incidentTypeIconUrl = new Property<>(
            __INSTANCE, 11, 25, String.class, "incidentTypeIconUrl");

    public static final Property<ReportDraftDocument> compulsoryFields = new Property<>(
            __INSTANCE, 12, 11, String.class, "compulsoryFields", false, "compulsoryFields", StringListConverter.class, List.class);

    public static final Property<ReportDraftDocument> authorityId = new Property<>(
            __INSTANCE, 13, 12, Integer.class, "authorityId");

    public static final Property<ReportDraftDocument> authorityName = new Property<>(
            __INSTANCE, 14, 13, String.class, "authorityName");

    /**
     * Boolean properties are primitive on the entity, so the cursor always writes them as 1 or 0
     * rather than skipping them.
     */
    public static final Property<ReportDraftDocument> authorityIsSubscribed = new Property<>(
            __INSTANCE, 15, 21, boolean.class, "authorityIsSubscribed");

    public static final Property<ReportDraftDocument> authorityIsBasic = new Property<>(
            __INSTANCE, 16, 23, boolean.class, "authorityIsBasic");

    public static final Property<ReportDraftDocument> categoryId = new Property<>(
            __INSTANCE, 17, 14, Integer.class, "categoryId");

    public static final Property<ReportDraftDocument> categoryName = new Property<>(
            __INSTANCE, 18, 15, String.class, "categoryName");

    public static final Property<ReportDraftDocument> categoryIconUrl = new Property<>(
            __INSTANCE, 19, 16, String.class, "categoryIconUrl");

    public static final Property<ReportDraftDocument> categorySortOrder = new Property<>(
            __INSTANCE, 20, 17, Integer.class, "categorySortOrder");

    public static final Property<ReportDraftDocument> note = new Property<>(
            __INSTANCE, 21, 18, String.class, "note");

    public static final Property<ReportDraftDocument> additionalFieldValues = new Property<>(
            __INSTANCE, 22, 19, String.class, "additionalFieldValues", false, "additionalFieldValues", StringMapConverter.class, Map.class);

    public static final Property<ReportDraftDocument> includeUserDetails = new Property<>(
            __INSTANCE, 23, 20, boolean.class, "includeUserDetails");

    /**
     * maxNumberOfImages is a primitive int that the cursor writes on every put. It is the last
     * entry, at position 24.
     */
    public static final Property<ReportDraftDocument> maxNumberOfImages = new Property<>(
            __INSTANCE, 24, 22, int.class, "maxNumberOfImages");

    /**
     * The array order must match each property's first constructor number, running from id at 0 to
     * maxNumberOfImages at 24, for 25 entries.
     */
    public static final Property<ReportDraftDocument>[] __ALL_PROPERTIES = new Property[]{
            id,
            date,
            status,
            photoLocalPaths,
            latitude,
            longitude,
            address,
            manualAddress,
            incidentTypeId,
            incidentTypeUniqueId,
            incidentTypeName,
            incidentTypeIconUrl,
            compulsoryFields,
            authorityId,
            authorityName,
            authorityIsSubscribed,
            authorityIsBasic,
            categoryId,
            categoryName,
            categoryIconUrl,
            categorySortOrder,
            note,
            additionalFieldValues,
            includeUserDetails,
            maxNumberOfImages
    };

    /**
     * This is the same object as id, so getIdProperty returns that very Property.
     */
    public static final Property<ReportDraftDocument> __ID_PROPERTY = id;

    @Override
    public Property<ReportDraftDocument>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * The getters from here on return static fields declared further down. They are read at call
     * time, after class initialization, so their later declaration does not matter.
     */
    public CursorFactory<ReportDraftDocument> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<ReportDraftDocument> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<ReportDraftDocument> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Class<ReportDraftDocument> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id directly from the entity. Its single instance reaches ReportDraftDocumentCursor
     * through __ID_GETTER.
     */
    static final class ReportDraftDocumentIdGetter implements IdGetter<ReportDraftDocument> {
        public long getId(ReportDraftDocument entity) {
            return entity.getId();
        }
    }

    /**
     * Every cursor that getCursorFactory produces comes from this one factory instance.
     */
    public final static CursorFactory<ReportDraftDocument> __CURSOR_FACTORY = new ReportDraftDocumentCursor.Factory();

    final static ReportDraftDocumentIdGetter __ID_GETTER = new ReportDraftDocumentIdGetter();

    public final static Class<ReportDraftDocument> __ENTITY_CLASS = ReportDraftDocument.class;

    /**
     * The database name and the entity name are the same string here.
     */
    public final static String __DB_NAME = "ReportDraftDocument";

    public final static String __ENTITY_NAME = "ReportDraftDocument";

    /**
     * The numeric entity id reported by getEntityId.
     */
    public final static int __ENTITY_ID = 1;
}
