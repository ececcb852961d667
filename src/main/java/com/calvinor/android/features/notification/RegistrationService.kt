/*
 * Performs the push registration work queued by RegistrationLauncher: onHandleWork rebuilds the
 * RegistrationRequest from the intent extras, then either registers the device with a fetched
 * messaging token, deletes the token and unregisters the device, or passes the token to
 * ChatService. Token fetching blocks the worker thread until the provider answers.
 */
package com.calvinor.android.features.notification

import android.content.Intent
import notification.usecase.ChatService
import userdevice.UserDeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import language.LanguageProvider

/**
 * This service will register/unregister to the push notifications.
 */
class RegistrationService : BaseRegistrationService() {

    @Inject
    lateinit var userDeviceRepository: UserDeviceRepository

    @Inject
    lateinit var installationIdDataSource: InstallationIdDataSource

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var productNotificationManager: ChatService

    @Inject
    lateinit var messagingProvider: MessagingProvider

    /**
     * runBlocking waits for the suspending getToken; a null result makes both Register and
     * GetStream requests stop without doing anything.
     */
    private fun fetchMessagingToken(): String? = runBlocking {
        messagingProvider.getToken()
    }

    override fun onHandleWork(intent: Intent) {
        val isRegistration = intent.getBooleanExtra("com.hm.thecircle.extra.IS_REGISTRATION", false)
        // An intent without IS_REGISTRATION reads as false and becomes Unregister, where
        // requireNotNull throws IllegalArgumentException unless both the token and URL extras are
        // present.
        val request = when (isRegistration) {
            true -> {
                val isGetStream = intent.getBooleanExtra("com.hm.thecircle.extra.IS_GET_STREAM", false)
                if (isGetStream) RegistrationRequest.GetStream else RegistrationRequest.Register
            }
            false -> RegistrationRequest.Unregister(
                requireNotNull(intent.getStringExtra("com.hm.thecircle.extra.AUTH_TOKEN")),
                requireNotNull(intent.getStringExtra("com.hm.thecircle.extra.CELL_URL"))
            )
        }

        // Both values are read for every request, though only Register and Unregister use them.
        val installationId = installationIdDataSource.installationId()
        val currentLocale = languageProvider.currentLanguage.code
        when (request) {
            is RegistrationRequest.Register -> {
                val token = fetchMessagingToken() ?: return
                userDeviceRepository.register("com.example.app", installationId, currentLocale, token)
            }
            is RegistrationRequest.Unregister -> {
                // The local token is deleted before the server unregistration call.
                messagingProvider.deleteToken()
                userDeviceRepository.unregister(installationId, request.authToken, request.cellUrl)
            }
            is RegistrationRequest.GetStream -> {
                val token = fetchMessagingToken() ?: return
                productNotificationManager.onNewToken(token)
            }
        }
    }
}
