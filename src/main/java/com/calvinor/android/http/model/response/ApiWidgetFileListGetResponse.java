package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * The files of a file list widget, in order, and the cursor of the next page (null on the last).
 */
public final class ApiWidgetFileListGetResponse {
    private List<ApiWidgetMedia> items;
    private String cursor;

    public List<ApiWidgetMedia> getItems() {
        return items;
    }

    public String getCursor() {
        return cursor;
    }
}
