/*
 * Stores one incident category row with its name, numeric category id, icon URL and sort order;
 * IncidentTypeCategoryJoin links these rows to incident types.
 */
package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "incidentcategory")
public class IncidentCategory extends BaseModel {

	/**
	 * Every column is named explicitly, so renaming a Java field does not change the schema.
	 * COLUMN_CATEGORY_ID lets queries refer to the categoryId column by its stored name.
	 */
	public static final String COLUMN_CATEGORY_ID = "categoryId";

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = COLUMN_CATEGORY_ID)
	private int categoryId;

	@DatabaseField(columnName = "iconUrl")
	private String iconUrl;

	@DatabaseField(columnName = "sortOrder")
	private int sortOrder;

	/* DEFAULT CONSTRUCTOR */
	IncidentCategory() {
		// for ormlite
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/* CONSTRUCTOR */
	public IncidentCategory(String name, int categoryId, String iconUrl,
			int sortOrder) {
		this.name = name;
		this.categoryId = categoryId;
		this.iconUrl = iconUrl;
		this.sortOrder = sortOrder;
	}

}
