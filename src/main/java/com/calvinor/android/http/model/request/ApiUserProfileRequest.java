package com.calvinor.android.http.model.request;

/**
 * Asks for the profile of a user (ownerId) of an organisation.
 */
public final class ApiUserProfileRequest {
    private final String ownerId;
    private final String organizationId;

    public ApiUserProfileRequest(final String ownerId, final String organizationId) {
        this.ownerId = ownerId;
        this.organizationId = organizationId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
