package com.calvinor.android.http.model.request;

/**
 * Registers this device for push notifications: its push token, the language of the notifications,
 * the app (by package name) and the app's installation id.
 */
public final class RegisterUserDeviceRequest {
    private final String pushToken;
    private final String language;
    private final String userDeviceName;
    private final String installationId;

    public RegisterUserDeviceRequest(final String pushToken, final String language, final String userDeviceName,
                                     final String installationId) {
        this.pushToken = pushToken;
        this.language = language;
        this.userDeviceName = userDeviceName;
        this.installationId = installationId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public String getInstallationId() {
        return installationId;
    }
}
