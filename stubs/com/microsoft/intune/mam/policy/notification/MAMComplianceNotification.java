// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.policy.notification;

import com.microsoft.intune.mam.policy.MAMCAComplianceStatus;

/**
 * A class built by its caller here; in the Intune SDK an interface that also gives the user.
 */
public class MAMComplianceNotification extends MAMNotification {
    private final MAMCAComplianceStatus complianceStatus;
    private final String complianceErrorTitle;
    private final String complianceErrorMessage;

    public MAMComplianceNotification(MAMCAComplianceStatus status, String errorTitle, String errorMessage) {
        super(MAMNotificationType.COMPLIANCE_STATUS);
        this.complianceStatus = status;
        this.complianceErrorTitle = errorTitle;
        this.complianceErrorMessage = errorMessage;
    }

    public MAMCAComplianceStatus getComplianceStatus() {
        return complianceStatus;
    }

    public String getComplianceErrorTitle() {
        return complianceErrorTitle;
    }

    public String getComplianceErrorMessage() {
        return complianceErrorMessage;
    }
}
