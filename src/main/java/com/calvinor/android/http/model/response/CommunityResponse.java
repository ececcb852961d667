/*
 * Holds the one community passed to the constructor; getCommunity returns that same reference, and
 * no setter can replace it afterwards.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiCommunity;

/**
 * Wraps a community the backend sent.
 */
public final class CommunityResponse {
    private ApiCommunity community;

    public CommunityResponse(final ApiCommunity community) {
        this.community = community;
    }

    public ApiCommunity getCommunity() {
        return community;
    }
}
