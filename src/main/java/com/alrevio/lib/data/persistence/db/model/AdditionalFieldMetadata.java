/*
 * Describes one extra field that an IncidentType asks for, by name and data type; IncidentType's
 * eager collection loads these rows through the incidenttype_id column.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AdditionalFieldMetadata extends BaseModel {

	public static final String COLUMN_INCIDENT_TYPE_ID = "incidenttype_id";

	@DatabaseField
	private String name;
	@DatabaseField
	private String dataType;

	/**
	 * This field is not auto-refreshed, so a loaded row carries an IncidentType with only its id
	 * filled in until it is refreshed.
	 */
	@DatabaseField(foreign = true, columnName = COLUMN_INCIDENT_TYPE_ID)
	private IncidentType incidentType;

	public String getDataType() {
		return dataType;
	}

	public IncidentType getIncidentType() {
		return incidentType;
	}

	public String getName() {
		return name;
	}

	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}

	public void setIncidentType(final IncidentType incidentType) {
		this.incidentType = incidentType;
	}

	public void setName(String name) {
		this.name = name;
	}

}
