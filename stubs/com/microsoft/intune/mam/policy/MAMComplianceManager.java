// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.policy;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.notification.MAMComplianceNotification;

/** Reports every remediated account as compliant. */
public class MAMComplianceManager {
    private final MAMNotificationReceiverRegistry registry;

    public MAMComplianceManager(MAMNotificationReceiverRegistry registry) {
        this.registry = registry;
    }

    public void remediateCompliance(String upn, String aadId, String tenantId, String authority, boolean showUX) {
        registry.send(new MAMComplianceNotification(MAMCAComplianceStatus.COMPLIANT, null, null));
    }
}
