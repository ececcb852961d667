package com.calvinor.android.http.model.request;

/**
 * Asks which organisations, and so which identity providers, an e-mail address belongs to.
 */
public final class OrganizationSendRequest {
    private String email;

    public OrganizationSendRequest(final String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
