package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base class of the ORMLite models; holds the generated Integer id their DAOs are keyed on.
 */
public abstract class BaseModel {

    @DatabaseField(generatedId = true) private int id;

    public int getId() {
        return id;
    }
}
