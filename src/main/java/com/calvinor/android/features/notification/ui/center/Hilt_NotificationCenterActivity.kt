package com.calvinor.android.features.notification.ui.center

/**
 * Injects the notification centre from the app component before it is created, and builds its
 * view models from the component's factory.
 */
abstract class Hilt_NotificationCenterActivity : core.InjectedActivity<NotificationCenterActivity>({ injectNotificationCenterActivity(it) })
