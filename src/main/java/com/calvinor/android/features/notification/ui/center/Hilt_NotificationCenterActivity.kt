package com.calvinor.android.features.notification.ui.center

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the notification centre from the app component before it is created, and builds its
 * view models from the component's factory.
 */
abstract class Hilt_NotificationCenterActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectNotificationCenterActivity(this as NotificationCenterActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
