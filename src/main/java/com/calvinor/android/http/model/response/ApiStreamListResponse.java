/*
 * With no constructor or setter here, items stays null until filled reflectively; getItems returns
 * the stored list itself.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiStream;

import java.util.List;

/**
 * The organisation's streams.
 */
public final class ApiStreamListResponse {
    private List<ApiStream> items;

    public List<ApiStream> getItems() {
        return items;
    }
}
