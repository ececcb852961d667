package com.calvinor.android.features.report.ui.user

/**
 * ReportUserActivity's base: its view models come from the app component's factory. It has no
 * fields to inject.
 */
abstract class Hilt_ReportUserActivity : core.InjectedActivity<ReportUserActivity>()
