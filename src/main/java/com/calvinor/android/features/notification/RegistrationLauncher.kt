/*
 * Turns a RegistrationRequest into intent extras and queues RegistrationService to act on it.
 */
package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

/**
 * This will launch the registration to push notifications.
 */
object RegistrationLauncher {

    /**
     * Launch the registration or unregistration depending of the [request].
     */
    fun startRegistration(context: Context, request: RegistrationRequest) {
        val intent = Intent()
        // RegistrationService reads these extras back: Register and GetStream both set
        // IS_REGISTRATION true and only GetStream adds IS_GET_STREAM, while Unregister must carry
        // both the auth token and cell URL because the service requires them.
        when (request) {
            is RegistrationRequest.Register -> {
                intent.putExtra("com.hm.thecircle.extra.IS_REGISTRATION", true)
            }
            is RegistrationRequest.Unregister -> {
                intent.putExtra("com.hm.thecircle.extra.IS_REGISTRATION", false)
                intent.putExtra("com.hm.thecircle.extra.AUTH_TOKEN", request.authToken)
                intent.putExtra("com.hm.thecircle.extra.CELL_URL", request.cellUrl)
            }
            is RegistrationRequest.GetStream -> {
                intent.putExtra("com.hm.thecircle.extra.IS_REGISTRATION", true)
                intent.putExtra("com.hm.thecircle.extra.IS_GET_STREAM", true)
            }
        }

        // Job id 1000 is used for all registration work.
        JobIntentService.enqueueWork(context, RegistrationService::class.java, 1000, intent)
    }
}
