package com.calvinor.android.http.model.request;

/**
 * Asks for an organisation's login guidelines, by its id or slug.
 */
public final class OrganizationRequest {
    private String organizationIdOrSlug;

    public OrganizationRequest(final String organizationIdOrSlug) {
        this.organizationIdOrSlug = organizationIdOrSlug;
    }

    public String getOrganizationIdOrSlug() {
        return organizationIdOrSlug;
    }
}
