package com.calvinor.android.http.model;

/**
 * A category of the media library: its id and name.
 */
public final class ApiMediaCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
