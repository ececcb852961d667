package com.calvinor.android.http.model;

/**
 * A content page as the backend gives it: its id, title and text.
 */
public final class ApiContent {
    private String uid;
    private String title;
    private String text;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
