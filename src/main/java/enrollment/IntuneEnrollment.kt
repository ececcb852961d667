/*
 * Implements the enrollment contract on the Intune MAM SDK. Construction registers three
 * notification receivers and an authentication callback. enrollAccount and handleComplianceError
 * store a listener in a field and start an SDK operation. When the SDK later posts an enrollment
 * or compliance notification, the matching receiver completes that listener. The authentication
 * callback answers the SDK's token requests with silent MSAL token acquisition. Each listener
 * field holds only one pending request, so a second call made before the notification arrives
 * replaces the first listener.
 */
package enrollment

import android.content.Context

import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException
import com.microsoft.intune.mam.client.app.MAMComponents
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiver
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry
import com.microsoft.intune.mam.policy.MAMCAComplianceStatus
import com.microsoft.intune.mam.policy.MAMComplianceManager
import com.microsoft.intune.mam.policy.MAMEnrollmentManager
import com.microsoft.intune.mam.policy.notification.MAMComplianceNotification
import com.microsoft.intune.mam.policy.notification.MAMEnrollmentNotification
import com.microsoft.intune.mam.policy.notification.MAMNotification
import com.microsoft.intune.mam.policy.notification.MAMNotificationType

import app.account.MsalClient

import app.resources.ResourceIds2

import enrollment.EnrollmentCallbacks.EnrollmentListener
import enrollment.EnrollmentCallbacks.EnrollmentResult
import enrollment.EnrollmentCallbacks.WipeListener

import logging.Logger

/**
 * Implementation of MAM enrollment using Intune.
 */
class IntuneEnrollment(context: Context, private val microsoftApplicationProvider: MsalClient) :
    EnrollmentCallbacks {
    /**
     * Set by enrollAccount. Each handled enrollment result clears it after notifying, so a stored
     * listener hears at most one outcome.
     */
    private var enrollmentCallback: EnrollmentListener? = null
    /**
     * Set by handleComplianceError. The failure statuses and COMPANY_PORTAL_REQUIRED clear it
     * after notifying.
     */
    private var complianceCallback: EnrollmentListener? = null
    /**
     * UPN taken from the last compliance exception. It is unregistered from MAM when compliance
     * fails or the company portal is required.
     */
    private var pendingUpn: String? = null
    /**
     * When this is null, wipe notifications are still reported as handled but nothing else
     * happens.
     */
    private var wipeListener: WipeListener? = null

    /**
     * Each receiver returns its handler's Boolean, which tells the SDK whether the notification
     * was handled. The constructor's context is captured here so the handler can resolve message
     * strings.
     */
    private val enrollmentReceiver = MAMNotificationReceiver {
        handleEnrollmentNotification(context, it)
    }

    private val wipeReceiver = MAMNotificationReceiver {
        handleWipeNotification(it)
    }

    private val complianceReceiver = MAMNotificationReceiver {
        handleComplianceNotification(it)
    }

    /**
     * Completes the pending compliance listener from the status that the SDK reports. It returns
     * true only for the failure group and COMPLIANT.
     */
    private fun handleComplianceNotification(notification: MAMNotification): Boolean {
        var notificationHandled = false
        when (notification.type) {
            MAMNotificationType.COMPLIANCE_STATUS -> {
                val notif = notification as MAMComplianceNotification
                Logger.log("Compliance notification status=${notif.complianceStatus} and title=${notif.complianceErrorTitle} and message=${notif.complianceErrorMessage}")
                when (notif.complianceStatus) {
                    // All of these statuses count as failure. The listener receives the
                    // SDK-supplied error title and message, and then the pending account is
                    // unregistered from MAM.
                    MAMCAComplianceStatus.UNKNOWN,
                    MAMCAComplianceStatus.NOT_COMPLIANT,
                    MAMCAComplianceStatus.SERVICE_FAILURE,
                    MAMCAComplianceStatus.NETWORK_FAILURE,
                    MAMCAComplianceStatus.CLIENT_ERROR,
                    MAMCAComplianceStatus.PENDING ->{
                        complianceCallback?.onFailure(EnrollmentResult.EnrollmentFailed(notif.complianceErrorTitle, notif.complianceErrorMessage))
                        complianceCallback = null
                        pendingUpn?.let {
                            unregisterAccount(it)
                        }
                        notificationHandled = true
                    }
                    MAMCAComplianceStatus.COMPLIANT -> {
                        complianceCallback?.onSuccess()
                        notificationHandled = true
                    }
                    // Reported as Cancelled, and the account is unregistered as well. The handled
                    // flag is not set here, so this case returns false.
                    MAMCAComplianceStatus.COMPANY_PORTAL_REQUIRED -> {
                        complianceCallback?.onFailure(EnrollmentResult.Cancelled)
                        complianceCallback = null
                        pendingUpn?.let {
                            unregisterAccount(it)
                        }
                    }
                    else -> { }
                }
            }
            else -> { }
        }
        return notificationHandled
    }

    /**
     * Registration runs once per instance. If the SDK cannot supply the registry or the enrollment
     * manager, construction throws IllegalArgumentException.
     */
    init {
        val notificationReg = MAMComponents.get(MAMNotificationReceiverRegistry::class.java)
            ?: throw IllegalArgumentException("Required value was null.")
        notificationReg.registerReceiver(enrollmentReceiver, MAMNotificationType.MAM_ENROLLMENT_RESULT)
        notificationReg.registerReceiver(wipeReceiver, MAMNotificationType.WIPE_USER_DATA)
        notificationReg.registerReceiver(complianceReceiver, MAMNotificationType.COMPLIANCE_STATUS)

        // Supplies MAM with access tokens for the requested resource.
        val enrollmentManager = MAMComponents.get(MAMEnrollmentManager::class.java)
            ?: throw IllegalArgumentException("Required value was null.")
        // The SDK invokes this when it needs an access token for resourceId. The return value is
        // the token string, or null when none could be obtained.
        enrollmentManager.registerAuthenticationCallback { upn, aadId, resourceId ->
            acquireSilentToken(upn, aadId, resourceId)
        }
    }

    /**
     * Returns null when the client has no application, when no account matches aadId, or when
     * silent acquisition returns no result. For example, resourceId "R" becomes the single scope
     * "R/.default", requested at the account's own authority.
     */
    private fun acquireSilentToken(upn: String, aadId: String, resourceId: String): String? {
        val application = microsoftApplicationProvider.getApplication() ?: return null
        val account = findAccount(application, aadId) ?: return null
        val scopes = arrayOf("$resourceId/.default")
        val params = AcquireTokenSilentParameters.Builder()
            .forAccount(account)
            .withScopes(listOf(*scopes))
            .fromAuthority(account.authority)
            .build()
        return application.acquireTokenSilent(params)?.accessToken
    }

    /**
     * A multiple-account client looks the account up by aadId. A single-account client returns its
     * current account only when that account's id equals aadId. When there is no current account,
     * the result is also null.
     */
    private fun findAccount(application: IPublicClientApplication, aadId: String): IAccount? {
        return if (application is IMultipleAccountPublicClientApplication) {
            application.getAccount(aadId)
        } else {
            val account = (application as ISingleAccountPublicClientApplication).currentAccount?.currentAccount
            if (account != null && account.id != aadId) {
                null
            } else {
                account
            }
        }
    }

    /**
     * Turns the SDK enrollment result into a listener outcome and then clears enrollmentCallback.
     * The three failure results carry a localized message and no title.
     */
    private fun handleEnrollmentNotification(context: Context, notification: MAMNotification): Boolean {
        var enrollmentNotificationHandled = false
        if (notification is MAMEnrollmentNotification) {
            when (notification.enrollmentResult) {
                MAMEnrollmentManager.Result.AUTHORIZATION_NEEDED -> {
                    enrollmentCallback?.onFailure(
                        EnrollmentResult.EnrollmentFailed(
                            message = context.getString(ResourceIds2.enrollmentAuthorizationNeeded)
                        )
                    )
                    enrollmentCallback = null
                    enrollmentNotificationHandled = true
                }
                MAMEnrollmentManager.Result.NOT_LICENSED -> {
                    enrollmentCallback?.onFailure(
                        EnrollmentResult.EnrollmentFailed(
                            message = context.getString(ResourceIds2.enrollmentNotLicensed)
                        )
                    )
                    enrollmentCallback = null
                    enrollmentNotificationHandled = true
                }
                MAMEnrollmentManager.Result.ENROLLMENT_FAILED -> {
                    enrollmentCallback?.onFailure(EnrollmentResult.EnrollmentFailed(
                        message = context.getString(ResourceIds2.enrollmentFailed)
                    ))
                    enrollmentCallback = null
                    enrollmentNotificationHandled = true
                }
                // Reported as Cancelled instead of a failure. The handled flag stays false, so
                // this case returns false.
                MAMEnrollmentManager.Result.COMPANY_PORTAL_REQUIRED -> {
                    enrollmentCallback?.onFailure(EnrollmentResult.Cancelled)
                    enrollmentCallback = null
                }
                // Completes the asynchronous path that enrollAccount starts when the account was
                // not yet enrolled.
                MAMEnrollmentManager.Result.ENROLLMENT_SUCCEEDED -> {
                    enrollmentCallback?.onSuccess()
                    enrollmentCallback = null
                    enrollmentNotificationHandled = true
                }
                else -> { }
            }
        }
        return enrollmentNotificationHandled
    }

    /**
     * Only WIPE_USER_DATA returns true. Any other type returns false and leaves the listener
     * untouched.
     */
    private fun handleWipeNotification(notification: MAMNotification): Boolean {
        when (notification.type) {
            MAMNotificationType.WIPE_USER_DATA -> {
                wipeListener?.onWipe()
                return true
            }
            else -> return false
        }
    }

    /**
     * Not part of EnrollmentCallbacks. It returns whatever setWipeListener last stored.
     */
    fun getWipeListener(): WipeListener? = wipeListener

    override fun setWipeListener(wipeListener: WipeListener) {
        this.wipeListener = wipeListener
    }

    /**
     * Availability does not depend on any state.
     */
    override fun isAvailable() = true


    /**
     * The callback and UPN are stored before remediation starts, because the outcome arrives later
     * as a COMPLIANCE_STATUS notification and is delivered to complianceReceiver. The method
     * returns true on every path that does not throw.
     */
    override fun handleComplianceError(
        exception: MsalIntuneAppProtectionPolicyRequiredException,
        callback: EnrollmentListener
    ): Boolean {
        complianceCallback = callback
        pendingUpn = exception.accountUpn

        val accountUpn = exception.accountUpn;
        val accountUserId = exception.accountUserId
        val tenantId = exception.tenantId
        val authority = exception.authorityUrl

        val complianceManager = MAMComponents.get(MAMComplianceManager::class.java)
            ?: throw IllegalArgumentException("Required value was null.")
        complianceManager.remediateCompliance(accountUpn, accountUserId, tenantId, authority, true)

        return true
    }

    /**
     * The safe call makes this do nothing when the enrollment manager is unavailable. The other
     * methods that need SDK components throw in that case.
     */
    override fun unregisterAccount(upn: String) {
        MAMComponents.get(MAMEnrollmentManager::class.java)?.unregisterAccountForMAM(upn)
    }

    /**
     * The callback is stored first so both branches use the same field. If the username is already
     * enrolled, success is reported synchronously and the field is cleared. Otherwise registration
     * starts, and handleEnrollmentNotification reports the result when MAM_ENROLLMENT_RESULT
     * arrives.
     */
    override fun enrollAccount(authResult: IAuthenticationResult, callback: EnrollmentListener) {
        enrollmentCallback = callback
        val enrollmentManager = MAMComponents.get(MAMEnrollmentManager::class.java)
            ?: throw IllegalArgumentException("Required value was null.")
        if (enrollmentManager.getRegisteredAccountStatus(authResult.account.username) == MAMEnrollmentManager.Result.ENROLLMENT_SUCCEEDED) {
            enrollmentCallback?.onSuccess()
            enrollmentCallback = null
        } else {
            enrollmentManager.registerAccountForMAM(authResult.account.username, authResult.account.id, authResult.tenantId, authResult.account.authority)
        }
    }
}
