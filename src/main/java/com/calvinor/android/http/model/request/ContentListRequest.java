package com.calvinor.android.http.model.request;

import java.util.List;

/**
 * Asks for a page of the contents a content list widget shows: the widget's page and id, the kinds
 * of content, the language, the cursor a previous page gave (null for the first) and the page's size.
 */
public final class ContentListRequest {
    private final String contentId;
    private final String widgetId;
    private final List<String> contentTypes;
    private final String lang;
    private final String cursor;
    private final int maxResults;

    public ContentListRequest(String contentId, String widgetId, List<String> contentTypes, String lang,
            String cursor, int maxResults) {
        this.contentId = contentId;
        this.widgetId = widgetId;
        this.contentTypes = contentTypes;
        this.lang = lang;
        this.cursor = cursor;
        this.maxResults = maxResults;
    }
}
