package com.calvinor.android.features.journeys.screen.enrollmentItemDetails

/**
 * Injects the enrollment item screen from the app component before it is created, and builds its
 * view models from the component's factory.
 */
abstract class Hilt_EnrollmentItemDetailsActivity : core.InjectedActivity<EnrollmentItemDetailsActivity>({ injectEnrollmentItemDetailsActivity(it) })
