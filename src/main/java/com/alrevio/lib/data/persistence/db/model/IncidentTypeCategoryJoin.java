/*
 * Each row pairs one IncidentType with one IncidentCategory through two foreign key columns.
 * Neither field auto-refreshes, so a loaded row holds objects with only their ids filled in.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Model class for the many-to-many join between {@link IncidentType} and
 * {@link IncidentCategory}.
 */
@DatabaseTable(tableName = "incidenttypecategory")
public class IncidentTypeCategoryJoin extends BaseModel {

	/**
	 * These are the join table's column names, used for building queries that match rows by type
	 * or by category.
	 */
	public static final String CATEGORY_ID_FIELD_NAME = "category_id";
	public static final String INCIDENT_TYPE_ID_FIELD_NAME = "incident_type_id";

	@DatabaseField(foreign = true, columnName = INCIDENT_TYPE_ID_FIELD_NAME)
	IncidentType incidentType;

	@DatabaseField(foreign = true, columnName = CATEGORY_ID_FIELD_NAME)
	IncidentCategory category;

	/* DEFAULT CONSTRUCTOR */
	IncidentTypeCategoryJoin() {
		// for ormlite
	}

	/* CONSTRUCTOR */
	public IncidentTypeCategoryJoin(IncidentType incidentType,
			IncidentCategory category) {
		this.incidentType = incidentType;
		this.category = category;
	}

}
