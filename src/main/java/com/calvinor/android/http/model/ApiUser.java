package com.calvinor.android.http.model;

/**
 * A user as the backend sends them; the app reads their id.
 */
public final class ApiUser {
    private String id;

    public String getId() {
        return id;
    }
}
