// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.policy;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.notification.MAMEnrollmentNotification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Enrolls every account that registers, and tells the receivers so. */
public class MAMEnrollmentManager {
    public enum Result {
        AUTHORIZATION_NEEDED,
        NOT_LICENSED,
        ENROLLMENT_SUCCEEDED,
        ENROLLMENT_FAILED,
        COMPANY_PORTAL_REQUIRED
    }

    /** Asked for an access token to the resource; null when none can be had. */
    public interface AuthenticationCallback {
        String acquireToken(String upn, String aadId, String resourceId);
    }

    private final MAMNotificationReceiverRegistry registry;
    private final Map<String, Result> accounts = new ConcurrentHashMap<>();

    public MAMEnrollmentManager(MAMNotificationReceiverRegistry registry) {
        this.registry = registry;
    }

    /** No MAM service asks for tokens here: every account enrolls without one. */
    public void registerAuthenticationCallback(AuthenticationCallback callback) {
    }

    public void registerAccountForMAM(String upn, String aadId, String tenantId, String authority) {
        accounts.put(upn, Result.ENROLLMENT_SUCCEEDED);
        registry.send(new MAMEnrollmentNotification(Result.ENROLLMENT_SUCCEEDED));
    }

    public void unregisterAccountForMAM(String upn) {
        accounts.remove(upn);
    }

    public Result getRegisteredAccountStatus(String upn) {
        return accounts.get(upn);
    }
}
