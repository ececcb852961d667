package com.calvinor.android.features.personalfeed.screen

/**
 * PersonalFeedActivity's base: its view models come from the app component's factory. It has no
 * fields to inject.
 */
abstract class Hilt_PersonalFeedActivity : core.InjectedActivity<PersonalFeedActivity>()
