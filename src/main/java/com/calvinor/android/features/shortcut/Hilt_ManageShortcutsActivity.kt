package com.calvinor.android.features.shortcut

/**
 * Builds the shortcut screen's view models from the app component's factory.
 */
abstract class Hilt_ManageShortcutsActivity : core.InjectedActivity<ManageShortcutsActivity>()
