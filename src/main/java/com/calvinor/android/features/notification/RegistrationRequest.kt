package com.calvinor.android.features.notification

/**
 * What [RegistrationService] is asked to do with the device's push registration.
 */
sealed class RegistrationRequest {

    /** Register the device's push token with the backend. */
    object Register : RegistrationRequest()

    /**
     * Unregister the device from the backend at [cellUrl], with the token of the owner signing
     * out.
     */
    data class Unregister(val authToken: String, val cellUrl: String) : RegistrationRequest()

    /** Register the device's push token with the chat. */
    object GetStream : RegistrationRequest()
}
