/*
 * Converts activity entries between the API form and the domain record. Toward the domain, drive
 * and homepage activities spread their payload into the optional driveId, driveType and
 * homepageUrl fields. Toward the API, those fields are checked again, and a record missing them
 * yields null, which callers drop with mapNotNull.
 */
package app.mapper2

import app.content.ApiActivity
import app.content.DriveSource
import app.domain.ActivityType
import app.domain.DomainActivity
import storage.common.DriveType

// bidirectional mapping ApiActivity <-> DomainActivity
fun ApiActivity.toDomainActivity(): DomainActivity? = when (this) {
    // Plain activity kinds carry no payload, so only the type is set and the drive and homepage
    // fields stay at their defaults.
    ApiActivity.Feed -> DomainActivity(ActivityType.FEED)
    ApiActivity.Post -> DomainActivity(ActivityType.POST)
    ApiActivity.Event -> DomainActivity(ActivityType.EVENT)
    ApiActivity.Article -> DomainActivity(ActivityType.ARTICLE)
    ApiActivity.Learning -> DomainActivity(ActivityType.LEARNING)
    ApiActivity.DocumentLibrary -> DomainActivity(ActivityType.DOCUMENT_LIBRARY)
    ApiActivity.Calendar -> DomainActivity(ActivityType.CALENDAR)
    is ApiActivity.Drive -> DomainActivity(
        type = ActivityType.DRIVE,
        driveId = source.id,
        driveType = when (source) {
            is DriveSource.OneDrive -> DriveType.ONEDRIVE
            is DriveSource.Drive -> DriveType.DRIVE
        }
    )

    is ApiActivity.Homepage -> DomainActivity(
        type = ActivityType.HOMEPAGE,
        homepageUrl = url
    )
}

/**
 * Keeps input order; any entry whose conversion gives null is left out, so the result can be
 * shorter than the input.
 */
fun List<ApiActivity>.toDomainActivities(): List<DomainActivity> = mapNotNull { it.toDomainActivity() }

// null when the data needed for the activity is missing
fun DomainActivity.toApiActivity(): ApiActivity? = when(type){
    ActivityType.FEED -> ApiActivity.Feed
    ActivityType.POST -> ApiActivity.Post
    ActivityType.ARTICLE -> ApiActivity.Article
    ActivityType.EVENT -> ApiActivity.Event
    ActivityType.LEARNING -> ApiActivity.Learning
    ActivityType.DOCUMENT_LIBRARY -> ApiActivity.DocumentLibrary
    ActivityType.CALENDAR -> ApiActivity.Calendar
    // A DRIVE record whose driveType is null or any other value hits the else branch and yields
    // null.
    ActivityType.DRIVE -> when(driveType){
        // Both driveId and driveType must be stored: DRIVE with driveId "x" and driveType ONEDRIVE
        // gives Drive(OneDrive("x")), while a null driveId gives null.
        DriveType.DRIVE -> if (driveId != null) ApiActivity.Drive(DriveSource.Drive(driveId)) else null
        DriveType.ONEDRIVE -> if (driveId != null) ApiActivity.Drive(DriveSource.OneDrive(driveId)) else null
        else -> null
    }
    ActivityType.HOMEPAGE -> if (homepageUrl != null) ApiActivity.Homepage(homepageUrl) else null
}
