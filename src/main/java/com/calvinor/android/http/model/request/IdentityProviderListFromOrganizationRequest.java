package com.calvinor.android.http.model.request;

/**
 * Asks for the identity providers of an organisation, by its id.
 */
public final class IdentityProviderListFromOrganizationRequest {
    private String organizationId;

    public IdentityProviderListFromOrganizationRequest(final String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
