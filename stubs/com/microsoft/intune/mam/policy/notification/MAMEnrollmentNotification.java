// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.policy.notification;

import com.microsoft.intune.mam.policy.MAMEnrollmentManager;

public class MAMEnrollmentNotification extends MAMNotification {
    private final MAMEnrollmentManager.Result enrollmentResult;

    public MAMEnrollmentNotification(MAMEnrollmentManager.Result enrollmentResult) {
        super(MAMNotificationType.MAM_ENROLLMENT_RESULT);
        this.enrollmentResult = enrollmentResult;
    }

    public MAMEnrollmentManager.Result getEnrollmentResult() {
        return enrollmentResult;
    }
}
