package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiUser;

import java.util.List;

/**
 * A page of people, such as those of a content page's user list.
 */
public final class ApiUserListResponse implements ApiResponse {
    private List<ApiUser> items;

    public ApiUserListResponse() {
    }

    public ApiUserListResponse(List<ApiUser> items) {
        this.items = items;
    }

    public List<ApiUser> getItems() {
        return items;
    }
}
