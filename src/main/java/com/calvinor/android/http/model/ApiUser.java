package com.calvinor.android.http.model;

/**
 * A user the backend sent, such as the author of a post or comment.
 */
public final class ApiUser {
    private String uid;
    private String fullName;

    public String getId() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }
}
