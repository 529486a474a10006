package com.alrevio.lib.data.persistence.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Legacy ORMLite record of the user, read once to migrate it into UserDetailsDocument. The name
 * is a single full-name field.
 */
@DatabaseTable
public class UserDetail extends BaseModel {

    @DatabaseField private String name;
    @DatabaseField private String telephone;
    @DatabaseField private String email;
    @DatabaseField private String address;
    @DatabaseField private String suburb;
    @DatabaseField private String postcode;

    /* DEFAULT CONSTRUCTOR */
    public UserDetail() {
        // for ormlite
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getPostcode() {
        return postcode;
    }
}
