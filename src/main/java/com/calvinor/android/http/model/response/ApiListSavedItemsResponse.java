package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiSavedItem;

import java.util.List;

/**
 * The items a user saved, newest first, with the token of the next page and whether there is one.
 */
public final class ApiListSavedItemsResponse {
    private List<ApiSavedItem> items;
    private String nextPageToken;
    private boolean hasMore;

    public List<ApiSavedItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
