package com.calvinor.android.http.model.request;

import com.calvinor.android.http.model.ApiSavedItem;

/**
 * The body of saving an item: the id and type of the resource saved and its web address.
 */
public final class SavedItemSaveRequest {
    private final String resourceId;
    private final ApiSavedItem.ApiResourceType resourceType;
    private final String resourceUrl;

    public SavedItemSaveRequest(String resourceId, ApiSavedItem.ApiResourceType resourceType, String resourceUrl) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.resourceUrl = resourceUrl;
    }
}
