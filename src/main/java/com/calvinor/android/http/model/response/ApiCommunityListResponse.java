package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiCommunity;

import java.util.List;

/**
 * One page of communities, and the cursor of the next page (null on the last one).
 */
public final class ApiCommunityListResponse {
    private List<ApiCommunity> results;
    private String cursor;

    public List<ApiCommunity> getResults() {
        return results;
    }

    public String getCursor() {
        return cursor;
    }
}
