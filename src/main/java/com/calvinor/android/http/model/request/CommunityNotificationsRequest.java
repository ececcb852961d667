package com.calvinor.android.http.model.request;

/**
 * Names the community whose new posts one is (or is no longer) notified of.
 */
public final class CommunityNotificationsRequest {
    private final String communityId;

    public CommunityNotificationsRequest(final String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }
}
