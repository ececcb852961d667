package com.calvinor.android.features.report.ui.user

/**
 * Injects the report fragment from the app component when it is attached.
 */
abstract class Hilt_ReportUserFragment : core.InjectedFragment<ReportUserFragment>({ injectReportUserFragment(it) })
