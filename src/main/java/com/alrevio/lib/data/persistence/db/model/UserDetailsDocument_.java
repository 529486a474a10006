/*
 * Describes the UserDetailsDocument entity to ObjectBox through one static Property per stored
 * field, each carrying an ordinal, a property id, a Java type and a name that queries refer to.
 * Every Property holds the shared __INSTANCE, so they all point to one EntityInfo. The instance
 * methods just return static constants, so every caller gets the same property array, cursor
 * factory and id getter.
 */
package com.alrevio.lib.data.persistence.db.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserDetailsDocument". Can be used for QueryBuilder and for referencing DB
 * names. Ordinals follow the property order of MyObjectBox; the ids and entity id 3 are the ones
 * registered there.
 */
public final class UserDetailsDocument_ implements EntityInfo<UserDetailsDocument> {
    /**
     * Declared first because Java runs static initializers from top to bottom; each Property below
     * captures __INSTANCE, which would still be null if it were declared later.
     */
    public final static UserDetailsDocument_ __INSTANCE = new UserDetailsDocument_();

    /**
     * The trailing true and "id" mark this as the id property with database name "id". Its
     * primitive long type means an entity's id is never null.
     */
    public static final Property<UserDetailsDocument> id = new Property<>(
            __INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<UserDetailsDocument> name = new Property<>(
            __INSTANCE, 1, 2, String.class, "name");

    /**
     * Ordinal and property id are independent. firstName is at ordinal 2 but has id 17, lastName
     * is at ordinal 3 with id 18, and tel keeps id 3 at ordinal 4.
     */
    public static final Property<UserDetailsDocument> firstName = new Property<>(
            __INSTANCE, 2, 17, String.class, "firstName");

    public static final Property<UserDetailsDocument> lastName = new Property<>(
            __INSTANCE, 3, 18, String.class, "lastName");

    public static final Property<UserDetailsDocument> tel = new Property<>(
            __INSTANCE, 4, 3, String.class, "tel");

    public static final Property<UserDetailsDocument> isPhoneVerified = new Property<>(
            __INSTANCE, 5, 10, boolean.class, "isPhoneVerified");

    public static final Property<UserDetailsDocument> email = new Property<>(
            __INSTANCE, 6, 4, String.class, "email");

    public static final Property<UserDetailsDocument> isEmailVerified = new Property<>(
            __INSTANCE, 7, 16, boolean.class, "isEmailVerified");

    public static final Property<UserDetailsDocument> address = new Property<>(
            __INSTANCE, 8, 5, String.class, "address");

    public static final Property<UserDetailsDocument> suburb = new Property<>(
            __INSTANCE, 9, 6, String.class, "suburb");

    public static final Property<UserDetailsDocument> state = new Property<>(
            __INSTANCE, 10, 11, String.class, "state");

    public static final Property<UserDetailsDocument> postcode = new Property<>(
            __INSTANCE, 11, 7, String.class, "postcode");

    public static final Property<UserDetailsDocument> country = new Property<>(
            __INSTANCE, 12, 12, String.class, "country");

    public static final Property<UserDetailsDocument> lga = new Property<>(
            __INSTANCE, 13, 13, String.class, "lga");

    public static final Property<UserDetailsDocument> isAddressValidated = new Property<>(
            __INSTANCE, 14, 15, boolean.class, "isAddressValidated");

    public static final Property<UserDetailsDocument> referralCode = new Property<>(
            __INSTANCE, 15, 8, String.class, "referralCode");

    /**
     * This is the only boxed type here, so remoteId can be null, unlike the long id.
     */
    public static final Property<UserDetailsDocument> remoteId = new Property<>(
            __INSTANCE, 16, 9, Long.class, "remoteId");

    /**
     * Order matters: each Property sits at the index equal to its ordinal, from id at 0 to
     * remoteId at 16.
     */
    public static final Property<UserDetailsDocument>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            firstName,
            lastName,
            tel,
            isPhoneVerified,
            email,
            isEmailVerified,
            address,
            suburb,
            state,
            postcode,
            country,
            lga,
            isAddressValidated,
            referralCode,
            remoteId
    };

    /**
     * An alias, so getIdProperty returns the same object as id.
     */
    public static final Property<UserDetailsDocument> __ID_PROPERTY = id;

    @Override
    public Property<UserDetailsDocument>[] getAllProperties() {
        // Returns the static array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    public CursorFactory<UserDetailsDocument> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<UserDetailsDocument> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<UserDetailsDocument> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Class<UserDetailsDocument> getEntityClass() {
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
     * Reads the id through the entity's getId accessor. One shared instance serves every call of
     * getIdGetter.
     */
    static final class UserDetailsDocumentIdGetter implements IdGetter<UserDetailsDocument> {
        public long getId(UserDetailsDocument entity) {
            return entity.getId();
        }
    }

    public final static CursorFactory<UserDetailsDocument> __CURSOR_FACTORY = new UserDetailsDocumentCursor.Factory();

    final static UserDetailsDocumentIdGetter __ID_GETTER = new UserDetailsDocumentIdGetter();

    public final static Class<UserDetailsDocument> __ENTITY_CLASS = UserDetailsDocument.class;

    /**
     * The database name and the entity name are the same string.
     */
    public final static String __DB_NAME = "UserDetailsDocument";

    public final static String __ENTITY_NAME = "UserDetailsDocument";

    public final static int __ENTITY_ID = 3;
}
