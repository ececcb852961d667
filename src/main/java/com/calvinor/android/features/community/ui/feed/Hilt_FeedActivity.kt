package com.calvinor.android.features.community.ui.feed

/**
 * FeedActivity's base: injects it from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_FeedActivity : core.InjectedActivity<FeedActivity>({ injectFeedActivity(it) })
