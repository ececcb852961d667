package com.calvinor.android.http.model.request;

/**
 * Asks to join a closed community: names the community.
 */
public final class CommunityRequestAccessRequest {
    private final String communityId;

    public CommunityRequestAccessRequest(final String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }
}
