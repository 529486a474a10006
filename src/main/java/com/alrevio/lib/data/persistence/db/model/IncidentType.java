/*
 * Holds an incident type as one ORMLite row: its display text, contact and emergency details, the
 * authority it belongs to, several boolean flags and a custom sort order. Its
 * AdditionalFieldMetadata rows are loaded eagerly with it through their incidenttype_id column,
 * and IncidentTypeCategoryJoin rows link it to categories. Report keeps an auto-refreshed foreign
 * reference to one of these and reads authorityId and typeId from it.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class IncidentType extends BaseModel {

	/**
	 * These constants match the explicit column names given to authorityId, typeId and uniqueId,
	 * so queries on those columns can use them instead of literal strings.
	 */
	public static final String COLUMN_AUTHORITY_ID = "authorityId";
	public static final String COLUMN_TYPE_ID = "typeId";
	public static final String COLUMN_UNIQUE_ID = "uniqueId";
	
	@DatabaseField
	private String name;
	@DatabaseField
	private String note;
	@DatabaseField
	private String contactNumber;
	@DatabaseField
	private String emergencyNote;
	@DatabaseField
	private String emergencyContact;
	@DatabaseField
	private String iconUrl;

	/**
	 * Because the collection is eager, ORMLite reads the matching AdditionalFieldMetadata rows at
	 * the moment an IncidentType is loaded, not on first use.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<AdditionalFieldMetadata> additionalFieldMetadata;

	/**
	 * Kept as a string; Report.getAuthorityId turns it into an int and returns -1 when it is empty
	 * or not all digits.
	 */
	@DatabaseField(columnName = COLUMN_AUTHORITY_ID)
	private String authorityId;

	@DatabaseField(columnName = COLUMN_UNIQUE_ID)
	private String uniqueId;

	/**
	 * Report.getIncidentTypeId returns this value, or null when the report has no type.
	 */
	@DatabaseField(columnName = COLUMN_TYPE_ID)
	private String typeId;

	private String authorityEmail;
	@DatabaseField
	private String authorityName;

	@DatabaseField
	private String authorityType;

	/**
	 * ORMLite takes column names from field names, so these columns keep the is prefix (isCallOnly
	 * and so on) even though the setters drop it. Renaming one of these fields renames its column.
	 */
	@DatabaseField
	private boolean isTelephoneCompulsory;
	@DatabaseField
	private boolean isCallRecommended;
	@DatabaseField
	private boolean isCallOnly;
	@DatabaseField
	private boolean isEmailCompulsory;
	@DatabaseField
	private boolean isNameCompulsory;

	@DatabaseField
	private boolean isPrivate;

	@DatabaseField
	private int customSortOrder;

	/**
	 * Returns ORMLite's collection object as assigned. For this eager collection, its contents
	 * were read when the type was loaded.
	 */
	public ForeignCollection<AdditionalFieldMetadata> getAdditionalFieldMetadata() {
		return additionalFieldMetadata;
	}

	public String getAuthorityEmail() {
		return authorityEmail;
	}

	public String getAuthorityId() {
		return authorityId;
	}

	public String getAuthorityName() {
		return authorityName;
	}

	public String getAuthorityType() {
		return authorityType;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public int getCustomSortOrder() {
		return customSortOrder;
	}

	public String getEmergencyContact() {
		return emergencyContact;
	}

	public String getEmergencyNote() {
		return emergencyNote;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public boolean isCallOnly() {
		return isCallOnly;
	}

	public boolean isCallRecommended() {
		return isCallRecommended;
	}

	public boolean isEmailCompulsory() {
		return isEmailCompulsory;
	}

	public boolean isNameCompulsory() {
		return isNameCompulsory;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public boolean isTelephoneCompulsory() {
		return isTelephoneCompulsory;
	}

	public void setAdditionalFieldMetadata(
			final ForeignCollection<AdditionalFieldMetadata> additionalFieldMetadata) {
		this.additionalFieldMetadata = additionalFieldMetadata;
	}

	public void setAuthorityEmail(final String authorityEmail) {
		this.authorityEmail = authorityEmail;
	}

	public void setAuthorityId(final String authorityId) {
		this.authorityId = authorityId;
	}

	public void setAuthorityName(final String authorityName) {
		this.authorityName = authorityName;
	}

	public void setAuthorityType(final String authorityType) {
		this.authorityType = authorityType;
	}

	public void setCallOnly(final boolean isCallOnly) {
		this.isCallOnly = isCallOnly;
	}

	public void setCallRecommended(final boolean isCallRecommended) {
		this.isCallRecommended = isCallRecommended;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setCustomSortOrder(int customSortOrder) {
		this.customSortOrder = customSortOrder;
	}

	public void setEmailCompulsory(final boolean isEmailCompulsory) {
		this.isEmailCompulsory = isEmailCompulsory;
	}

	public void setEmergencyContact(String emergencyContact) {
		this.emergencyContact = emergencyContact;
	}

	public void setEmergencyNote(String emergencyNote) {
		this.emergencyNote = emergencyNote;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameCompulsory(final boolean isNameCompulsory) {
		this.isNameCompulsory = isNameCompulsory;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public void setTelephoneCompulsory(final boolean isTelephoneCompulsory) {
		this.isTelephoneCompulsory = isTelephoneCompulsory;
	}

	public void setTypeId(final String typeId) {
		this.typeId = typeId;
	}

	public void setUniqueId(final String uniqueId) {
		this.uniqueId = uniqueId;
	}

}
