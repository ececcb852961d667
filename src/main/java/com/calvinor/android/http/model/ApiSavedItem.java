package com.calvinor.android.http.model;

/**
 * An item the user saved, as the backend gives it: its id, the type and id of the resource saved
 * (a POST, a CONTENT page, ...) and that resource's title.
 */
public final class ApiSavedItem {
    private String id;
    private String resourceType;
    private String resourceId;
    private String title;

    /** The kinds of resource the backend keeps saved items of. */
    public enum ApiResourceType {
        POST,
        CONTENT
    }

    public String getId() {
        return id;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }
}
