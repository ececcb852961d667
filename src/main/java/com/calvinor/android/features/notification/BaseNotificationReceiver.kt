package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver
import core.ExternalLink
import logging.Logger

/**
 * Base of the receivers of system notification intents: injects the receiver from the
 * application's component and logs what it receives under [tag].
 */
abstract class BaseNotificationReceiver(private val tag: String) : MAMBroadcastReceiver() {

    override fun onMAMReceive(context: Context, intent: Intent) {
        (context.applicationContext as ExternalLink).component.injectNotificationReceiver(this)
        Logger.info("$tag received ${intent.action}")
    }
}
