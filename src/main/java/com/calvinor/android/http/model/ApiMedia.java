package com.calvinor.android.http.model;

/**
 * A media file stored by the backend.
 */
public final class ApiMedia {
    private String id;

    public String getId() {
        return id;
    }
}
