// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.notification;

import com.microsoft.intune.mam.policy.notification.MAMNotification;

/** Returns whether it handled the notification. */
public interface MAMNotificationReceiver {
    boolean onReceive(MAMNotification notification);
}
