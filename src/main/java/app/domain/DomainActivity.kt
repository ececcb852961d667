package app.domain

import storage.common.DriveType

/**
 * A space's activity as stored: its kind, and the drive or homepage it opens, when it has one.
 */
data class DomainActivity(
    val type: ActivityType,
    val driveId: String? = null,
    val driveType: DriveType? = null,
    val homepageUrl: String? = null,
)
