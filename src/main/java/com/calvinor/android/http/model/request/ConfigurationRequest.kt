package com.calvinor.android.http.model.request

/**
 * Asks for an organisation's mobile-app configuration, for the apps with these bundle ids
 * (package names).
 */
class ConfigurationRequest(
    val organizationId: String,
    val bundleIds: List<String>,
)
