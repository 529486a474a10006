/*
 * Writes a UserDetailsDocument into an ObjectBox store through four native collect calls on the
 * cursor handle. The Factory creates one cursor per transaction and handle, and property ids are
 * copied from UserDetailsDocument_ into static fields. put sends twelve optional strings in three
 * batches of four, then makes a final call carrying remoteId and three flags. Null values travel
 * with property id 0 so they are left unset, and the id returned by the last call is written back
 * into the entity.
 */
package com.alrevio.lib.data.persistence.db.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserDetailsDocument}. Implements modifying and accessing data for the entity type.
 */
public final class UserDetailsDocumentCursor extends Cursor<UserDetailsDocument> {
    /**
     * Each call wraps the given transaction and native handle in a new UserDetailsDocumentCursor.
     */
    static final class Factory implements CursorFactory<UserDetailsDocument> {
        @Override
        public Cursor<UserDetailsDocument> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserDetailsDocumentCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * A shared id reader from UserDetailsDocument_; getId delegates to it.
     */
    private static final UserDetailsDocument_.UserDetailsDocumentIdGetter ID_GETTER = UserDetailsDocument_.__ID_GETTER;

    /**
     * The ids are read once, when the class initializes, from the matching Property objects.
     */
    private static final int __ID_name = UserDetailsDocument_.name.id;
    private static final int __ID_firstName = UserDetailsDocument_.firstName.id;
    private static final int __ID_lastName = UserDetailsDocument_.lastName.id;
    private static final int __ID_tel = UserDetailsDocument_.tel.id;
    private static final int __ID_email = UserDetailsDocument_.email.id;
    private static final int __ID_address = UserDetailsDocument_.address.id;
    private static final int __ID_suburb = UserDetailsDocument_.suburb.id;
    private static final int __ID_state = UserDetailsDocument_.state.id;
    private static final int __ID_postcode = UserDetailsDocument_.postcode.id;
    private static final int __ID_country = UserDetailsDocument_.country.id;
    private static final int __ID_lga = UserDetailsDocument_.lga.id;
    private static final int __ID_referralCode = UserDetailsDocument_.referralCode.id;
    private static final int __ID_remoteId = UserDetailsDocument_.remoteId.id;
    private static final int __ID_isPhoneVerified = UserDetailsDocument_.isPhoneVerified.id;
    private static final int __ID_isEmailVerified = UserDetailsDocument_.isEmailVerified.id;
    private static final int __ID_isAddressValidated = UserDetailsDocument_.isAddressValidated.id;

    public UserDetailsDocumentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserDetailsDocument_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserDetailsDocument entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given UserDetailsDocument in the database.
     * Completes the given UserDetailsDocument by setting its ID property to a new ID value.
     *
     * @return The ID used to put the entity (same as its new ID).
     */
    @Override
    public final long put(UserDetailsDocument entity) {
        // The four collect calls must stay in this order. A null field sends id 0 with its null
        // value; for example, a user without a tel sends 0 and null in the last slot of this first
        // batch.
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String firstName = entity.getFirstName();
        int __id2 = firstName != null ? __ID_firstName : 0;
        String lastName = entity.getLastName();
        int __id3 = lastName != null ? __ID_lastName : 0;
        String tel = entity.getTel();
        int __id4 = tel != null ? __ID_tel : 0;

        // flag 1 marks the first chunk of a multi-part put
        collect400000(cursor, 0, 1,
                __id1, name, __id2, firstName, __id3, lastName,
                __id4, tel);

        String email = entity.getEmail();
        int __id5 = email != null ? __ID_email : 0;
        String address = entity.getAddress();
        int __id6 = address != null ? __ID_address : 0;
        String suburb = entity.getSuburb();
        int __id7 = suburb != null ? __ID_suburb : 0;
        String state = entity.getState();
        int __id8 = state != null ? __ID_state : 0;

        collect400000(cursor, 0, 0,
                __id5, email, __id6, address, __id7, suburb,
                __id8, state);

        // The third batch carries postcode, country, lga and referralCode under the same
        // null-to-zero-id rule.
        String postcode = entity.getPostcode();
        int __id9 = postcode != null ? __ID_postcode : 0;
        String country = entity.getCountry();
        int __id10 = country != null ? __ID_country : 0;
        String lga = entity.getLga();
        int __id11 = lga != null ? __ID_lga : 0;
        String referralCode = entity.getReferralCode();
        int __id12 = referralCode != null ? __ID_referralCode : 0;

        collect400000(cursor, 0, 0,
                __id9, postcode, __id10, country, __id11, lga,
                __id12, referralCode);

        // remoteId is a boxed Long, so it is unboxed only when its id is non-zero. A null remoteId
        // is therefore sent as 0 under id 0 rather than throwing NullPointerException.
        Long remoteId = entity.getRemoteId();
        int __id13 = remoteId != null ? __ID_remoteId : 0;

        // flag 2 completes the put and returns the entity's id
        long insertedId = collect004000(cursor, entity.getId(), 2,
                __id13, __id13 != 0 ? remoteId : 0, __ID_isPhoneVerified, entity.isPhoneVerified() ? 1 : 0, __ID_isEmailVerified, entity.isEmailVerified() ? 1 : 0,
                __ID_isAddressValidated, entity.isAddressValidated() ? 1 : 0);
        // The three verification flags are primitive booleans and are sent on every put as 1 or 0
        // under their real ids. The id returned by the final call, which was given the entity's
        // current id, is then stored on the entity and returned.
        entity.setId(insertedId);
        return insertedId;
    }
}
