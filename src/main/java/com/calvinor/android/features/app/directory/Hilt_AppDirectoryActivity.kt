package com.calvinor.android.features.app.directory

/**
 * Injects the app directory from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_AppDirectoryActivity : core.InjectedActivity<AppDirectoryActivity>({ injectAppDirectoryActivity(it) })
