package com.calvinor.android.http.model;

/**
 * A stream of the organisation: a feed of content, by its id and title.
 */
public final class ApiStream {
    private String uid;
    private String title;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }
}
