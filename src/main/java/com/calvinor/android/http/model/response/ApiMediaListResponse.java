package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiMedia;

import java.util.List;

/**
 * The media the backend stored from an upload.
 */
public final class ApiMediaListResponse {
    private List<ApiMedia> items;

    public List<ApiMedia> getItems() {
        return items;
    }
}
