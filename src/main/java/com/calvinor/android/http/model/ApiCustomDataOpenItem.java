package com.calvinor.android.http.model;

/**
 * The result a search analytics event opened: its address, file type and title.
 */
public final class ApiCustomDataOpenItem {
    private final String uri;
    private final String filetype;
    private final String title;

    public ApiCustomDataOpenItem(String uri, String filetype, String title) {
        this.uri = uri;
        this.filetype = filetype;
        this.title = title;
    }
}
