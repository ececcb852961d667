package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiPlayVideo;

import java.util.List;

/**
 * A page of the organization's videos, newest first, and the cursor of the next page (none on the
 * last).
 */
public final class ApiListPlayVideoResponse {
    private List<ApiPlayVideo> items;
    private String nextCursor;

    public List<ApiPlayVideo> getItems() {
        return items;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
