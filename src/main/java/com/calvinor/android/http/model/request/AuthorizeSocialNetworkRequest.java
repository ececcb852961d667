/*
 * Carries the three ids of a request to link a user's social network account to an organisation:
 * the organisation, the network and the call, set by the constructor and read back through
 * getters.
 */
package com.calvinor.android.http.model.request;

/**
 * Asks to link a social network account of the user to the organisation.
 */
public final class AuthorizeSocialNetworkRequest {
    private String organizationId;
    private String socialNetworkId;
    /**
     * The constructor stores whatever it is given, null included, with no check.
     */
    private String callId;

    public AuthorizeSocialNetworkRequest(final String organizationId, final String socialNetworkId, final String callId) {
        this.organizationId = organizationId;
        this.socialNetworkId = socialNetworkId;
        this.callId = callId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getSocialNetworkId() {
        return socialNetworkId;
    }

    public String getCallId() {
        return callId;
    }
}
