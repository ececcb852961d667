package com.calvinor.android.http.model;

/**
 * A one-time code that signs another device in as this user (QR-code login), valid until
 * expiresAt (epoch milliseconds).
 */
public final class ApiPeerToPeerUserOtp {
    private String otp;
    private long expiresAt;

    public String getOtp() {
        return otp;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
