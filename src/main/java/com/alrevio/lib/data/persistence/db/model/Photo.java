/*
 * Records one photo that belongs to a Report: its local file path, remote path, bucket name, file
 * name and an upload Status that starts at LOCAL. Report reaches these rows through its lazy
 * photos collection keyed by report_id. Report.deepCopy creates new Photos that carry only the
 * local path.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Simple class for providing information about photos taken by users.
 *
 */
public class Photo extends BaseModel {

    /**
     * Status is stored by constant name (ENUM_STRING), not by position. Constants can be reordered
     * or added, but a renamed constant no longer matches rows saved under the old name.
     */
    public enum Status {
        LOCAL, READY_TO_UPLOAD, UPLOADED
    }

    public static final String COLUMN_PHOTO_STATUS = "status";
    public static final String COLUMN_REPORT_ID = "report_id";

    // field for photo path in local storage
    @DatabaseField private String localPath;
    @DatabaseField private String remotePath;
    @DatabaseField
    private String bucketName;
    @DatabaseField
    private String fileName;
    @DatabaseField(columnName = COLUMN_PHOTO_STATUS, dataType = DataType.ENUM_STRING) private Status status = Status.LOCAL;
    /**
     * This field is not auto-refreshed: a loaded Photo holds a Report with only its id set.
     */
    @DatabaseField(foreign = true, columnName = COLUMN_REPORT_ID)
    private Report report;

    /* DEFAULT CONSTRUCTOR */
    public Photo() {
        // for ormlite
    }

    /* CONSTRUCTOR */
    public Photo(Report report) {
        this.report = report;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalPath() {
        return this.localPath;
    }
    
    public String getRemotePath() {
        return remotePath;
    }

    public Report getReport() {
        return report;
    }


    public Status getStatus(){
        return this.status;
    }

    // setters
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setStatus(Status status){
        this.status = status;
    }

    /**
     * Only UPLOADED counts as remote; a photo that is READY_TO_UPLOAD is still treated as local.
     */
    public boolean isRemote() {
        return this.status==Status.UPLOADED;
    }
    
}
