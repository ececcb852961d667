package com.calvinor.android.features.post.ui.save

/**
 * Injects the post editor screen from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_SavePostActivity : core.InjectedActivity<SavePostActivity>({ injectSavePostActivity(it) })
