package com.calvinor.android.content

import android.content.Context
import android.content.Intent
import app.account.AccountScreen
import app.core.LoggingBroadcastReceiver
import com.calvinor.android.features.notification.RegistrationLauncher
import com.calvinor.android.features.notification.RegistrationRequest
import community.AppConfig
import core.ExternalLink
import language.LanguageProvider
import notification.usecase.NotificationChannelUseCase
import javax.inject.Inject

/**
 * When the device's language changes: makes the notification channels again so that their names
 * follow it and, with an owner signed in, registers the device again so that pushes come in the
 * language the app now reads.
 */
class LocaleChangedReceiver : LoggingBroadcastReceiver("LocaleChangedReceiver") {

    @Inject
    lateinit var accountScreen: AccountScreen

    @Inject
    lateinit var channelManager: NotificationChannelUseCase

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var configStore: AppConfig

    override fun onMAMReceive(context: Context, intent: Intent) {
        (context.applicationContext as ExternalLink).component.injectLocaleChangedReceiver(this)
        super.onMAMReceive(context, intent)
        if (intent.action != Intent.ACTION_LOCALE_CHANGED) return

        channelManager.createChannels()
        if (accountScreen.getState() != null) {
            RegistrationLauncher.startRegistration(context, RegistrationRequest.Register)
        }
    }
}
