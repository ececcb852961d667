package com.calvinor.android.http.model.request;

/**
 * Asks for a page of a widget's items: the content page and the widget, the reader's language, at
 * most maxResults items from cursor (null for the first page).
 */
public final class WidgetFileListGetRequest {
    private final String contentId;
    private final String widgetId;
    private final String lang;
    private final int maxResults;
    private final String cursor;

    public WidgetFileListGetRequest(String contentId, String widgetId, String lang, int maxResults, String cursor) {
        this.contentId = contentId;
        this.widgetId = widgetId;
        this.lang = lang;
        this.maxResults = maxResults;
        this.cursor = cursor;
    }
}
