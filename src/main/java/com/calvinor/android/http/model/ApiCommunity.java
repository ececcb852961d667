package com.calvinor.android.http.model;

/**
 * A community as the backend gives it: its id and title.
 */
public final class ApiCommunity {
    private String uid;
    private String title;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }
}
