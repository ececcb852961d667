// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.app;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.MAMComplianceManager;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;

import java.util.HashMap;
import java.util.Map;

/** Hands out the SDK's components; one of each per process. */
public final class MAMComponents {
    private static final Map<Class<?>, Object> COMPONENTS = new HashMap<>();

    static {
        MAMNotificationReceiverRegistry registry = new MAMNotificationReceiverRegistry();
        COMPONENTS.put(MAMNotificationReceiverRegistry.class, registry);
        COMPONENTS.put(MAMEnrollmentManager.class, new MAMEnrollmentManager(registry));
        COMPONENTS.put(MAMComplianceManager.class, new MAMComplianceManager(registry));
    }

    private MAMComponents() {
    }

    public static <T> T get(Class<T> type) {
        return type.cast(COMPONENTS.get(type));
    }
}
