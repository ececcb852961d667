package com.calvinor.android.features.core.data.model;

/**
 * An instance (site) of the organisation as the backend sends it: its id and name.
 */
public final class ApiInstance {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
