package com.fenbevex.newsapps.model.userhub;

import com.fenbevex.newsapps.model.closings.Organization;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

/**
 * One app's preferences in the user's account document.
 */
public class AppPreferences {

    @Expose
    @SerializedName("closings")
    private ClosingsPreferences closings;

    /**
     * The organizations the user follows; empty when the app has stored none.
     */
    public Set<Organization> getOrganizations() {
        return closings != null && closings.organizations != null ? closings.organizations : new HashSet<Organization>();
    }

    private static class ClosingsPreferences {
        @Expose
        @SerializedName("organizations")
        private Set<Organization> organizations;
    }
}
