/*
 * Holds one named value, with its data type as a string, that belongs to a Report and is stored as
 * its own ORMLite row. Report's eager additionalFields collection reads these rows back, and
 * Report.getAdditionalField picks one out by name.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AdditionalField extends BaseModel {

	public static final String COLUMN_REPORT_ID = "report_id";
	public static final String COLUMN_NAME = "name";

	/**
	 * ORMLite names this column report_id by default, which is the value of COLUMN_REPORT_ID.
	 * foreignAutoRefresh loads the whole Report each time a field row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Report report;

	@DatabaseField
	private String name;
	@DatabaseField
	private String dataType;
	@DatabaseField
	private String value;

	public String getDataType() {
		return dataType;
	}

	public String getName() {
		return name;
	}

	public Report getReport() {
		return report;
	}

	public String getValue() {
		return value;
	}

	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
