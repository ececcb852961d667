package com.calvinor.android.http.model;

/**
 * A user as the backend sends them, such as the author of a post or comment; the app reads their
 * id and full name.
 */
public final class ApiUser {
    private String id;
    private String fullName;

    public ApiUser() {
    }

    public ApiUser(String id, String fullName) {
        this.id = id;
        this.fullName = fullName;
    }

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }
}
