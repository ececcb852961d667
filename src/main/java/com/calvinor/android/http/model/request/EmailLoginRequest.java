package com.calvinor.android.http.model.request;

/**
 * Signs in with an e-mail address and its password.
 */
public final class EmailLoginRequest {
    private String email;
    private String password;

    public EmailLoginRequest(final String email, final String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
