package com.calvinor.android.http.model.response;

import com.calvinor.android.features.core.data.model.ApiInstance;

import java.util.List;

/**
 * A page of the organisation's instances (sites).
 */
public final class ApiInstanceListResponse implements ApiResponse {
    private List<ApiInstance> items;

    public List<ApiInstance> getItems() {
        return items;
    }
}
