package com.calvinor.android.features.space

/**
 * Injects the space screen from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_SpaceDetailsActivity : core.InjectedActivity<SpaceDetailsActivity>({ injectSpaceDetailsActivity(it) })
