package com.calvinor.android.features.post.ui.save

/**
 * Injects the language picker from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_SelectLanguageActivity : core.InjectedActivity<SelectLanguageActivity>({ injectSelectLanguageActivity(it) })
