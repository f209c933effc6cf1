/*
 * A Gson-mapped organization with an id, a name and a closing status, equal and hashed by id
 * alone.
 */
package com.fenbevex.newsapps.model.closings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school or business whose closings the user can follow. Equal by id.
 */
public class Organization {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        // An organization with a null id equals nothing, not even itself, so each id-less one
        // counts as distinct in a set.
        return o instanceof Organization && id != null && id.equals(((Organization) o).id);
    }

    @Override
    public int hashCode() {
        // Name and status are left out so the same organization with a new status hashes like the
        // saved one.
        return id != null ? id.hashCode() : 0;
    }
}
