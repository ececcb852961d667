/*
 * Declares the contract that the app's enrollment code calls for MAM enrollment: enrolling and
 * unregistering accounts, handling a compliance error from token acquisition, and a wipe listener.
 * Enrollment outcomes are reported through an EnrollmentListener, which gets either success or one
 * EnrollmentResult.
 */
package enrollment

import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException

/**
 * App specific callbacks used for MAM enrollment.
 */
interface EnrollmentCallbacks {

    /**
     * Callback for enrollment results.
     */
    interface EnrollmentListener {
        fun onSuccess()
        fun onFailure(result: EnrollmentResult)
    }

    /**
     * Possible enrollment errors
     */
    sealed class EnrollmentResult {
        /**
         * The title is optional and defaults to null. The message is always required.
         */
        data class EnrollmentFailed(val title: String? = null, val message: String) : EnrollmentResult()
        /**
         * Reported when the outcome needs the company portal rather than a direct failure.
         */
        object Cancelled : EnrollmentResult()
    }

    /**
     * Callback for wipe requests.
     */
    interface WipeListener {
        fun onWipe()
    }


    fun setWipeListener(wipeListener: WipeListener)

    fun isAvailable(): Boolean
    fun handleComplianceError(
        exception: MsalIntuneAppProtectionPolicyRequiredException,
        callback: EnrollmentListener
    ): Boolean

    fun unregisterAccount(username: String)

    /**
     * The outcome goes to the callback, either at once or later.
     */
    fun enrollAccount(authResult: IAuthenticationResult, callback: EnrollmentListener)
}
