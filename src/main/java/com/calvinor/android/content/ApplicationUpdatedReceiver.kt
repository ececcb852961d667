package com.calvinor.android.content

import android.content.Context
import android.content.Intent
import app.account.AccountScreen
import app.account.Listener
import app.remoteconfig.RemoteConfigSource
import app.timetracking.TimeTracker
import app.core.LoggingBroadcastReceiver
import com.calvinor.android.features.notification.RegistrationLauncher
import com.calvinor.android.features.notification.RegistrationRequest
import core.ExternalLink
import javax.inject.Inject

/**
 * When a new version of the app replaces the installed one: with an owner signed in, registers the
 * device for pushes again, so that the backend holds the push token of the updated app.
 */
class ApplicationUpdatedReceiver : LoggingBroadcastReceiver("ApplicationUpdatedReceiver") {

    @Inject
    lateinit var accountScreen: AccountScreen

    @Inject
    lateinit var updateTracker: TimeTracker

    @Inject
    lateinit var listener: Listener

    @Inject
    lateinit var providerUriMapper: RemoteConfigSource

    override fun onMAMReceive(context: Context, intent: Intent) {
        (context.applicationContext as ExternalLink).component.injectApplicationUpdatedReceiver(this)
        super.onMAMReceive(context, intent)
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return

        if (accountScreen.getState() != null) {
            RegistrationLauncher.startRegistration(context, RegistrationRequest.Register)
        }
    }
}
