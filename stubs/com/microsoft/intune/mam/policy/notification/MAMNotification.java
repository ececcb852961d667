// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.policy.notification;

public class MAMNotification {
    private final MAMNotificationType type;

    public MAMNotification(MAMNotificationType type) {
        this.type = type;
    }

    public MAMNotificationType getType() {
        return type;
    }
}
