// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.policy;

public enum MAMCAComplianceStatus {
    UNKNOWN,
    COMPLIANT,
    NOT_COMPLIANT,
    SERVICE_FAILURE,
    NETWORK_FAILURE,
    CLIENT_ERROR,
    PENDING,
    COMPANY_PORTAL_REQUIRED
}
