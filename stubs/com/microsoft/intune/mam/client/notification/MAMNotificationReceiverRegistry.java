// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.notification;

import com.microsoft.intune.mam.policy.notification.MAMNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the receivers by type and delivers each notification that the SDK sends to them. */
public class MAMNotificationReceiverRegistry {
    private final Map<MAMNotificationType, List<MAMNotificationReceiver>> receivers = new ConcurrentHashMap<>();

    public void registerReceiver(MAMNotificationReceiver receiver, MAMNotificationType type) {
        receivers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(receiver);
    }

    /** Delivers a notification (an enrollment result, a wipe, a compliance status); true if a receiver handled it. */
    public boolean send(MAMNotification notification) {
        boolean handled = false;
        for (MAMNotificationReceiver receiver : receivers.getOrDefault(notification.getType(), new ArrayList<>())) {
            handled |= receiver.onReceive(notification);
        }
        return handled;
    }
}
