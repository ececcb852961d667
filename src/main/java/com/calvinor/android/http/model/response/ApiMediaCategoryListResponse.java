package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiMediaCategory;
import java.util.List;

/**
 * The categories of the organisation's media library.
 */
public final class ApiMediaCategoryListResponse {
    private List<ApiMediaCategory> items;

    public List<ApiMediaCategory> getItems() {
        return items;
    }
}
