package com.calvinor.android.http.model.response;

/**
 * An organisation as its login page shows it (its login guidelines).
 */
public final class ApiOrganizationResponse {
    private String id;
    private String name;
    private String slug;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
