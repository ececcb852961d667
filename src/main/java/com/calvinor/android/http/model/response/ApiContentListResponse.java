package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiPost;

import java.util.List;

/**
 * A page of content: its posts, and the cursor of the next page (null on the last one).
 */
public final class ApiContentListResponse {
    private List<ApiPost> items;
    private String cursor;

    public List<ApiPost> getItems() {
        return items;
    }

    public String getCursor() {
        return cursor;
    }
}
