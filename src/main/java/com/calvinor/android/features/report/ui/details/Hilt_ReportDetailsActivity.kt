package com.calvinor.android.features.report.ui.details

/**
 * Injects the report details screen from the app component before it is created, and builds its
 * view models from the component's factory.
 */
abstract class Hilt_ReportDetailsActivity : core.InjectedActivity<ReportDetailsActivity>({ injectReportDetailsActivity(it) })
