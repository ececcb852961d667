package com.calvinor.android.features.microapp.screen

/**
 * Injects the micro-app screen from the app component before it is created.
 */
abstract class Hilt_MicroAppActivity : core.InjectedActivity<MicroAppActivity>({ injectMicroAppActivity(it) })
