package com.calvinor.android.http.model.request;

import java.util.List;

/**
 * Shares a post to other communities: their ids.
 */
public final class SharePostRequest {
    private final List<String> communities;

    public SharePostRequest(List<String> communities) {
        this.communities = communities;
    }

    public List<String> getCommunities() {
        return communities;
    }
}
