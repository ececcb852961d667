package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiSavedItem;

import java.util.List;

/**
 * The items a user saved, newest first.
 */
public final class ApiListSavedItemsResponse {
    private List<ApiSavedItem> items;

    public List<ApiSavedItem> getItems() {
        return items;
    }
}
