package com.calvinor.android.http.model.request;

/**
 * Signs in with a one-time code made on another, signed-in device.
 */
public final class VerifyOtpRequest {
    private String otpCode;

    public VerifyOtpRequest(final String otpCode) {
        this.otpCode = otpCode;
    }

    public String getOtpCode() {
        return otpCode;
    }
}
