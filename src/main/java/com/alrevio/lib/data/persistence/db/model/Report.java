/*
 * Stores an incident report as an ORMLite row, with a Status that starts at COMPOSING. The report
 * points to an IncidentType that loads with it, owns a lazy collection of Photo rows and an eager
 * collection of AdditionalField rows, and keeps its location as two doubles where (0, 0) means
 * none. setLocation ties the location to the chosen type and clears the type when the point moves.
 * deepCopy saves a copy through DatabaseManager and then adds fresh photo rows that point at the
 * copy.
 */
package com.alrevio.lib.data.persistence.db.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import app.maps.util.LatLngUtil;
import app.data.db.DatabaseManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Simple model class for reports.
 *
 */
@DatabaseTable
public class Report extends BaseModel {

    /**
     * Status is stored by name on the status column, and a new Report starts at COMPOSING.
     * isLocal, isBeingSent and isSent each test for one of these values.
     */
    public enum Status {
        COMPOSING, // created and has not been sent
        READY,  // ready to be sent
        SENDING,   // in the process of sending
        SENT,      // sent
        CLOSED     // closed
    }

    public static final String COLUMN_REPORT_STATUS = "status";

    @DatabaseField private String oldAuthorityName;
    @DatabaseField private String oldIncidentTypeName;

    /**
     * The incident type is loaded together with the report, and ORMLite stops following further
     * foreign references after two levels.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 2)
    private IncidentType incidentType;

    @DatabaseField private String notes;
    @DatabaseField private String address;
    /**
     * DATE_LONG keeps the date as milliseconds since the epoch in a long column; modificationDate
     * is stored the same way.
     */
    @DatabaseField(dataType = DataType.DATE_LONG) private Date reportDate;
    @DatabaseField private int currentStep;  // 0 means it is the first step, 1 means it is the second step, etc...
    /**
     * Because the collection is lazy, size(), isEmpty() and iteration each go to the database;
     * getPhotosCount, hasPhoto and deepCopy all trigger such reads.
     */
    @ForeignCollectionField(eager = false) private ForeignCollection<Photo> photos;
    /**
     * This is an Integer so it can be null, unlike the int fields.
     */
    @DatabaseField
    private Integer categoryId;
    /**
     * (0, 0) is the no-location value: hasLocation tests for it and removeLocation writes it.
     */
    @DatabaseField private double latitude;
    @DatabaseField private double longitude;
    @DatabaseField(dataType = DataType.DATE_LONG) private Date modificationDate;
    @DatabaseField(columnName = COLUMN_REPORT_STATUS, dataType = DataType.ENUM_STRING) private Status status = Status.COMPOSING;
    @ForeignCollectionField(eager = true) private ForeignCollection<AdditionalField> additionalFields;
    // "t" or "f"; null counts as allowed
    @DatabaseField private String includeUserDetails;
    @DatabaseField private boolean isCallOnly;

    private boolean hasLocation() {
        return !LatLngUtil.isZeroCoordinate(latitude, longitude);
    }

    /**
     * For example, setCanIncludeUserDetails(false) stores "f", so this returns false; any value
     * other than null or "t" also gives false.
     */
    public boolean canIncludeUserDetails() {
        return includeUserDetails == null || includeUserDetails.equals("t");
    }

    /**
     * Copies the scalar fields and shares the same incidentType and additionalFields references
     * instead of copying them. The copy is saved before its photos so that each new Photo can
     * point at it. Each new Photo keeps only its local path and starts as LOCAL, with no remote
     * path, bucket name or file name. On SQLException the stack trace is printed and newReport is
     * returned as it stands.
     */
    public Report deepCopy(DatabaseManager dbManager) {

        Report newReport = new Report();
        newReport.setStatus(status);
        newReport.currentStep = currentStep;
        newReport.address = address;
        newReport.incidentType = incidentType;
        newReport.latitude = latitude;
        newReport.longitude = longitude;
        newReport.modificationDate = modificationDate;
        newReport.notes = notes;
        newReport.oldAuthorityName = oldAuthorityName;
        newReport.oldIncidentTypeName = oldIncidentTypeName;
        newReport.status = status;
        newReport.reportDate = reportDate;
        newReport.additionalFields = additionalFields;
        newReport.includeUserDetails = includeUserDetails;
        newReport.categoryId = categoryId;
        newReport.isCallOnly = isCallOnly;

        // save newReport
        try {
            dbManager.save(newReport);

            // copy each photo onto the new report
            if (photos != null) {
                for (Photo photo : photos) {
                    Photo newPhoto = new Photo(newReport);
                    newPhoto.setLocalPath(photo.getLocalPath());
                    dbManager.saveAndRefresh(newPhoto, newReport);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }


        return newReport;
    }

    /**
     * Scans the additional fields in order and returns the first one whose name equals the
     * argument. Returns null when none matches or there is no collection.
     */
    public AdditionalField getAdditionalField(String name) {
        if (this.getAdditionalFields() != null) {
            for (AdditionalField field : this.getAdditionalFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }

        return null;
    }

    public ForeignCollection<AdditionalField> getAdditionalFields() {
        return additionalFields;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns -1 when there is no incident type or its authorityId is empty or not all digits. For
     * example, "42" gives 42, but "4a" and "-5" give -1. A digit string beyond int range makes
     * Integer.valueOf throw NumberFormatException.
     */
    public int getAuthorityId() {
        if (incidentType == null) {
            return -1;
        }

        String authorityIdStr = incidentType.getAuthorityId();
        if (TextUtils.isEmpty(authorityIdStr) || ! TextUtils.isDigitsOnly(authorityIdStr)) {
            return -1;
        }

        return Integer.valueOf(authorityIdStr);
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public IncidentType getIncidentType() {
        return incidentType;
    }

    public String getIncidentTypeId() {
        if (incidentType == null) return null;
        return incidentType.getTypeId();
    }

    /**
     * Returns null when both coordinates are 0, the no-location value.
     */
    public LatLng getLocation() {
        if (hasLocation()) {
            return new LatLng(latitude, longitude);
        }
        return null;
    }


    public Date getModificationDate() {
        return modificationDate;
    }

    public String getNotes() {
        return notes;
    }

    public String getOldAuthorityName() {
        return oldAuthorityName;
    }

    public String getOldIncidentTypeName() {
        return oldIncidentTypeName;
    }

    public ForeignCollection<Photo> getPhotos() {
        return photos;
    }

    public int getPhotosCount() {
        Collection photos = this.photos;
        if (photos == null) {
            return 0;
        } else {
            return photos.size();
        }
    }

    public Date getReportDate() {
        return reportDate;
    }

    public Status getStatus() {
        return status;
    }

    public boolean hasPhoto() {
        Collection photos = this.photos;
        return photos != null && !photos.isEmpty();
    }

    public boolean isBeingSent() {
        return status == Status.SENDING;
    }


    public boolean isCallOnly() {
        return isCallOnly;
    }

    /**
     * True only when there is no photo, no location, no notes and no incident type; the address,
     * category and additional fields are not checked.
     */
    public boolean isEmpty() {
        return !hasPhoto() && !hasLocation() && TextUtils.isEmpty(notes) && incidentType == null;
    }

    public boolean isLocal() {
        return status == Status.COMPOSING;
    }

    public boolean isSent() {
        return status == Status.SENT;
    }

    public void removeLocation() {
        this.latitude = 0.0d;
        this.longitude = 0.0d;
    }

    // setters

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCallOnly(boolean isCallOnly) {
        this.isCallOnly = isCallOnly;
    }

    /**
     * Writes "t" or "f", so after this call the null default no longer applies.
     */
    public void setCanIncludeUserDetails(boolean allowed) {
        includeUserDetails = allowed ? "t" : "f";
    }

    public void setCategoryId(Integer checkedCategoryId) {
        categoryId = checkedCategoryId;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setIncidentType(IncidentType checkedIncidentType) {
        incidentType = checkedIncidentType;
    }


    /**
     * Example: given a point that LatLngUtil.isNearlyEqual does not match the current location,
     * the report loses its incident type and takes the new coordinates. A null or zero geoPoint
     * never changes the coordinates, so removeLocation is the way to clear them.
     */
    public void setLocation(LatLng geoPoint) {
        // a changed location invalidates the chosen incident type
        if (!LatLngUtil.isNearlyEqual(getLocation(), geoPoint)) {
            setIncidentType(null);
        }

        if (!LatLngUtil.isNullOrZero(geoPoint)) {
            latitude = geoPoint.latitude;
            longitude = geoPoint.longitude;
        }
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOldAuthorityName(String oldAuthorityName) {
        this.oldAuthorityName = oldAuthorityName;
    }

    public void setOldIncidentTypeName(String oldIncidentTypeName) {
        this.oldIncidentTypeName = oldIncidentTypeName;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
