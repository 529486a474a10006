/*
 * Writes a ReportDraftDocument into an ObjectBox store by spreading its properties over a sequence
 * of native collect calls on the cursor handle. The Factory builds one cursor per transaction and
 * handle. The cursor copies property ids from ReportDraftDocument_ into static fields so that put
 * can tag each value it sends. Within put, a null field is sent with property id 0, and list and
 * map fields pass through per-cursor converters first. The id returned by the last call is written
 * back into the entity.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.alrevio.lib.data.persistence.db.converters.StringListConverter;
import com.alrevio.lib.data.persistence.db.converters.StringMapConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cursor class for {@link ReportDraftDocument}. Implements modifying and accessing data for the entity type.
 */
public final class ReportDraftDocumentCursor extends Cursor<ReportDraftDocument> {
    /**
     * Exposed as ReportDraftDocument_.__CURSOR_FACTORY; each call wraps the given transaction and
     * native cursor handle in a new cursor.
     */
    static final class Factory implements CursorFactory<ReportDraftDocument> {
        @Override
        public Cursor<ReportDraftDocument> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ReportDraftDocumentCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * The single id reader instance comes from the entity info class rather than being created per
     * cursor; getId delegates to it.
     */
    private static final ReportDraftDocument_.ReportDraftDocumentIdGetter ID_GETTER = ReportDraftDocument_.__ID_GETTER;

    /**
     * Each id is copied once, when the class initializes, from the Property's id, which is its
     * second constructor number rather than its position; for example, __ID_manualAddress is 24
     * although manualAddress sits at position 7.
     */
    private static final int __ID_date = ReportDraftDocument_.date.id;
    private static final int __ID_status = ReportDraftDocument_.status.id;
    private static final int __ID_photoLocalPaths = ReportDraftDocument_.photoLocalPaths.id;
    private static final int __ID_latitude = ReportDraftDocument_.latitude.id;
    private static final int __ID_longitude = ReportDraftDocument_.longitude.id;
    private static final int __ID_address = ReportDraftDocument_.address.id;
    private static final int __ID_manualAddress = ReportDraftDocument_.manualAddress.id;
    private static final int __ID_incidentTypeId = ReportDraftDocument_.incidentTypeId.id;
    private static final int __ID_incidentTypeUniqueId = ReportDraftDocument_.incidentTypeUniqueId.id;
    private static final int __ID_incidentTypeName = ReportDraftDocument_.incidentTypeName.id;
    private static final int __ID_incidentTypeIconUrl = ReportDraftDocument_.incidentTypeIconUrl.id;
    private static final int __ID_compulsoryFields = ReportDraftDocument_.compulsoryFields.id;
    private static final int __ID_authorityId = ReportDraftDocument_.authorityId.id;
    private static final int __ID_authorityName = ReportDraftDocument_.authorityName.id;
    private static final int __ID_authorityIsSubscribed = ReportDraftDocument_.authorityIsSubscribed.id;
    private static final int __ID_authorityIsBasic = ReportDraftDocument_.authorityIsBasic.id;
    private static final int __ID_categoryId = ReportDraftDocument_.categoryId.id;
    private static final int __ID_categoryName = ReportDraftDocument_.categoryName.id;
    private static final int __ID_categoryIconUrl = ReportDraftDocument_.categoryIconUrl.id;
    private static final int __ID_categorySortOrder = ReportDraftDocument_.categorySortOrder.id;
    private static final int __ID_note = ReportDraftDocument_.note.id;
    private static final int __ID_additionalFieldValues = ReportDraftDocument_.additionalFieldValues.id;
    private static final int __ID_includeUserDetails = ReportDraftDocument_.includeUserDetails.id;
    private static final int __ID_maxNumberOfImages = ReportDraftDocument_.maxNumberOfImages.id;


    /**
     * There is one converter per field and per cursor. Each converter is called only when its
     * field is non-null, so it never sees a null list or map from this class.
     */
    private final StringListConverter photoLocalPathsConverter = new StringListConverter();
    private final StringListConverter compulsoryFieldsConverter = new StringListConverter();
    private final StringMapConverter additionalFieldValuesConverter = new StringMapConverter();

    /**
     * Binds the cursor to ReportDraftDocument_.__INSTANCE, which supplies the property metadata
     * for this entity type.
     */
    public ReportDraftDocumentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ReportDraftDocument_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ReportDraftDocument entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given ReportDraftDocument in the database.
     * Completes the given ReportDraftDocument by setting its ID property to a new ID value.
     *
     * @return The ID used to put the entity (same as its new ID).
     */
    @Override
    public final long put(ReportDraftDocument entity) {
        // The put consists of five collect calls that must run in this order on the same cursor:
        // the first opens the record, the middle three add values, and the last finishes it. Each
        // value travels as a pair of property id and value, and a null getter result turns the id
        // into 0 so the slot is left unset; for example, a draft with no address sends 0 and null
        // for that pair.
        String status = entity.getStatus();
        int __id3 = status != null ? __ID_status : 0;
        List<String> photoLocalPaths = entity.getPhotoLocalPaths();
        int __id4 = photoLocalPaths != null ? __ID_photoLocalPaths : 0;
        String address = entity.getAddress();
        int __id7 = address != null ? __ID_address : 0;
        String manualAddress = entity.getManualAddress();
        int __id8 = manualAddress != null ? __ID_manualAddress : 0;

        // flag 1 marks the first chunk of a multi-part put
        collect400000(cursor, 0, 1,
                __id3, status, __id4, __id4 != 0 ? photoLocalPathsConverter.convertToDatabaseValue(photoLocalPaths) : null, __id7, address,
                __id8, manualAddress);

        // Sends the four incident type strings, applying the same null-to-zero-id rule.
        String incidentTypeId = entity.getIncidentTypeId();
        int __id9 = incidentTypeId != null ? __ID_incidentTypeId : 0;
        String incidentTypeUniqueId = entity.getIncidentTypeUniqueId();
        int __id10 = incidentTypeUniqueId != null ? __ID_incidentTypeUniqueId : 0;
        String incidentTypeName = entity.getIncidentTypeName();
        int __id11 = incidentTypeName != null ? __ID_incidentTypeName : 0;
        String incidentTypeIconUrl = entity.getIncidentTypeIconUrl();
        int __id12 = incidentTypeIconUrl != null ? __ID_incidentTypeIconUrl : 0;

        collect400000(cursor, 0, 0,
                __id9, incidentTypeId, __id10, incidentTypeUniqueId, __id11, incidentTypeName,
                __id12, incidentTypeIconUrl);

        // The ternary on __id13 calls the converter for compulsoryFields only when the list is
        // present, so a null list reaches the call as 0 and null.
        List<String> compulsoryFields = entity.getCompulsoryFields();
        int __id13 = compulsoryFields != null ? __ID_compulsoryFields : 0;
        String authorityName = entity.getAuthorityName();
        int __id15 = authorityName != null ? __ID_authorityName : 0;
        String categoryName = entity.getCategoryName();
        int __id18 = categoryName != null ? __ID_categoryName : 0;
        String categoryIconUrl = entity.getCategoryIconUrl();
        int __id19 = categoryIconUrl != null ? __ID_categoryIconUrl : 0;

        collect400000(cursor, 0, 0,
                __id13, __id13 != 0 ? compulsoryFieldsConverter.convertToDatabaseValue(compulsoryFields) : null, __id15, authorityName, __id18, categoryName,
                __id19, categoryIconUrl);

        // This call mixes object and numeric slots. The boxed Integer and Double values are
        // unboxed only when their id is non-zero, so a null authorityId is sent as 0 under id 0
        // instead of throwing NullPointerException during unboxing.
        String note = entity.getNote();
        int __id21 = note != null ? __ID_note : 0;
        Map<String, String> additionalFieldValues = entity.getAdditionalFieldValues();
        int __id22 = additionalFieldValues != null ? __ID_additionalFieldValues : 0;
        Date date = entity.getDate();
        int __id1 = date != null ? __ID_date : 0;
        Integer authorityId = entity.getAuthorityId();
        int __id14 = authorityId != null ? __ID_authorityId : 0;
        Integer categoryId = entity.getCategoryId();
        int __id17 = categoryId != null ? __ID_categoryId : 0;
        Integer categorySortOrder = entity.getCategorySortOrder();
        int __id20 = categorySortOrder != null ? __ID_categorySortOrder : 0;
        Double latitude = entity.getLatitude();
        int __id5 = latitude != null ? __ID_latitude : 0;

        // The date is stored as epoch milliseconds from getTime. maxNumberOfImages and
        // authorityIsSubscribed are primitives, so they always go out under their real ids, with
        // the boolean mapped to 1 or 0. The pairs of 0 and null fill slots for which this entity
        // has no values.
        collect313311(cursor, 0, 0,
                __id21, note, __id22, __id22 != 0 ? additionalFieldValuesConverter.convertToDatabaseValue(additionalFieldValues) : null, 0, null, 0, null,
                __id1, __id1 != 0 ? date.getTime() : 0, __id14, __id14 != 0 ? authorityId : 0, __id17, __id17 != 0 ? categoryId : 0,
                __id20, __id20 != 0 ? categorySortOrder : 0, __ID_maxNumberOfImages, entity.getMaxNumberOfImages(), __ID_authorityIsSubscribed, entity.getAuthorityIsSubscribed() ? 1 : 0, 0, 0, __id5,
                __id5 != 0 ? latitude.doubleValue() : 0);

        // Longitude goes in the last floating-point slot of the final call, the same position
        // latitude took in the previous call.
        Double longitude = entity.getLongitude();
        int __id6 = longitude != null ? __ID_longitude : 0;

        // flag 2 completes the put and returns the entity's id
        long insertedId = collect313311(cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_authorityIsBasic, entity.getAuthorityIsBasic() ? 1 : 0, __ID_includeUserDetails, entity.getIncludeUserDetails() ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __id6, __id6 != 0 ? longitude.doubleValue() : 0);
        // The final call receives the entity's current id as its second argument and returns an
        // id, which is stored back on the entity so the caller's object carries the id the store
        // used.
        entity.setId(insertedId);
        return insertedId;
    }
}
