package com.calvinor.android.http.model;

/**
 * The access token the backend issues for one organisation of the signed-in user, with the cell
 * (regional host) that serves that organisation's API.
 */
public final class ApiOrganizationToken {
    private String organizationId;
    private String organizationName;
    private String userId;
    private String token;
    private String cellUrl;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getCellUrl() {
        return cellUrl;
    }
}
