/*
 * Immutable push settings row pairing an organization with its subscribed flag; equality and hash
 * use the organization alone, so two rows for one organization match whatever their flags.
 */
package com.fenbevex.newsapps.model.push;

import com.fenbevex.newsapps.model.closings.Organization;

/**
 * A saved organization and whether its closings are pushed.
 */
public class OrganizationPushItem implements PushItem {

    private final Organization organization;
    private final boolean subscribed;

    public OrganizationPushItem(Organization organization, boolean subscribed) {
        this.organization = organization;
        this.subscribed = subscribed;
    }

    public Organization getOrganization() {
        return organization;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public boolean equals(Object o) {
        // Needs a non-null organization; the flag is ignored.
        return o instanceof OrganizationPushItem && organization.equals(((OrganizationPushItem) o).organization);
    }

    @Override
    public int hashCode() {
        return organization.hashCode();
    }
}
